/*
 * Reads and writes the app's private preferences file, where purchase and activation state are
 * stored as booleans, and derives from it what the user may use. prefs always goes through the
 * application context, so every caller shares one file. get and put pick the preference type from
 * the runtime class of the default or the value. onSubscribe turns an offline device into an error
 * before a request goes out.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrofen.shared.http.NoNetworkException;

import io.reactivex.exceptions.Exceptions;

import network.NetworkChecker;

/**
 * The entitlement flags and the store they live in. Billing and activation write the flags
 * (premium_subscription_active, remove_ads, advanced_version, one per purchased product id); the
 * screens ask here what the user may use and whether ads may show.
 */
public final class AdPolicy {
    public static final String PREFS_NAME = "app_prefs";

    private AdPolicy() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Reads key, typed as def (String, Boolean, Integer, Long or Float); def when absent. */
    public static Object get(Context context, String key, Object def) {
        SharedPreferences sp = prefs(context);
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        // Any other class, including Double or a null default, is read as a String, with def
        // converted by toString; a Double 2.5 becomes "2.5". If the key was stored under a
        // different type than def, the getter throws ClassCastException.
        return sp.getString(key, def == null ? null : def.toString());
    }

    /** Stores value under key, typed as the value (String, Boolean, Integer, Long or Float). */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // The instanceof order decides the stored type. A null value removes the key, and any
        // other class, for example a Double, is stored as its toString text.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value == null) editor.remove(key);
        else editor.putString(key, value.toString());
        // apply updates memory at once and writes to disk in the background. A following get sees
        // the new value, but the write is not confirmed to this caller.
        editor.apply();
    }

    /** An active monthly or yearly subscription. */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("premium_subscription_active", false);
    }

    /** The one-time "remove ads" purchase. */
    public static boolean isAdFree(Context context) {
        return prefs(context).getBoolean("remove_ads", false);
    }

    /** Activated by code (the activation screen). */
    public static boolean isAdvancedVersion(Context context) {
        return prefs(context).getBoolean("advanced_version", false);
    }

    /** Anything bought or activated. */
    public static boolean isPurchased(Context context) {
        // True if any of the three flags is set. Ad-free alone counts here, but not in
        // hasFullAccess.
        return isPremium(context) || isAdFree(context) || isAdvancedVersion(context);
    }

    /** The paid features (continuous writing, locked items): a subscription or activation. */
    public static boolean hasFullAccess(Context context) {
        // The one-time remove_ads purchase is left out, so it removes ads without unlocking the
        // paid features.
        return isPremium(context) || isAdvancedVersion(context);
    }

    /** Called as a request is subscribed: refuses it before it is sent when the device is offline. */
    public static void onSubscribe(Context context) {
        if (!NetworkChecker.isAvailable()) {
            // Exceptions.propagate throws an unchecked exception as it is and wraps a checked one
            // in a RuntimeException. Either way it can leave this method, whatever
            // NoNetworkException extends.
            throw Exceptions.propagate(new NoNetworkException());
        }
    }
}
