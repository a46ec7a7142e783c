/*
 * Reports analytics to Firebase only for names that pass the shared identifier pattern and a
 * registry; every other name is logged as an error and dropped. logEvent checks EventNames, while
 * logScreen checks ScreenNames and skips a name equal to the last one stored for the same
 * activity. logScreen then sends a screen_view event with both screen_name and screen_class set to
 * that identifier.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.WeakHashMap;

/**
 * 统一封装 Firebase 事件上报，补齐注册表校验和页面去重。
 */
public abstract class AnalyticsLogger {
    /**
     * Holds the last screen reported per activity, with access synchronized on the map itself;
     * weak keys let an entry go once its activity is collected.
     */
    public static final WeakHashMap<Activity, String> lastScreens = new WeakHashMap<>();

    public static void logEvent(Context context, String name, Bundle params) {
        if (!ScreenNameRules.isValidName(name) || !EventNames.events.contains(name)) {
            Log.e("AppAnalytics", "Rejected unknown event identifier: " + name);
            return;
        }
        FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent(name, params);
    }

    public static void logScreen(Activity activity, String name, Bundle params) {
        if (!ScreenNameRules.isValidName(name) || !ScreenNames.screens.contains(name)) {
            // A null name is dropped without a log line.
            if (name != null) {
                Log.e("AppAnalytics", "Rejected unknown screen identifier: " + name);
            }
            return;
        }

        // WeakHashMap 不自带线程同步；同一 Activity 连续上报相同页面时只记录一次。
        synchronized (lastScreens) {
            if (name.equals(lastScreens.get(activity))) {
                return;
            }
            lastScreens.put(activity, name);
        }

        // Copying keeps the two screen keys out of the caller's bundle.
        Bundle params2 = params == null ? new Bundle() : new Bundle(params);
        params2.putString("screen_name", name);
        // screen_class 同样填入稳定的页面标识，而不是 Java 类的完整名。
        params2.putString("screen_class", name);
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", params2);
    }
}
