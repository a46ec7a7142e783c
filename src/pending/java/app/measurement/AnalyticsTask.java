/*
 * Runs one of two jobs on the MeasurementService held in the owner's a_4 field, chosen by the mode
 * fixed at construction. In mode 0 the timeout is written to the session timer setting and then
 * logged. Any other mode runs reset(), which clears in-memory state, the rate limiter, stored
 * settings and the event store in a fixed order, then queues a new event task.
 */
package app.measurement;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.b_2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Mode 0 stores the session timeout; any other mode resets the stored analytics data.
 */
public final class AnalyticsTask implements Runnable {
    public final b_2 owner;
    public final long timeoutMillis;
    public final int mode;

    /**
     * Mode 1 stores the owner as given. Every other mode rejects a null owner at construction with
     * a NullPointerException. The timeout is stored unchanged in both branches.
     */
    public AnalyticsTask(b_2 owner, long timeoutMillis, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1 -> {
                this.timeoutMillis = timeoutMillis;
                this.owner = owner;
            }
            default -> {
                this.timeoutMillis = timeoutMillis;
                this.owner = Objects.requireNonNull(owner);
            }
        }
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                final var host = (MeasurementService) owner.a_4;

                final var persister = host.settings;
                MeasurementService.requireSettingsInitialized(persister);
                final var sessionTimer = persister.sessionTimer;
                final var timeout = timeoutMillis;
                sessionTimer.setValue(timeout);

                final var logger = host.logger;
                MeasurementService.requireInitialized(logger);
                logger.debug.logWith(timeout, "Session timeout duration set");
            }
            default -> reset();
        }
    }

    private void reset() {
        final b_2 owner = this.owner;
        owner.C();
        owner.E();
        final MeasurementService manager = (MeasurementService) owner.a_4;

        final Logger2 logger = manager.logger;
        MeasurementService.requireInitialized(logger);
        logger.debug.log("Resetting analytics data (FE)");

        // Release and reset tracking/context data
        final AnalyticsState state = manager.analyticsState;
        MeasurementService.requireStateInitialized(state);
        state.release();

        final RateLimiter limiter = state.rateLimiter;
        ((Database) limiter.database).clear();
        // Both rate limiter timestamps get the same reading, so its window restarts with zero
        // elapsed time. The clock is monotonic: it keeps counting through sleep and ignores
        // wall-clock changes.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        limiter.startTime = elapsedRealtime;
        limiter.lastTime = elapsedRealtime;

        // Reset analytics session state
        manager.getAnalytics().reset();

        // Reset session and consent settings
        final boolean inactive = !manager.isTaskRunning();
        // The inactive flag is read before any setting changes. It feeds both applyFlag below and
        // owner.r at the end, so both see the running state from before the reset.
        final var settings = manager.settings;
        MeasurementService.requireSettingsInitialized(settings);

        // In reset mode the constructor's timeout value is written as the session start, not as a
        // timeout.
        settings.sessionStart.setValue(timeoutMillis);

        final var persister = (MeasurementService) settings.value;

        var persisterPart = persister.settings;
        MeasurementService.requireSettingsInitialized(persisterPart);
        // The user id is cleared only when the settings of the service behind settings.value hold
        // a non-empty id. A null or empty id is left as it is.
        if (!TextUtils.isEmpty(persisterPart.userId.getValue())) {
            settings.userId.setValue(null);
        }

        settings.sessionCount.setValue(0L);
        settings.lastSessionTime.setValue(0L);
        // The flag is applied again only when that service's config reports it is not enabled.
        if (!persister.config.isEnabled()) {
            settings.applyFlag(inactive);
        }
        settings.appInstanceId.setValue(null);
        settings.firstOpen.setValue(0L);
        settings.consent.update(null);

        // Reset event and session state
        final var eventManager = manager.getEventManager();
        eventManager.release();
        eventManager.clearState();
        // The session record is fetched before flush() and clearStore() run. It is then passed to
        // the EventTask queued at the end of this block.
        final var sessionRecord = eventManager.getSessionRecord(false);
        eventManager.flush();
        ((MeasurementService) eventManager.value).getLocalStore().clearStore();
        eventManager.submit(new EventTask(eventManager, sessionRecord, 0));

        // Final flush for analytics store
        MeasurementService.requireStateInitialized(state);
        state.taskExecutor.flush();

        owner.r = inactive;

        manager.getEventManager().execute(new AtomicReference<>());
    }
}
