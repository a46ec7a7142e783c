/*
 * Turns Google Play Billing events into state on the owning BuyFragment, then asks it to redraw.
 * Setup, query and purchase callbacks set fragment.queryState to LOADING, SUCCESS or FAILED, and
 * the page refresh reads that state; failures are also logged and sent as billing-error or
 * purchase-failed events. A purchase in progress is tracked by the fragment's pendingSku and
 * pendingStep, and several paths end by calling resetPendingPurchase. onPurchasesQueried stores
 * the newest purchased subscription SKU in activeSku, which onPurchasesUpdated later matches
 * against. Both methods share the target subscription SKU with the GooglePlayEntitlement held by
 * the host MainActivity.
 */
package com.norrofen.shufadaquan.buy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.analytics.Analytics;
import app.analytics.AnalyticsLogger;

import billing2.BillingEventListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import app.billing.ui.BuyUiRunnable;
import app.billing.ui.GooglePlayEntitlement;

import java.util.ArrayList;
import java.util.List;

/** Google Billing 事件回调实现（setup/purchase/query 等）。*/
public final class BillingCallbacks implements BillingEventListener {

    /**
     * The owning page; every callback reads and writes its fields directly instead of keeping
     * state here.
     */
    public final BuyFragment fragment;

    public BillingCallbacks(BuyFragment fragment) {
        this.fragment = fragment;
    }

    public final void onSetupFailed(BillingResult result) {
        Log.e("BuyFragment", "Billing setup failed: " + result.getDebugMessage());
        BuyFragment.sendBillingError(fragment, "billing_setup", result);
        // FAILED makes the page refresh show the query-failed text in place of the product cards;
        // the detailed message with response code and debug text goes to a BuyUiRunnable instead.
        fragment.queryState = PurchasePagePolicy$QueryState.FAILED;
        String msg = fragment.getString(R.string.google_billing_setup_failed_detail,
                result.getResponseCode(), result.getDebugMessage());
        fragment.runOnUiThreadIfReady(new BuyUiRunnable(fragment, msg, 0));
    }

    public final void onBillingServiceReady(BillingResult setupResult) {
        // A new connection drops any purchase still marked pending and shows loading until a later
        // callback sets SUCCESS or FAILED.
        fragment.resetPendingPurchase();
        fragment.queryState = PurchasePagePolicy$QueryState.LOADING;
        fragment.refreshUi();
    }

    @Override
    public final void onAcknowledgeFailed(BillingResult result) {
        Log.e("BuyFragment", "Acknowledge purchase failed: " + result.getDebugMessage());
        // pendingSku is passed as it stands and may be null when no purchase was launched from
        // this page.
        BuyFragment.sendPurchaseFailed(fragment, "acknowledge_purchase", fragment.pendingSku, result);
        fragment.showError(R.string.google_billing_acknowledge_failed);
    }

    public final void onPurchaseCompleted(Purchase purchase) {
        fragment.queryState = PurchasePagePolicy$QueryState.SUCCESS;
        // Same first two steps as onPurchaseAcknowledged, but with no analytics report.
        BuyFragment.onPurchaseUpdated(fragment, purchase);
    }

    public final void onQueryPurchaseFailed(BillingResult result) {
        Log.e("BuyFragment", "Query purchase failed: " + result.getDebugMessage());
        BuyFragment.sendBillingError(fragment, "query_purchase", result);
        fragment.queryState = PurchasePagePolicy$QueryState.FAILED;
        fragment.refreshUi();
    }

    /**
     * The product was already owned when a purchase flow was launched: the pending purchase is
     * dropped and the page waits for the purchase query that follows.
     */
    public final void onBillingResult(BillingResult result) {
        Log.w("BuyFragment", "Billing result: " + result.getDebugMessage());
        fragment.resetPendingPurchase();
        fragment.queryState = PurchasePagePolicy$QueryState.LOADING;
        fragment.refreshUi();
    }

    public final void onQueryStarted() {
        fragment.queryState = PurchasePagePolicy$QueryState.LOADING;
        fragment.refreshUi();
    }

    @Override
    public final void onPurchaseAcknowledged(Purchase purchase) {
        fragment.queryState = PurchasePagePolicy$QueryState.SUCCESS;
        BuyFragment.onPurchaseUpdated(fragment, purchase);
        // Only an acknowledgement whose products include the SKU this page launched goes on to the
        // purchase report; any other one just updates state.
        if (fragment.pendingSku == null || !purchase.getProducts().contains(fragment.pendingSku)) return;

        String pSku = fragment.pendingSku;
        fragment.resetPendingPurchase();
        String orderId = purchase.getOrderId();
        // Without an order ID the purchase token is used as the report key; if both are null or
        // empty, nothing is logged.
        if (orderId == null || orderId.isEmpty()) orderId = purchase.getPurchaseToken();
        if (orderId == null || orderId.isEmpty()) return;

        // 每个订单只上报一次购买事件，已上报的订单记录在 SharedPreferences 中
        Context context = fragment.appContext;
        boolean firstReport;
        // Locking on Analytics.class makes the check and the write of the per-order flag one step,
        // so two acknowledgements of the same order in this process cannot both report it.
        synchronized (Analytics.class) {
            String key = Analytics.purchaseEventKey(orderId);
            firstReport = false;
            SharedPreferences prefs = context.getSharedPreferences("analytics_purchase_events", Context.MODE_PRIVATE);
            if (!prefs.getBoolean(key, false)) {
                // commit() writes synchronously and returns whether the write succeeded, so a
                // failed write also suppresses the event.
                firstReport = prefs.edit().putBoolean(key, true).commit();
            }
        }
        if (!firstReport) return;

        // The raw getOrderId() is passed here, so it is null or empty when the key above came from
        // the purchase token.
        Bundle params = fragment.buildPurchaseParams(pSku, purchase.getOrderId());
        AnalyticsLogger.logEvent(fragment.appContext, "purchase", params);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A user cancel is logged as purchase_cancelled with a reason code and clears the pending
        // purchase, without showing an error.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            String cancelledSku = fragment.pendingSku;
            Bundle cancelParams = new Bundle();
            if (cancelledSku != null) {
                cancelParams.putString("item_id", cancelledSku);
                cancelParams.putString("item_name", fragment.getItemType(cancelledSku));
            }
            cancelParams.putString("reason_code", "user_cancelled");
            fragment.logEvent(cancelParams, "purchase_cancelled");
            fragment.resetPendingPurchase();
            return;
        }
        // Any other non-OK code is reported as a purchase_update failure and shown as a
        // launch-flow error.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BuyFragment.sendPurchaseFailed(fragment, "purchase_update", fragment.pendingSku, result);
            fragment.resetPendingPurchase();
            fragment.showError(R.string.google_billing_launch_flow_failed);
            return;
        }
        String targetSku = fragment.pendingSku;
        // The matching below runs only when a SKU is pending and pendingStep equals 6; otherwise
        // the page just redraws.
        if (targetSku == null || fragment.pendingStep != 6) {
            fragment.refreshUi();
            return;
        }

        String currentSubscriptionSku = fragment.activeSku;
        boolean found = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase == null) continue;
                int state = purchase.getPurchaseState();
                List<String> products = purchase.getProducts();
                // A purchased or pending purchase matches if it holds the target SKU or the active
                // subscription SKU. For example, with monthly active and yearly as the target, a
                // list holding only the monthly purchase still counts as found.
                if ((state == Purchase.PurchaseState.PURCHASED
                        || state == Purchase.PurchaseState.PENDING)
                        && products != null
                        && (products.contains(targetSku)
                        || (currentSubscriptionSku != null && products.contains(currentSubscriptionSku)))) {
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            // The target goes into the entitlement so that onPurchasesQueried can restore it as
            // pendingPurchaseSku until the queried active subscription equals it.
            fragment.pendingPurchaseSku = fragment.pendingSku;
            if (fragment.host != null) {
                GooglePlayEntitlement entitlement = ((MainActivity) fragment.host).adManager;
                if (entitlement != null) {
                    entitlement.setTargetProductId(fragment.pendingPurchaseSku);
                }
            }
            String switchedSku = fragment.pendingPurchaseSku;
            Bundle switchParams = new Bundle();
            switchParams.putString("item_id", switchedSku);
            switchParams.putString("item_name", fragment.getItemType(switchedSku));
            fragment.logEvent(switchParams, "subscription_switch_scheduled");
            fragment.resetPendingPurchase();
            fragment.refreshUi();
        } else {
            // With no match the page goes back to loading and asks the billing session to refresh
            // purchases; this is skipped when billingSession is null.
            fragment.resetPendingPurchase();
            fragment.queryState = PurchasePagePolicy$QueryState.LOADING;
            fragment.refreshUi();
            if (fragment.billingSession != null) fragment.billingSession.refreshPurchases(true);
        }
    }

    public final void onPurchasesQueried(ArrayList<Purchase> purchases) {
        fragment.queryState = PurchasePagePolicy$QueryState.SUCCESS;
        String currentSubscriptionSku = null;
        // Starting at Long.MIN_VALUE lets the first subscription found win; because only a
        // strictly older time is skipped, a later purchase with the same time replaces it.
        long activePurchaseTime = Long.MIN_VALUE;
        for (Purchase purchase : purchases) {
            if (purchase == null) continue;
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            for (String sku : purchase.getProducts()) {
                // Only SKUs that GooglePlayEntitlement treats as subscriptions compete for
                // activeSku; if none is purchased, activeSku becomes null.
                if (!GooglePlayEntitlement.isSubscriptionSku(fragment.appContext, sku)) continue;
                if (purchase.getPurchaseTime() < activePurchaseTime) continue;
                activePurchaseTime = purchase.getPurchaseTime();
                currentSubscriptionSku = sku;
            }
        }
        fragment.activeSku = currentSubscriptionSku;
        if (fragment.host != null) {
            GooglePlayEntitlement entitlement = ((MainActivity) fragment.host).adManager;
            // pendingPurchaseSku is reloaded from the entitlement on each query, so a scheduled
            // switch is kept; when host is null the old value stays.
            fragment.pendingPurchaseSku = entitlement == null ? null : entitlement.targetProductId;
        }
        // Once the newest active subscription equals the target, the switch is done and the target
        // is cleared in both places. For example, target yearly with yearly now active clears it,
        // while monthly still active keeps it.
        if (fragment.pendingPurchaseSku != null && fragment.pendingPurchaseSku.equals(currentSubscriptionSku)) {
            fragment.pendingPurchaseSku = null;
            if (fragment.host != null) {
                GooglePlayEntitlement entitlement = ((MainActivity) fragment.host).adManager;
                if (entitlement != null) {
                    entitlement.setTargetProductId(null);
                }
            }
        }
        fragment.refreshUi();
    }
}
