/*
 * Shows short toasts from any thread through one main-thread Handler, always with the application
 * context rather than the caller's.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages to the user. Safe from any thread: off the main thread the toast is posted to
 * it. A null context (a detached screen) shows nothing.
 */
public final class Logger2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Logger2() {
    }

    public static void show(Context context, CharSequence message) {
        // A null message is ignored as well.
        if (context == null || message == null) return;
        Context app = context.getApplicationContext();
        // Checked on every call: on the main looper the toast shows at once, and otherwise it is
        // posted and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
        }
    }
}
