package billing2;

/**
 * One owned-purchases query in flight: the holder generation and the purchases-update sequence
 * number at the moment it started.
 */
public final class PendingResult {
    public final long generation;
    public final long sequence;

    public PendingResult(long generation, long sequence) {
        this.generation = generation;
        this.sequence = sequence;
    }
}
