/*
 * Captures an event's nine arguments at construction, so the dispatch call can run later on
 * whichever thread executes the runnable.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.b_2;

/**
 * Runnable that passes its stored event arguments to {@code b_2.M}.
 */
public final class EventRunnable implements Runnable {
    public final String origin;
    public final String eventName;
    public final long timestamp;
    public final long previousTimestamp;
    public final Bundle params;
    public final boolean isInternal;
    public final boolean isAuthorized;
    public final boolean isRealtime;
    public final b_2 dispatcher;

    public EventRunnable(b_2 dispatcher, String origin, String eventName, long timestamp, long previousTimestamp, Bundle params, boolean isInternal, boolean isAuthorized, boolean isRealtime) {
        this.origin = origin;
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.previousTimestamp = previousTimestamp;
        // The bundle reference is stored as given, so changes made to it before run() executes are
        // seen by the dispatcher.
        this.params = params;
        this.isInternal = isInternal;
        this.isAuthorized = isAuthorized;
        this.isRealtime = isRealtime;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // Arguments are passed in the constructor's order, except the dispatcher, which is the
        // target of the call.
        dispatcher.M(origin, eventName, timestamp, previousTimestamp, params, isInternal, isAuthorized, isRealtime);
    }
}
