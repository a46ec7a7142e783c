/*
 * Wraps one of three static r_2 calls on the stored target as a Runnable for later execution:
 * action 0 calls c, 1 calls e, any other value calls d.
 */
package app.ads.task;

import com.vungle.ads.internal.presenter.r_2;

public final class CallbackRunnable implements Runnable {

    public final int action;

    public final r_2 target;

    public CallbackRunnable(r_2 presenter, int i) {
        this.action = i;
        this.target = presenter;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                r_2.c(this.target);
                return;
            case 1:
                r_2.e(this.target);
                return;
            default:
                r_2.d(this.target);
                return;
        }
    }
}
