/*
 * Serves two billing callbacks, reading its five stored fields differently in each.
 * Acknowledgement results go to a listener, failures clear a shared flag, and a shared countdown
 * sends one final report to an optional ad config. Purchase updates are filtered, stored as
 * numbered batches under a lock, synced to a product store, then passed to the listener and a
 * purchase processor.
 */
package app.config;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdConfig;
import billing2.BillingEventListener;
import billing2.BillingManager;
import billing2.ProductCatalog;
import billing.PurchaseBatch;
import billing.PurchaseProcessor;
import billing.PurchaseRequest;
import app.measurement.RateLimiter;

/**
 * One object serves two callback roles, and each role reads the five fields as different types,
 * so constructor arguments must follow the order of the callback it will serve.
 */
public final class PurchaseConfigTask implements AcknowledgePurchaseResponseListener, PurchasesUpdatedListener {
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object fifth;

	public PurchaseConfigTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
		this.first = obj;
		this.second = obj2;
		this.third = obj3;
		this.fourth = obj4;
		this.fifth = obj5;
	}

	@Override
	public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
		BillingEventListener billingEventListener = (BillingEventListener) this.first;
		Purchase purchase = (Purchase) this.second;
		AtomicBoolean atomicBoolean = (AtomicBoolean) this.third;
		AtomicInteger atomicInteger = (AtomicInteger) this.fourth;
		final AdConfig adConfig = (AdConfig) this.fifth;

		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			billingEventListener.onSuccess(purchase);
		} else {
			// This callback only ever writes false, so one failure keeps the flag false for the
			// rest of the group.
			atomicBoolean.set(false);
			billingEventListener.onAcknowledgeFailed(billingResult);
		}

		// Every response decrements, success or not; with a count of 3 and one failure, the third
		// response reaches 0 and reports false exactly once.
		if (atomicInteger.decrementAndGet() == 0 && adConfig != null) {
			adConfig.onAcknowledgeFinished(atomicBoolean.get());
		}
	}

	@Override
	public void onPurchasesUpdated(final BillingResult billingResult, final List list) {
		BillingEventListener billingEventListener = (BillingEventListener) this.first;
		PurchaseRequest updateRequest = (PurchaseRequest) this.second;
		PurchaseRequest ownedRequest = (PurchaseRequest) this.third;
		final BillingClient[] billingClientArr = (BillingClient[]) this.fourth;
		final ProductCatalog productCatalog = (ProductCatalog) this.fifth;

		// Already-owned results go straight to the manager's callback and trigger a refresh, but
		// only while that request id is current.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			BillingManager billingManager = (BillingManager) ownedRequest.manager;
			long j = ownedRequest.requestId;
			if (billingManager.purchaseCounter.isCurrent(j)) {
				billingManager.callback.onBillingResult(billingResult);
				billingManager.refreshPurchases(true);
			}
		} else {
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				BillingManager billingManager2 = (BillingManager) updateRequest.manager;
				long j2 = updateRequest.requestId;
				if (billingManager2.purchaseCounter.isCurrent(j2)) {
					RateLimiter rateLimiter = billingManager2.listenerHolder;
					ArrayList collectedPurchases;
					synchronized (rateLimiter) {
						ArrayList arrayList = new ArrayList();
						// A null list and null entries are skipped, so only real purchases can
						// form a batch.
						if (list != null) {
							Iterator it = list.iterator();
							while (it.hasNext()) {
								Purchase purchase = (Purchase) it.next();
								if (purchase != null) {
									arrayList.add(purchase);
								}
							}
						}
						// With nothing new, the sequence is not bumped and the merged list is only
						// copied.
						if (arrayList.isEmpty()) {
							collectedPurchases = new ArrayList((ArrayList) rateLimiter.purchases);
						} else {
							// Each non-empty update takes the next number, so a sequence of 4
							// becomes 5 and the batch is stored under 5.
							long j3 = rateLimiter.sequence + 1;
							rateLimiter.sequence = j3;
							((ArrayList) rateLimiter.updates).add(new PurchaseBatch(j3, arrayList));
							rateLimiter.purchases = BillingManager.mergePurchases((ArrayList) rateLimiter.purchases, arrayList);
							// Copying inside the lock hands syncPurchases, called after release, a
							// list that later merges cannot change.
							collectedPurchases = new ArrayList((ArrayList) rateLimiter.purchases);
						}
					}
					billingManager2.productStore.syncPurchases(collectedPurchases);
				}
			}
			// The listener hears every result except already-owned, errors included, after any
			// store sync.
			billingEventListener.onPurchasesUpdated(billingResult, list);
		}
		// Processing runs only for OK, after the listener, using the first client in the array.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			PurchaseProcessor.process(billingClientArr[0], billingEventListener, productCatalog, list, null);
		}
	}
}
