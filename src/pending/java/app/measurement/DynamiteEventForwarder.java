/*
 * Forwards each observed event to the listener's g method, with origin, name, bundle and timestamp
 * unchanged.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.r6_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

/**
 * Forwards events to a remote listener and logs failures of the remote call.
 */
public final class DynamiteEventForwarder implements EventObserver {
    public final AppMeasurementDynamiteService service;
    public final r6_2 listener;

    /**
     * Assignment order has no effect, and neither argument is null-checked.
     */
    public DynamiteEventForwarder(AppMeasurementDynamiteService service, r6_2 component) {
        this.listener = component;

        this.service = service;
    }

    @Override
    public void onEvent(String origin, String name, Bundle bundle, long timestamp) {
        // Only RemoteException is caught. When the service's a field is null the failure is
        // dropped without logging. Any other exception propagates to the caller.
        try {
            listener.g(origin, name, bundle, timestamp);
        } catch (RemoteException exception) {
            final MeasurementService measurement = service.a;
            if (measurement != null) {
                Logger2 logger2 = measurement.logger;
                MeasurementService.requireInitialized(logger2);
                logger2.error.logWith(exception, "Event listener threw exception");
            }
        }
    }
}
