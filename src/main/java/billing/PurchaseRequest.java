package billing;

import billing2.BillingManager;

/**
 * The billing manager and the session id a client listener was built for; the listener acts only
 * while that session is still the manager's current one.
 */
public final class PurchaseRequest {
    public final BillingManager manager;
    public final long requestId;

    public PurchaseRequest(BillingManager manager, long requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }
}
