/*
 * Keeps user settings and counters in the app's default SharedPreferences, each under its own key,
 * through paired static setters and getters. Setters write with apply(), which updates the
 * in-memory values at once and saves to disk in the background, so a getter called right after
 * sees the new value. A getter returns a fixed default when its key was never written. Values are
 * stored exactly as given, with no check against the STROKE_ and GRID_ constants.
 */
package com.norrofen.shufadaquan.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigUtils {

    /**
     * Stroke width choices for setStrokeStyle; the getter's default of 1 is STROKE_MEDIAN.
     */
    public static final int STROKE_THIN = 0;
    public static final int STROKE_MEDIAN = 1;
    public static final int STROKE_BOLD = 2;

    /**
     * Renaming any of these keys leaves values saved earlier unreachable, and the getters then
     * fall back to their defaults.
     */
    private static final String DICT_LATEST_TAB = "dict_latest_tab";

    private static final String LANROTIA_COLUMN_COUNT = "lanrotia_column_count";
    private static final String DANZI_COLUMN_COUNT = "danzi_column_count";

    private static final String STROKE_STYLE = "stroke_style";
    private static final String GRID_STYLE = "grid_style";

    /**
     * Grid choices for setGridStyle; the getter's default of 3 is GRID_MI.
     */
    public static final int GRID_NO = 0;
    public static final int GRID_KOU = 1;
    public static final int GRID_TIAN = 2;
    public static final int GRID_MI = 3;
    public static final int GRID_JING = 4;

    private static final String LINMO_COUNT = "linmo_count";
    private static final String NOTIFICATION_ID = "notification_id";

    /**
     * No method in this class compares against these thresholds.
     */
    public static final int FREE_JILIAN_COUNT = 5;
    public static final int LINMO_COUNT_SHOW_ADS = 20;
    public static final int APP_CLICK_COUNT = 5;

    private static final String INSTALL_FLAG = "install_flag";
    private static final String REGISTER_LEVEL = "register_level";

    public static void setLanrotiaColumnCount(Context context, int count) {
        // A new editor is made on each call; apply() reports no write failure to the caller.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(LANROTIA_COLUMN_COUNT, count);
        editor.apply();
    }

    public static int getLanrotiaColumnCount(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 3 when nothing is stored; a stored 0 or negative count comes back unchanged.
        return sharedPref.getInt(LANROTIA_COLUMN_COUNT, 3);
    }

    /**
     * Same as the lanrotia setting: the count is stored unchecked, and the getter falls back to 3.
     */
    public static void setDanziColumnCount(Context context, int count) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(DANZI_COLUMN_COUNT, count);
        editor.apply();
    }

    public static int getDanziColumnCount(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(DANZI_COLUMN_COUNT, 3);
    }

    public static void setDictLatestTab(Context context, int tab) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(DICT_LATEST_TAB, tab);
        editor.apply();
    }

    public static int getDictLatestTab(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no tab was saved.
        return sharedPref.getInt(DICT_LATEST_TAB, 0);
    }

    public static void setStrokeStyle(Context context, int style) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(STROKE_STYLE, style);
        editor.apply();
    }

    public static int getStrokeStyle(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(STROKE_STYLE, 1); //1, medium stroke
    }

    public static void setGridStyle(Context context, int style) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(GRID_STYLE, style);
        editor.apply();
    }

    public static int getGridStyle(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(GRID_STYLE, 3); //3, 米字格
    }

    public static void setLinmoCount(Context context, int count) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores the given count as is; there is no increment method, so counting means reading
        // getLinmoCount and writing back the new value.
        editor.putInt(LINMO_COUNT, count);
        editor.apply();
    }

    public static int getLinmoCount(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(LINMO_COUNT, 0);
    }

    public static void setNotificationId(Context context, int id) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(NOTIFICATION_ID, id);
        editor.apply();
    }

    public static int getNotificationId(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no id was stored yet.
        return sharedPref.getInt(NOTIFICATION_ID, 0);
    }

    public static String getSecurityToken(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other getters, this one uses a literal key that must stay spelled the same as
        // in setSecurityToken.
        return sharedPref.getString("security_token", "");
    }

    public static void setSecurityToken(Context context, String token) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("security_token", token);
        editor.apply();
    }

    public static long getLastTokenFetchTime(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no time was ever stored, which is smaller than any real time stored
        // later.
        return sharedPref.getLong("last_token_fetch_time", 0);
    }

    public static void setLastTokenFetchTime(Context context, long time) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stored as a long under a literal key shared with getLastTokenFetchTime; the unit is
        // whatever the caller passes.
        editor.putLong("last_token_fetch_time", time);
        editor.apply();
    }
}
