/*
 * Handles binding callbacks for the install referrer service in one of two modes, fixed by the
 * constructor used. With a ReferrerHolder (kind 1) it stores the bound interface and connection
 * state on the holder and reports result 0 to the callback. With a WrappedDelegate (kind 0) it
 * wraps the binder and hands it to a task run on the measurement service's task runner, logging
 * any failure. Both fields are typed Object and are cast back according to kind.
 */
package app.measurement;

import ads_mobile_sdk.ReferrerCallback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.ads.AdLog;
import app.ads.ReferrerService;
import app.ads.ReferrerServiceProxy;
import app.support.WrappedDelegate;

import com.google.android.gms.internal.measurement.a6_2;
import com.google.android.gms.internal.measurement.c6_2;
import com.google.android.gms.internal.play_billing.k0_2;

import referrer.ReferrerHolder;

import java.util.Objects;

public final class InstallReferrerConnection implements ServiceConnection {

    public final Object callback;
    public final Object owner;
    public final int kind;

    public InstallReferrerConnection(ReferrerHolder owner, ReferrerCallback callback) {
        this.kind = 1;

        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The String argument is kept in the callback field. Only the WrappedDelegate owner is
     * null-checked.
     */
    public InstallReferrerConnection(WrappedDelegate owner, String callback) {
        this.kind = 0;

        Objects.requireNonNull(owner);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        switch (kind) {
            case 1 -> {
                AdLog.verbose("Install Referrer service connected.");
                var proxy = (ReferrerHolder) owner;
                ReferrerService service;
                // A null binder still sets state 2 and reports result 0, with the holder's service
                // left null.
                if (binder == null) {
                    service = null;
                } else {
                    // queryLocalInterface returns the service object directly when it lives in
                    // this process. Otherwise the binder is wrapped in a proxy that makes
                    // cross-process calls.
                    IInterface local = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    service = local instanceof ReferrerService ? (ReferrerService) local
                            : new ReferrerServiceProxy(binder,
                            "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 1);
                }
                proxy.service = service;
                // 2: connected
                proxy.state = 2;
                ((ReferrerCallback) callback).onResult(0);
            }
            default -> {
                // This local variable named callback is the owner, not the callback field.
                WrappedDelegate callback = (WrappedDelegate) owner;
                if (binder != null) {
                    // A RuntimeException thrown while wrapping, logging or submitting the task is
                    // logged as an error and does not escape onServiceConnected.
                    try {
                        IInterface local = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                        c6_2 service = local instanceof c6_2 ? (c6_2) local
                                : new a6_2(binder,
                                "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 2);
                        MeasurementService host = (MeasurementService) callback.delegate;
                        final Logger2 logger = host.logger;
                        MeasurementService.requireInitialized(logger);
                        logger.info.log("Install Referrer Service connected");
                        final TaskRunner taskRunner = host.taskRunner;
                        MeasurementService.requireInitialized(taskRunner);
                        // The connection is passed to k0_2 twice, with the wrapped service between
                        // them, and the host's task runner executes the resulting task.
                        taskRunner.execute(new k0_2(this, service, this));
                    } catch (RuntimeException exception) {
                        final Logger2 logger = ((MeasurementService) callback.delegate).logger;
                        MeasurementService.requireInitialized(logger);
                        logger.error.logWith(exception, "Exception occurred while calling Install Referrer API");
                    }
                } else {
                    final Logger2 logger = ((MeasurementService) callback.delegate).logger;
                    MeasurementService.requireInitialized(logger);
                    logger.error.log("Install Referrer connection returned with null binder");
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName component) {
        switch (kind) {
            case 1 -> {
                AdLog.warning("Install Referrer service disconnected.");
                // Disconnecting clears the holder's service and resets its state to 0, so the
                // holder no longer refers to the lost binder. No callback is notified.
                var proxy = (ReferrerHolder) owner;
                proxy.service = null;
                // 0: disconnected
                proxy.state = 0;
            }
            default -> {
                // Kind 0 only logs the disconnect and clears no state.
                final Logger2 logger = ((MeasurementService) ((WrappedDelegate) owner).delegate).logger;
                MeasurementService.requireInitialized(logger);
                logger.info.log("Install Referrer Service disconnected");
            }
        }
    }
}
