/*
 * Deferred billing actions posted by the entitlement: index 0 is the retry, which clears
 * retryPending and restarts the manager when a purchase UI is attached or else refreshes
 * purchases; other indices reconnect only when a UI is attached.
 */
package app.billing.ui;

/**
 * 延迟执行的计费重试与重连动作。
 */
public final class DeferredRunnable implements Runnable {
	public final GooglePlayEntitlement owner;
	public final int index;

	public DeferredRunnable(GooglePlayEntitlement owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void run() {
		switch (index) {
			case 0:
				owner.retryPending = false;
				if (!owner.stopped && owner.billingManager != null) {
					if (owner.purchaseUi != null) {
						owner.billingManager.start();
					} else {
						owner.billingManager.refreshPurchases(true);
					}
				}
				break;
			default:
				owner.connectPending = false;
				if (!owner.stopped && owner.purchaseUi != null && owner.billingManager != null) {
					owner.billingManager.start();
				}
				break;
		}
	}
}
