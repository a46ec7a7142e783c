/*
 * Works on AdsInitializer's shared state: pendingActions and the init flags, guarded by
 * AdsInitializer.lock. The SDK call runs outside the lock. Only the flag update and the queue
 * hand-off take the lock, and posting happens after it is released.
 */
package app.startup;

import android.content.Context;
import android.util.Log;

import app.ads2.AdsInitializer;
import app.ads2.RunnablePair;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

/**
 * Background start-up work. Kind 5 (the "gma-next-gen-init" thread of {@link AdsInitializer})
 * initialises the ads SDK, records the outcome under {@link AdsInitializer#lock} and posts every
 * queued pair's onReady or onFailed to the main thread.
 */
public final class StartupTask implements Runnable {
    public static final int INIT_ADS = 5;

    public final Context context;
    public final int kind;

    public StartupTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind throws at once, before the flags or the queue are touched.
        if (kind != INIT_ADS) {
            throw new IllegalArgumentException("Unknown start-up task " + kind);
        }
        boolean ok;
        try {
            InitializationConfig config = new InitializationConfig.Builder(context.getString(R.string.gma_app_id)).build();
            MobileAds.initialize(context, config, status -> Log.d("AdsInitializer", "Adapters initialized: " + status.getAdapterStatusMap()));
            // ok means initialize returned without throwing; adapter readiness is only logged by
            // the callback, not waited for.
            ok = true;
        } catch (RuntimeException e) {
            Log.w("AdsInitializer", "Ads initialization failed", e);
            ok = false;
        }
        ArrayList<RunnablePair> pending;
        synchronized (AdsInitializer.lock) {
            AdsInitializer.initStarted = false;
            AdsInitializer.initDone = ok;
            AdsInitializer.initFailed = !ok;
            // Copied and cleared inside the lock, so a pair added after this block is not in the
            // copy.
            pending = new ArrayList<>(AdsInitializer.pendingActions);
            AdsInitializer.pendingActions.clear();
        }
        for (RunnablePair pair : pending) {
            // Each pair gets exactly one of its two runnables posted, in queue order.
            AdsInitializer.mainHandler.post(ok ? pair.onReady : pair.onFailed);
        }
    }
}
