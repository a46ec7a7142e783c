/*
 * Static helpers only; the private constructor prevents instances.
 */
package com.norrofen.shared.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the running app.
 */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    /** The app's label as the launcher shows it. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, so toString is needed to return a String.
        return context.getPackageManager().getApplicationLabel(info).toString();
    }
}
