package app.ads2;

/** Two callbacks queued together for a single {@link AdsInitializer#whenInitialized} caller. */
public final class RunnablePair {
    public final Runnable onReady;   // run when initialization succeeds
    public final Runnable onFailed;  // run when initialization fails

    /**
     * A pair is queued only while initialization has neither finished nor failed.
     */
    public RunnablePair(Runnable onReady, Runnable onFailed) {
        this.onReady = onReady;
        this.onFailed = onFailed;
    }
}
