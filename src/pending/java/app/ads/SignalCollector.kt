/*
 * Collects bidding signals through one default path: collect opens a traced span, records the tag
 * from getSignalsTag in the current trace state, then calls the implementer's fetchSignals and
 * checks any SignalPayload result. Failures are marked on the span and leave as SDK signal
 * exceptions. Implementers supply only the tag and the fetch.
 */
package app.ads

import ads_mobile_sdk.AdSdkException
import ads_mobile_sdk.SignalCancelledException
import ads_mobile_sdk.SignalChecks
import ads_mobile_sdk.SignalFailedException
import ads_mobile_sdk.SignalPayload
import ads_mobile_sdk.SignalRequestInfo
import ads_mobile_sdk.SignalTag
import ads_mobile_sdk.SignalTimeoutException
import ads_mobile_sdk.SpanName
import ads_mobile_sdk.Tracing
import android.content.pm.PackageManager
import kotlinx.coroutines.TimeoutCancellationException
import java.util.concurrent.CancellationException

/**
 * Gathers bidding signals from various sources.
 */
interface SignalCollector {

    fun getSignalsTag(): SignalTag

    /**
     * Fetch signals and return them.
     */
    @Throws(SignalFailedException::class, PackageManager.NameNotFoundException::class)
    suspend fun fetchSignals(): SignalResult

    /**
     * Runs [fetchSignals] inside a CUI signal trace span and wraps failures
     * into the SDK's signal exceptions.
     */
    suspend fun collect(): SignalResult {
        val supervisor = Tracing.startSpan(
            SpanName.CUI_NAME_SIGNAL,
            emptyList(),
            true,
        )
        return supervisor.use {
            try {
                // Request signals
                Tracing.current().state().signalRequest = SignalRequestInfo(getSignalsTag(), 6)
                val result = fetchSignals()
                if (result is SignalPayload) {
                    // Only SignalPayload results are checked, and other results pass through
                    // unchanged.
                    SignalChecks.check(result, false)
                }
                result
            } catch (e: Throwable) {
                // Every failure is marked on the span, including ones rethrown unchanged.
                supervisor.markFailed(e)
                if (e is SignalException) throw e
                // Cancellation and timeouts are not reported as errors
                if (e !is TimeoutCancellationException && e !is CancellationException) {
                    supervisor.reportError(e)
                }
                // This check must precede the next one, because TimeoutCancellationException is
                // itself a CancellationException, so swapping them would report timeouts as
                // SignalCancelledException.
                if (e is TimeoutCancellationException) throw SignalTimeoutException(e)
                if (e is CancellationException) throw SignalCancelledException(e)
                if (e is AdSdkException) throw e
                // Anything else, such as a NameNotFoundException from fetchSignals, is wrapped in
                // SignalFailedException.
                throw SignalFailedException(e)
            }
        }
    }
}
