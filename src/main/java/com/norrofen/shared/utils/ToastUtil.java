/*
 * Wraps Toast.makeText with LENGTH_SHORT; as with any toast, call it on a thread with a Looper,
 * normally the main thread.
 */
package com.norrofen.shared.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
