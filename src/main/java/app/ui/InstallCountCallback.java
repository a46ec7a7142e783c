/*
 * Receives the Boolean result of a single-value Rx request, with an int mode fixed at construction
 * deciding what happens to it. Mode 0 ignores both success and failure. Any other mode sets the
 * installed flag in the SharedPreferences reached through NotificationParams when the result is
 * true, and logs failures as a warning.
 */
package app.ui;

import android.content.SharedPreferences;
import android.util.Log;

import io.reactivex.observers.DisposableMaybeObserver;

import app.callbacks.ProxyCallbacks;
import notification.NotificationParams;

public final class InstallCountCallback extends DisposableMaybeObserver<Object> {
    public final int mode;

    public InstallCountCallback(int i) {
        super();
        this.mode = i;
    }

    private void reset() {}

    private void release2() {}

    private void handleError(Throwable throwable) {}

    @Override
    public final void onSuccess(Object object) {
        switch (this.mode) {
            case 0:
                Boolean response = (Boolean) object;
                return;
            default:
                // Only a true result writes the flag, so false leaves any earlier value; apply
                // writes asynchronously.
                if (((Boolean) object).booleanValue()) {
                    NotificationParams tracker = NotificationParams.getInstance();
                    ((SharedPreferences) ((ProxyCallbacks) tracker.wrapped).target)
                        .edit()
                        .putBoolean("installed", true)
                        .apply();
                }
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
            default:
        }
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.mode) {
            case 0:
                return;
            default:
                Log.w("InstallationCount", "Failed to record installation count", th);
                return;
        }
    }
}
