/*
 * Runs purchase-screen actions on the main thread, the index choosing which: 0 shows productId as
 * an error text and hides loading and cards, 1 switches an existing subscription between monthly
 * and yearly, and any other value starts a fresh purchase of productId. The switch path finds the
 * owned, purchased subscription for the active SKU and hands its token to the manager's purchase
 * flow.
 */
package app.billing.ui;

import android.view.View;

import com.android.billingclient.api.Purchase;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

import app.measurement.RateLimiter;

import billing2.BillingManager;

/**
 * 购买页面在主线程执行的界面与购买动作。
 */
public final class BuyUiRunnable implements Runnable {
	public final BuyFragment owner;
	public final String productId;
	public final int index;

	public BuyUiRunnable(BuyFragment owner, String productId, int index) {
		this.owner = owner;
		this.productId = productId;
		this.index = index;
	}

	@Override
	public final void run() {
		switch (index) {
			case 0:
				owner.setLoadingVisible(false);
				owner.setCardsVisible(false);
				// In this mode productId carries the error message, not a product.
				owner.errorView.setText(productId);
				owner.errorView.setVisibility(View.VISIBLE);
				break;
			case 1:
				if (owner.billingSession != null) {
					String activeSku = owner.activeSku;
					if (activeSku != null) {
						String monthlySku = owner.getString(R.string.sku_monthly_subscription);
						String yearlySku = owner.getString(R.string.sku_yearly_subscription);
						int step;
						// Monthly to yearly uses step 3, yearly to monthly step 6; any other pair,
						// including same to same, gets 0 and shows an error.
						if (monthlySku.equals(activeSku) && yearlySku.equals(productId)) {
							step = 3;
						} else if (yearlySku.equals(activeSku) && monthlySku.equals(productId)) {
							step = 6;
						} else {
							step = 0;
						}
						if (step == 0) {
							owner.showError(R.string.google_billing_launch_flow_failed);
						} else {
							owner.pendingSku = productId;
							owner.pendingStep = step;
							Purchase purchase = null;
							owner.logEvent(owner.buildPurchaseParams(productId, null), "begin_checkout");
							BillingManager manager = owner.billingSession;
							String currentSku = owner.activeSku;
							synchronized (manager) {
								RateLimiter cache = manager.listenerHolder;
								ArrayList list;
								synchronized (cache) {
									// Copying the purchase list under the cache lock lets the scan
									// run without holding that lock.
									list = new ArrayList<>((ArrayList) cache.purchases);
								}
								int size = list.size();
								for (int i = 0; i < size; i++) {
									Purchase candidate = (Purchase) list.get(i);
									// 查找当前有效的同一订阅
									if (candidate != null && candidate.getPurchaseState() == 1
											&& candidate.getProducts().contains(currentSku)
											&& "subs".equals(manager.catalog.productForPurchase(candidate))) {
										purchase = candidate;
										break;
									}
								}
							}
							if (purchase == null) {
								manager.reportError(8, "Current subscription purchase was not found");
							} else {
								manager.launchPurchaseFlow(step, productId, false, purchase.getPurchaseToken());
							}
						}
					}
				}
				break;
			default:
				if (owner.billingSession != null) {
					owner.pendingSku = productId;
					owner.logEvent(owner.buildPurchaseParams(productId, null), "begin_checkout");
					// A new purchase passes no old purchase token.
					owner.billingSession.launchPurchaseFlow(0, productId, true, null);
				}
				break;
		}
	}
}
