/*
 * Helpers for app and device facts. They can start another installed app by a fixed package and
 * activity name, read the debuggable flag, build a device model label, and return fixed package,
 * version and flavor strings. Launching checks the installed package list first and does nothing
 * when the package is absent.
 */
package com.norrofen.shufadaquan.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norrofen.shufadaquan.R;

import java.util.List;

public class AppUtils {

    public static void launchWeibo(Context context) {
        launchApp(context, "com.sina.weibo", "com.sina.weibo.MainTabActivity");
    }
    public static void launchWeixin(Context context) { launchApp(context, "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");}

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the named activity; FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work from a non-Activity context.
     */
    private static void launchApp(Context context, String packageName, String activityName) {
        if (isAppInstalled(context, packageName)) {
            Intent launchIntent = new Intent();
            ComponentName cn = new ComponentName(packageName, activityName);
            launchIntent.setAction("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setComponent(cn);
            context.startActivity(launchIntent);
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Scans every installed package without stopping at the first match; a null list yields
        // false.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        boolean exist = false;
        if(pinfo != null){
            for(int i=0;i<pinfo.size();i++){
                if(pinfo.get(i).packageName.equals(packageName)){
                    exist = true;
                }
            }
        }
        return exist;
    }

    public static String getAppName(Context context) {
        return context.getResources().getString(R.string.app_name);
    }

    public static String getPackageName(Context context) {
        // Returns a fixed string and ignores the context.
        return "com.norrofen.shufazidian";
    }

    public static String getPlatform() {
        return "android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The match is case-sensitive. For example, manufacturer "abc" with model "abc 7" gives
        // capitalize("abc 7"), while model "7" gives capitalize("abc") + " 7".
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    public static boolean isDebugVersion(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of this app's ApplicationInfo; any exception is
            // printed and false is returned.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getAppVersionCode(Context context) {
        // Fixed value, independent of the context passed in.
        return 25;
    }

    public static String getAppVersionName(Context context) {
        return "2.5";
    }

    public static String getFlavor() {
        return "Googleplay";
    }
}
