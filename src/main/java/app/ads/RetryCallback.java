/*
 * This Runnable is given to ads initialisation for its failure case. It forwards the failure to
 * the dictionary adapter together with the request id captured when the load was asked for.
 */
package app.ads;

import app.ui.DictAdapter;

/**
 * Runs when ads initialization failed (AdsInitializer.whenInitialized). Kind 1: reports the
 * failure of the dictionary grid's native ad request to {@link DictAdapter} as not retryable.
 */
public final class RetryCallback implements Runnable {
    /** The adapter's requestId when the load was asked for. */
    public final int requestId;
    public final int kind;
    public final DictAdapter adapter;

    public RetryCallback(int requestId, int kind, DictAdapter adapter) {
        this.requestId = requestId;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Only kind 1 exists; any other kind throws.
        if (kind != 1) {
            throw new IllegalStateException("Unknown retry callback kind " + kind);
        }
        adapter.onNativeAdFailed("initialization_failed", false, requestId);
    }
}
