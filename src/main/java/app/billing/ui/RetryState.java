/*
 * Two public counters with no methods and no locking; whoever holds the instance reads and updates
 * them directly.
 */
package app.billing.ui;

/**
 * Attempt counts of the two billing retries: refreshing purchases, and reconnecting for the
 * purchase page after a failed product-details query. Both reset on success.
 */
public final class RetryState {
    public int refreshRetryCount;
    public int pageRetryCount;
}
