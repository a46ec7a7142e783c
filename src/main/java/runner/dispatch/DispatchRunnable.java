package runner.dispatch;

import app.ads2.AdsInitializer;

/**
 * What run() does depends on the action code fixed at construction.
 */
public final class DispatchRunnable implements Runnable {
    public final int action;

    @Override
    public final void run() {
        // Case 1 only reads a static field, which loads its class; other codes do nothing.
        switch (action) {
            // Action 0 always fails, since throwing null raises a NullPointerException.
            case 0:
                throw null;
            case 1:
                Object obj = AdsInitializer.lock;
                return;

            default:
                return;
        }
    }

    public DispatchRunnable(int action) {
        this.action = action;
    }
}
