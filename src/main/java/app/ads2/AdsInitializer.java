package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.startup.StartupTask;

public abstract class AdsInitializer {
    /** Guards {@link #initStarted}, {@link #initDone}, {@link #initFailed}, {@link #initAttempts}
     * and {@link #pendingActions}. */
    public static final Object lock = new Object();
    /** Main-thread dispatcher shared by {@link #runOnMainThread} and {@link #whenInitialized}. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Runnable pairs registered before initialization finished. */
    public static final ArrayList<RunnablePair> pendingActions = new ArrayList<>();
    /** Set when an initialization attempt begins. */
    public static boolean initStarted;
    /** Set once initialization has finished. */
    public static boolean initDone;
    /** Set when initialization failed; cleared when a new attempt begins. */
    public static boolean initFailed;
    /** Number of initialization attempts started. */
    public static int initAttempts;

    /** Starts ads initialization on a background thread unless an attempt is running or done. */
    public static void initialize(Context context) {
        // A non-Activity context is replaced by the application context before being handed to the
        // background thread.
        if (!(context instanceof Activity)) context = context.getApplicationContext();
        synchronized (lock) {
            // Checked under the lock, so concurrent callers start at most one thread per attempt.
            if (initStarted || initDone) {
                return;
            }
            // Clearing this lets whenInitialized calls made during the new attempt queue instead
            // of failing at once.
            initFailed = false;
            initStarted = true;
            initAttempts++;
        }
        new Thread(new StartupTask(context, 5),
                "gma-next-gen-init").start();
    }

    public static void runOnMainThread(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Posts {@code onReady} to the main thread once initialization has finished, or
     * {@code onFailed} if it failed. While neither has happened the pair is queued on
     * {@link #pendingActions}.
     */
    public static void whenInitialized(Runnable onReady, Runnable onFailed) {
        boolean failed;
        synchronized (lock) {
            failed = initFailed;
            // The decision is made under the lock. Posting happens outside it.
            if (!initDone && !failed) {
                pendingActions.add(new RunnablePair(onReady, onFailed));
                return;
            }
        }
        // If both flags are set, the failure callback is posted.
        mainHandler.post(failed ? onFailed : onReady);
    }
}
