/*
 * Owns the Google Play billing connection for subscription entitlements and a deferred
 * subscription target kept in shared preferences. The constructor restores the stored target,
 * dropping it when its time range has lapsed or it is not the monthly or yearly SKU. connect()
 * builds the manager, client and session id on first use and later only refreshes purchases;
 * maybeScheduleRetry posts DeferredRunnable retries with backoff, and the stopped, retryPending
 * and connectPending flags keep them from stacking.
 */
package app.billing.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.norrofen.shufazidian.R;

import download.AdPolicy;

import app.config.PurchaseConfigTask;

import app.callbacks.ProxyCallbacks;

import billing2.BillingManager;
import billing2.ProductCatalog;
import billing2.ProductSpec;
import billing2.ConnectionListener;

import com.norrofen.shufadaquan.buy.BillingCallbacks;

import flags.AppFlags;

import counter.SequenceCounter;

import billing.PurchaseRequest;

import app.imageloader.ImageManager;

import java.util.ArrayList;

/**
 * Google Play 订阅权益：管理计费连接、重试与延迟的订阅目标。
 */
public final class GooglePlayEntitlement {
	public final Activity activity;
	public final android.content.Context appContext;
	public final Runnable onSuccess;
	public final Runnable onFailure;
	public final ImageManager prefs;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public final RetryState retryState = new RetryState();
	/**
	 * The same two runnable instances are reused so removeCallbacks on the main handler can find
	 * and cancel them.
	 */
	public final DeferredRunnable retryRunnable = new DeferredRunnable(this, 0);
	public final DeferredRunnable reconnectRunnable = new DeferredRunnable(this, 1);

	public BillingManager billingManager;
	public BillingCallbacks purchaseUi;
	public String targetProductId;
	public boolean stopped;
	public boolean retryPending;
	public boolean connectPending;

	public GooglePlayEntitlement(Activity activity, Runnable onSuccess, Runnable onFailure) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
		ImageManager store = new ImageManager();
		store.libConfig = appContext.getApplicationContext()
				.getSharedPreferences("deferred_subscription_state", 0);
		prefs = store;
		SharedPreferences preferences = (SharedPreferences) prefs.libConfig;
		String pendingProductId = preferences.getString("target_product_id", null);
		// A target outside its valid time range is erased from storage as well as memory.
		if (!ImageManager.isValidTimeRange(pendingProductId,
				preferences.getLong("created_at_millis", 0L), System.currentTimeMillis())) {
			prefs.clearTarget();
			pendingProductId = null;
		}
		// A stored id that is no longer a subscription SKU is also discarded.
		if (pendingProductId != null && !isSubscriptionSku(appContext, pendingProductId)) {
			prefs.clearTarget();
			pendingProductId = null;
		}
		targetProductId = pendingProductId;
		AppFlags.featuresAllowed = false;
	}

	public static void maybeScheduleRetry(GooglePlayEntitlement entitlement, BillingResult result) {
		Handler handler = entitlement.mainHandler;
		RetryState state = entitlement.retryState;
		// No retry once stopped, while one is already pending, or when the policy rejects the code
		// for the current count.
		if (!entitlement.stopped && !entitlement.retryPending
				&& BillingRetryPolicy.shouldRetry(result.getResponseCode(), state.refreshRetryCount)) {
			// Attempt becomes 1, 2 or 3, since the policy refuses at 3; the shift amount is
			// attempt minus 1, giving 1000, 2000 and 4000 ms.
			int attempt = ++state.refreshRetryCount;
			// A pending reconnect is cancelled and the page retry count reset so only this refresh
			// retry runs.
			handler.removeCallbacks(entitlement.reconnectRunnable);
			entitlement.connectPending = false;
			state.pageRetryCount = 0;
			entitlement.retryPending = true;
			// 指数退避：1秒、2秒、4秒
			handler.postDelayed(entitlement.retryRunnable, 1000L << Math.max(1, Math.min(attempt, 3)) - 1);
		}
	}

	public static void grantEntitlements(Context context, Purchase purchase) {
		// Only the purchased state grants; each product id also gets its own flag, besides the
		// premium or remove-ads flag.
		if (purchase.getPurchaseState() == 1) {
			for (String productId : purchase.getProducts()) {
				if (isSubscriptionSku(context, productId)) {
					AdPolicy.put(context, "premium_subscription_active", Boolean.TRUE);
				} else if (context.getString(R.string.sku_remove_ads).equals(productId)) {
					AdPolicy.put(context, "remove_ads", Boolean.TRUE);
				}
				AdPolicy.put(context, productId, Boolean.TRUE);
			}
		}
	}

	public static boolean isSubscriptionSku(android.content.Context context, String sku) {
		return context.getString(R.string.sku_monthly_subscription).equals(sku)
				|| context.getString(R.string.sku_yearly_subscription).equals(sku);
	}

	/**
	 * A null id clears the target; a non-subscription id is logged and ignored, leaving the
	 * current target unchanged.
	 */
	public final void setTargetProductId(String productId) {
		if (productId == null) {
			targetProductId = null;
			prefs.clearTarget();
			return;
		}
		if (!isSubscriptionSku(appContext, productId)) {
			Log.w("GooglePlayEntitlement", "Ignoring invalid deferred subscription target: ".concat(productId));
			return;
		}
		targetProductId = productId;
		long now = System.currentTimeMillis();
		SharedPreferences preferences = (SharedPreferences) prefs.libConfig;
		String storedProductId = preferences.getString("target_product_id", null);
		long storedCreatedAt = preferences.getLong("created_at_millis", 0L);
		// 同一目标且仍有效时保留原创建时间
		long createdAt = productId.equals(storedProductId)
				&& ImageManager.isValidTimeRange(storedProductId, storedCreatedAt, now) ? storedCreatedAt : now;
		// Example: setting the same monthly SKU again within its valid range keeps the old
		// created_at_millis, while switching to yearly restarts it at now.
		preferences.edit().putString("target_product_id", productId).putLong("created_at_millis", createdAt).apply();
	}

	public final void connect() {
		stopped = false;
		mainHandler.removeCallbacks(retryRunnable);
		retryPending = false;
		retryState.refreshRetryCount = 0;
		BillingManager manager = billingManager;
		if (manager == null) {
			ArrayList products = new ArrayList<>();
			products.add(new ProductSpec(appContext.getString(R.string.sku_remove_ads), "inapp"));
			products.add(new ProductSpec(appContext.getString(R.string.sku_monthly_subscription), "subs"));
			products.add(new ProductSpec(appContext.getString(R.string.sku_yearly_subscription), "subs"));
			ProxyCallbacks callbacks = new ProxyCallbacks(this);
			BillingManager created = new BillingManager(activity, products, callbacks);
			billingManager = created;
			SequenceCounter counter = created.purchaseCounter;
			long sessionId;
			// The session id is the next value of the manager's counter, taken under its lock; a
			// counter at 4 yields session 5.
			synchronized (counter) {
				sessionId = counter.value + 1L;
				counter.value = sessionId;
			}
			Activity clientActivity = created.activity;
			ProxyCallbacks managerCallbacks = created.callback;
			ProductCatalog catalog = created.catalog;
			PurchaseRequest firstCallback = new PurchaseRequest(created, sessionId);
			PurchaseRequest secondCallback = new PurchaseRequest(created, sessionId);
			// The one-element array lets the listener, built before the client, reach the client
			// once it exists.
			BillingClient[] clients = new BillingClient[1];
			PurchaseConfigTask listener = new PurchaseConfigTask(managerCallbacks, firstCallback, secondCallback,
					clients, catalog);
			PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
			BillingClient client = BillingClient.newBuilder(clientActivity).enablePendingPurchases(params)
					.enableAutoServiceReconnection().setListener(listener).build();
			// Client and session id are stored before startConnection so the connection listener's
			// callbacks find them current.
			clients[0] = client;
			created.billingClient = client;
			created.sessionId = sessionId;
			client.startConnection(new ConnectionListener(created, client, sessionId));
			return;
		}
		// An existing manager is not rebuilt; a later connect only refreshes purchases.
		manager.refreshPurchases(true);
	}
}
