/*
 * Handles purchase-screen clicks, with the constructor's index choosing the action: 0 pops the
 * back stack, 1 restores purchases through the fragment's billing session, and any other value
 * opens the Play subscription page. Before querying purchases, the restore checks the client, the
 * product list, whether client and session id are still current, and the connection state,
 * reporting each failure to the manager's callbacks.
 */
package app.billing.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufazidian.R;

import java.util.Collection;

import app.callbacks.ProxyCallbacks;
import billing2.BillingManager;
import billing2.PendingResult;

import app.state2.TaggedHolder;

/**
 * 购买页面按钮点击：返回、恢复购买、管理订阅。
 */
public final class BuyClickListener implements View.OnClickListener {
	public final BuyFragment owner;
	public final int index;

	public BuyClickListener(BuyFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		switch (index) {
			case 0:
				owner.requireActivity().getSupportFragmentManager().popBackStack();
				break;
			case 1:
				// Without a billing session the restore click does nothing, not even the started
				// event.
				if (owner.billingSession != null) {
					owner.logEvent(null, "restore_purchase_started");
					BillingManager manager = owner.billingSession;
					ProxyCallbacks callbacks = manager.callback;
					// Every path below that does not start the restore ends with
					// onRestorePurchaseFailed.
					if (manager.billingClient == null) {
						Log.e("MyGoogleBilling", "BillingClient is null");
						callbacks.onRestorePurchaseFailed(BillingResult.newBuilder().setResponseCode(6)
								.setDebugMessage("BillingClient is null").build());
					} else {
						Collection products = manager.catalog.products;
						if (products != null && !products.isEmpty()) {
							callbacks.onBillingReady();
							BillingClient client = manager.billingClient;
							long sessionId = manager.sessionId;
							// A replaced client or stale session id becomes a connection-state
							// error built from 3, sent to both the query and restore failure
							// callbacks.
							if (!manager.isCurrentSession(client, sessionId)) {
								BillingResult result = BillingManager.connectionStateError(3);
								callbacks.onQueryPurchasesFailed(result);
								callbacks.onRestorePurchaseFailed(result);
							} else {
								int connectionState = client.getConnectionState();
								// 2: CONNECTED, 0: DISCONNECTED
								if (connectionState != 2 && connectionState != 0) {
									BillingResult result = BillingManager.connectionStateError(connectionState);
									callbacks.onQueryPurchasesFailed(result);
									callbacks.onRestorePurchaseFailed(result);
								} else {
									// A fresh result snapshot is taken before the query and
									// travels with the client in the tagged holder to the query's
									// completion.
									PendingResult snapshot = manager.listenerHolder.newResult();
									manager.queryAllPurchases(client, sessionId,
											new TaggedHolder(13, manager, snapshot, client));
								}
							}
						} else {
							Log.e("MyGoogleBilling", "ProductList is empty");
							callbacks.onRestorePurchaseFailed(BillingResult.newBuilder().setResponseCode(6)
									.setDebugMessage("ProductList is empty").build());
						}
					}
				}
				break;
			default:
				// The package name, plus the active SKU when known, lets Play open the matching
				// subscription entry.
				Uri.Builder builder = Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon()
						.appendQueryParameter("package", owner.requireContext().getPackageName());
				if (owner.activeSku != null) {
					builder.appendQueryParameter("sku", owner.activeSku);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
				try {
					owner.startActivity(intent);
				} catch (ActivityNotFoundException exception) {
					Log.e("BuyFragment", "Unable to open Google Play subscription management", exception);
					owner.showError(R.string.buy_manage_subscription_failed);
				}
				break;
		}
	}
}
