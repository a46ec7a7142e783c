package app.billing.ui;

/**
 * Marks the activity that keeps the shared billing entitlement; the purchase page connects
 * billing only inside such a host.
 */
public interface ActivityProvider {
}
