package ads;

/**
 * Told once every acknowledgement sent for one batch of purchases has been answered.
 */
public interface AdConfig {
    /** allAcknowledged is false when any acknowledgement of the batch failed. */
    void onAcknowledgeFinished(boolean allAcknowledged);
}
