package runner.dispatch;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.vungle.ads.internal.AnalyticsClient;

import app.ads2.AdsInitializer;

/**
 * What run() does depends on the action code fixed at construction.
 */
public final class DispatchRunnable implements Runnable {
    public final int action;

    @Override
    public final void run() {
        // Cases 1 and 2 only read a static field, which loads its class.
        switch (action) {
            // Action 0 always fails, since throwing null raises a NullPointerException.
            case 0:
                throw null;
            case 1:
                Object obj = AdsInitializer.lock;
                return;

            case 2:
                int var = AlarmManagerSchedulerBroadcastReceiver.a;
                return;

            default:
                AnalyticsClient.a();
                return;
        }
    }

    public DispatchRunnable(int action) {
        this.action = action;
    }
}
