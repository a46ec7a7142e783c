/*
 * Subscription purchase page with three cards: basic, monthly and yearly. onCreateView builds the
 * cards and shows the spinner. It then reuses or creates the GooglePlayEntitlement kept on
 * MainActivity, attaches a BillingCallbacks as its purchaseUi, connects or restarts its
 * BillingManager, and keeps that manager as billingSession. Billing callbacks come in through the
 * static helpers: onPurchaseUpdated marks products as purchased and records activeSku, and the
 * error helpers send analytics events. UI changes go through refreshUi and runOnUiThreadIfReady,
 * which drop the work once the view is gone. onDestroyView detaches this page's listener and
 * clears every view and billing reference, so the view helpers only work between view creation and
 * destruction.
 */
package com.norrofen.shufadaquan.buy;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ads.ClickRouter;

import actions.BuyPageAction;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.button.MaterialButton;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import app.analytics.AnalyticsLogger;
import app.main.support.MainActivityTask;
import toast.Logger2;

import java.util.Collections;

import billing2.BillingManager;
import billing2.ProductInfo;

import app.billing.ui.ActivityProvider;
import app.billing.ui.BuyClickListener;
import app.billing.ui.BuyUiRunnable;
import app.billing.ui.GooglePlayEntitlement;

public class BuyFragment extends BaseFragment {

    public ActivityProvider host;
    public BillingCallbacks billingListener;
    public BillingManager billingSession;

    public ProgressBar loadingBar;
    public TextView errorView;

    public TextView basicPriceView;
    public TextView monthlyPriceView;
    public TextView yearlyPriceView;

    public TextView basicStatusView;
    public TextView monthlyStatusView;
    public TextView yearlyStatusView;
    public TextView yearlySavingsView;
    public TextView monthlyTermsView;
    public TextView yearlyTermsView;
    public MaterialButton basicButton;
    public MaterialButton monthlyButton;
    public MaterialButton yearlyButton;
    public MaterialButton restoreButton;
    public MaterialButton manageButton;
    public View basicCard;
    public View monthlyCard;
    public View yearlyCard;

    /**
     * Subscription SKU that onPurchaseUpdated last saw in a purchase; bindProductButton labels it
     * as the current plan and offers a switch on the other card.
     */
    public String activeSku;
    /**
     * Reset together with pendingStep by resetPendingPurchase, which onDestroyView calls.
     */
    public String pendingSku;
    public int pendingStep = 0;
    /**
     * Copied from the activity's entitlement helper (its targetProductId) when the view is
     * created; bindProductButton shows this SKU as pending before checking anything else.
     */
    public String pendingPurchaseSku;
    public boolean isViewReady;
    public boolean isInitialized;
    /**
     * Set in onCreateView so that the first onResume after it does not start billing a second
     * time, because onCreateView already connects or restarts it.
     */
    public boolean skipNextResume;
    public PurchasePagePolicy$QueryState queryState = PurchasePagePolicy$QueryState.LOADING;
    public Context appContext;

    @Override
    public final String getPageName() { return "subscription"; }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, container, false);
        isViewReady = true;
        // onCreateView itself connects or starts billing, so the resume that follows view creation
        // is skipped.
        skipNextResume = true;
        appContext = requireContext().getApplicationContext();
        AnalyticsLogger.logEvent(appContext, "subscription_viewed", null);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.mine_subscription);
            toolbar.setNavigationOnClickListener(new BuyClickListener(this, 0));
        }

        loadingBar = view.findViewById(R.id.progressBar);
        errorView = view.findViewById(R.id.error_view);
        basicCard = view.findViewById(R.id.buy_basic_card);
        monthlyCard = view.findViewById(R.id.buy_monthly_card);
        yearlyCard = view.findViewById(R.id.buy_yearly_card);
        // A last argument of 0 hides the secondary feature line, so the basic card lists only ad
        // removal.
        bindCard(basicCard, R.string.buy_basic_version, R.string.buy_price_hint_permanent, 0);
        bindCard(monthlyCard, R.string.buy_monthly_subscription, R.string.buy_price_hint_per_month,
                R.string.buy_feature_all_content);
        bindCard(yearlyCard, R.string.buy_yearly_subscription, R.string.buy_price_hint_per_year,
                R.string.buy_feature_all_content);
        basicPriceView = basicCard.findViewById(R.id.buy_card_price);
        monthlyPriceView = monthlyCard.findViewById(R.id.buy_card_price);
        yearlyPriceView = yearlyCard.findViewById(R.id.buy_card_price);
        yearlySavingsView = yearlyCard.findViewById(R.id.buy_card_savings);
        monthlyTermsView = monthlyCard.findViewById(R.id.buy_card_terms);
        yearlyTermsView = yearlyCard.findViewById(R.id.buy_card_terms);
        basicStatusView = basicCard.findViewById(R.id.buy_card_status);
        monthlyStatusView = monthlyCard.findViewById(R.id.buy_card_status);
        yearlyStatusView = yearlyCard.findViewById(R.id.buy_card_status);
        basicButton = basicCard.findViewById(R.id.buy_card_button);
        monthlyButton = monthlyCard.findViewById(R.id.buy_card_button);
        yearlyButton = yearlyCard.findViewById(R.id.buy_card_button);
        monthlyButton.setText(R.string.buy_subscribe_now);
        yearlyButton.setText(R.string.buy_subscribe_now);
        restoreButton = view.findViewById(R.id.restore_purchase);
        manageButton = view.findViewById(R.id.manage_subscription);
        styleButton(basicButton);
        styleButton(monthlyButton);
        styleButton(yearlyButton);
        restoreButton.setOnClickListener(new BuyClickListener(this, 1));
        manageButton.setOnClickListener(new BuyClickListener(this, 2));

        // The spinner stays visible and the cards stay hidden until a later refresh changes them.
        setLoadingVisible(true);
        setCardsVisible(false);

        if (!(requireActivity() instanceof ActivityProvider)) {
            String message = getString(R.string.google_billing_query_product_failed);
            runOnUiThreadIfReady(new BuyUiRunnable(this, message, 0));
            return view;
        }

        host = (ActivityProvider) requireActivity();
        GooglePlayEntitlement queuedBilling = ((MainActivity) host).adManager;
        // Read before a helper may be created below; it is null on the first visit, when no helper
        // exists yet.
        pendingPurchaseSku = queuedBilling != null ? queuedBilling.targetProductId : null;
        billingListener = new BillingCallbacks(this);
        MainActivity activity = (MainActivity) host;
        // The helper is created lazily and stored on the activity, so later visits to this page
        // reuse the same one and its BillingManager.
        if (activity.adManager == null) {
            activity.adManager = new GooglePlayEntitlement(activity, new MainActivityTask(activity, 2),
                    new MainActivityTask(activity, 3));
        }
        GooglePlayEntitlement billing = activity.adManager;
        // Routes billing callbacks to this page; onDestroyView clears this only while it still
        // points at this page's listener.
        billing.purchaseUi = billingListener;
        // On the first visit the helper connects. Otherwise any queued retry is cancelled, its
        // flag and refresh retry count are reset, and the existing manager is started again.
        if (billing.billingManager == null) {
            billing.connect();
        } else {
            billing.mainHandler.removeCallbacks(billing.retryRunnable);
            billing.retryPending = false;
            billing.retryState.refreshRetryCount = 0;
            billing.billingManager.start();
        }
        // Taken after connect or start; findProduct returns null while this is null.
        billingSession = billing.billingManager;
        return view;
    }

    /**
     * For each product id in the purchase, the stored product and every product linked to it get
     * purchaseState 1, the billing library's PURCHASED value. A subscription id becomes activeSku,
     * so if several appear the last one wins. The UI is refreshed even when there is no session.
     */
    public static void onPurchaseUpdated(BuyFragment fragment, Purchase purchase) {
        BillingManager session = fragment.billingSession;
        if (session != null) {
            for (String productId : purchase.getProducts()) {
                ProductInfo product = session.productStore.findItem(productId);
                if (product != null) {
                    product.purchaseState = 1;
                    for (ProductInfo linked : product.linkedProducts != null
                            ? product.linkedProducts : Collections.<ProductInfo>emptyList()) {
                        linked.purchaseState = 1;
                    }
                }
                if (GooglePlayEntitlement.isSubscriptionSku(fragment.appContext, productId)) {
                    fragment.activeSku = productId;
                }
            }
        }
        fragment.refreshUi();
    }

    /**
     * Sends a billing_error event with the failing stage plus response_code and reason_code.
     */
    public static void sendBillingError(BuyFragment fragment, String stage, BillingResult result) {
        Bundle params = new Bundle();
        params.putString("stage", stage);
        putReasonCode(params, result);
        fragment.logEvent(params, "billing_error");
    }

    /**
     * The item fields are added only when a SKU is known; the item name is the
     * basic/premium/unknown category from getItemType.
     */
    public static void sendPurchaseFailed(BuyFragment fragment, String stage, String sku, BillingResult result) {
        Bundle params = new Bundle();
        params.putString("stage", stage);
        if (sku != null) {
            params.putString("item_id", sku);
            params.putString("item_name", fragment.getItemType(sku));
        }
        putReasonCode(params, result);
        fragment.logEvent(params, "purchase_failed");
    }

    /**
     * Always stores the numeric response code, plus a text reason: for example USER_CANCELED gives
     * "user_cancelled", -3 gives "timeout", 12 gives "network_error", and OK or any unlisted code
     * gives "unknown".
     */
    public static void putReasonCode(Bundle params, BillingResult result) {
        params.putInt("response_code", result.getResponseCode());
        String reason = "unknown";
        switch (result.getResponseCode()) {
            case BillingResponseCode.USER_CANCELED:
                reason = "user_cancelled";
                break;
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                reason = "service_unavailable";
                break;
            case BillingResponseCode.BILLING_UNAVAILABLE:
                reason = "billing_unavailable";
                break;
            case BillingResponseCode.ITEM_UNAVAILABLE:
                reason = "item_unavailable";
                break;
            case BillingResponseCode.DEVELOPER_ERROR:
                reason = "developer_error";
                break;
            case -3:
                reason = "timeout";
                break;
            case 12:
                reason = "network_error";
                break;
            default:
                reason = "unknown";
                break;
        }
        params.putString("reason_code", reason);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // Later resumes restart the kept BillingManager, for example after returning from the
        // store's purchase flow.
        if (billingSession != null) {
            billingSession.start();
        }
    }

    @Override
    public final void onDestroyView() {
        isViewReady = false;
        skipNextResume = false;
        // The listener is detached only if the shared helper still points at this page's listener,
        // so a listener installed later by another page is left in place. The pending reconnect is
        // cancelled and the page retry count is reset along with it.
        if (host != null && billingListener != null) {
            GooglePlayEntitlement current = ((MainActivity) host).adManager;
            if (current != null && current.purchaseUi == billingListener) {
                current.purchaseUi = null;
                current.mainHandler.removeCallbacks(current.reconnectRunnable);
                current.connectPending = false;
                current.retryState.pageRetryCount = 0;
            }
        }
        // Every view and billing reference is dropped, so any helper that touches views must not
        // run after this point.
        host = null;
        billingListener = null;
        billingSession = null;
        resetPendingPurchase();
        loadingBar = null;
        errorView = null;
        basicPriceView = null;
        monthlyPriceView = null;
        yearlyPriceView = null;
        basicStatusView = null;
        monthlyStatusView = null;
        yearlyStatusView = null;
        yearlySavingsView = null;
        monthlyTermsView = null;
        yearlyTermsView = null;
        basicButton = null;
        monthlyButton = null;
        yearlyButton = null;
        restoreButton = null;
        manageButton = null;
        basicCard = null;
        monthlyCard = null;
        yearlyCard = null;
        activeSku = null;
        pendingPurchaseSku = null;
        super.onDestroyView();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) { menu.clear(); }

    // Posts only while the fragment is added and its view exists.
    public final void runOnUiThreadIfReady(Runnable action) {
        Activity activity = getActivity();
        // Drops the action when the activity is gone, the fragment is detached, isViewReady has
        // been cleared by onDestroyView, or there is no view yet.
        if (activity == null || !isAdded() || !isViewReady || getView() == null) return;
        activity.runOnUiThread(new BuyPageAction(this, action));
    }

    public final void setLoadingVisible(boolean visible) {
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setCardsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        basicCard.setVisibility(visibility);
        monthlyCard.setVisibility(visibility);
        yearlyCard.setVisibility(visibility);
    }

    /**
     * The last argument is a string resource for the secondary feature line, or 0 to hide that
     * line. The savings line is always hidden here.
     */
    public final void bindCard(View card, int title, int pricePeriodHint, int result) {
        TextView titleView = card.findViewById(R.id.buy_card_title);
        TextView priceHintView = card.findViewById(R.id.buy_card_hint);
        TextView savingsView = card.findViewById(R.id.buy_card_savings);
        TextView primaryFeatureView = card.findViewById(R.id.buy_card_feature_primary);
        TextView secondaryFeatureView = card.findViewById(R.id.buy_card_feature_secondary);
        titleView.setText(title);
        priceHintView.setText(pricePeriodHint);
        savingsView.setVisibility(View.GONE);
        // Each feature line is prefixed with a bullet character and a space.
        primaryFeatureView.setText("\u2022 " + getString(R.string.buy_feature_remove_ads));
        if (result == 0) {
            secondaryFeatureView.setVisibility(View.GONE);
        } else {
            secondaryFeatureView.setText("\u2022 " + getString(result));
            secondaryFeatureView.setVisibility(View.VISIBLE);
        }
    }

    public final void styleButton(MaterialButton button) {
        ColorStateList backgroundTint = ColorStateList.valueOf(
                requireContext().getColor(R.color.subscription_button_background));
        ColorStateList rippleColor = ColorStateList.valueOf(
                requireContext().getColor(R.color.subscription_button_ripple));
        int textColor = requireContext().getColor(R.color.subscription_button_text);
        button.setBackgroundTintList(backgroundTint);
        button.setRippleColor(rippleColor);
        button.setTextColor(textColor);
    }

    public final void refreshUi() {
        runOnUiThreadIfReady(new BuyPageRefresher(this));
    }

    /**
     * Inserts a space between a leading non-digit symbol run and the first digit. For example
     * "US$4.99" becomes "US$ 4.99", while "4,99 €" and "¥ 12" stay unchanged because the pattern
     * needs non-space symbols directly before a digit.
     */
    public final String formatPrice(ProductInfo product) {
        if (product == null || product.formattedPrice == null || product.formattedPrice.isEmpty()) {
            return getString(R.string.buy_price_unavailable);
        }
        return product.formattedPrice.replaceFirst("^([^\\d\\s]+)(\\d)", "$1 $2");
    }

    /**
     * Hidden when there is no price. Otherwise one of four strings is chosen by free-trial
     * availability and period, and the formatted price is filled into it.
     */
    public final void bindTerms(TextView view, ProductInfo product, boolean monthly) {
        if (product == null || product.formattedPrice == null || product.formattedPrice.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        String price = formatPrice(product);
        int res = product.isFreeTrialAvailable
                ? (monthly ? R.string.buy_trial_terms_monthly : R.string.buy_trial_terms_yearly)
                : (monthly ? R.string.buy_renewal_terms_monthly : R.string.buy_renewal_terms_yearly);
        view.setText(getString(res, price));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order and the first match wins: the queued purchase SKU, the active plan, then
     * a product whose purchase is pending. For example, with activeSku set to the monthly SKU and
     * the yearly SKU passed in, the button reads "switch to yearly" with action mode 1. With no
     * active plan the button offers a trial or a plain subscribe, with mode 2.
     */
    public final void bindProductButton(String sku, TextView status, MaterialButton button) {
        ProductInfo product = findProduct(sku);
        if (sku.equals(pendingPurchaseSku)) {
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.purchase_pending);
            button.setVisibility(View.GONE);
            return;
        }
        if (sku.equals(activeSku)) {
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.buy_current_plan);
            button.setVisibility(View.GONE);
            return;
        }
        if (product != null && product.purchaseState == Purchase.PurchaseState.PENDING) {
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.purchase_pending);
            button.setVisibility(View.GONE);
            return;
        }
        if (activeSku != null) {
            // Any SKU other than the monthly one gets the switch-to-yearly text.
            button.setText(sku.equals(getString(R.string.sku_monthly_subscription))
                    ? R.string.buy_switch_to_monthly
                    : R.string.buy_switch_to_yearly);
            showRetryButton(status, button, new BuyUiRunnable(this, sku, 1));
            return;
        }
        button.setText((product != null && product.isFreeTrialAvailable)
                ? R.string.buy_start_three_day_trial
                : R.string.buy_subscribe_now);
        showRetryButton(status, button, new BuyUiRunnable(this, sku, 2));
    }

    /**
     * Hides the status text and shows the button, which runs the given action on click.
     */
    public static void showRetryButton(TextView status, MaterialButton button, Runnable retryAction) {
        status.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new ClickRouter(retryAction, 17));
    }

    public final void resetPendingPurchase() {
        pendingSku = null;
        pendingStep = 0;
    }

    /**
     * priceMicros 4990000 gives value 4.99. Value and currency are left out when the product is
     * unknown, has no currency, or its price is not positive. The transaction id is added only for
     * a non-empty token.
     */
    public final Bundle buildPurchaseParams(String sku, String token) {
        Bundle params = new Bundle();
        ProductInfo product = findProduct(sku);
        // priceMicros holds the price in millionths of the currency unit
        if (product != null && product.currencyCode != null && product.priceMicros > 0) {
            params.putDouble("value", product.priceMicros / 1_000_000.0d);
            params.putString("currency", product.currencyCode);
        }
        if (token != null && !token.isEmpty()) {
            params.putString("transaction_id", token);
        }
        Bundle item = new Bundle();
        item.putString("item_id", sku);
        item.putString("item_name", getItemType(sku));
        params.putParcelableArray("items", new Bundle[]{item});
        return params;
    }

    /**
     * Skipped when detached, because requireContext would throw then.
     */
    public final void logEvent(Bundle params, String event) {
        if (!isAdded()) return;
        AnalyticsLogger.logEvent(requireContext(), event, params);
    }

    /**
     * Compares against the SKU string resources; a null or unmatched SKU gives "unknown".
     */
    public final String getItemType(String sku) {
        String monthlySku = getString(R.string.sku_monthly_subscription);
        String yearlySku = getString(R.string.sku_yearly_subscription);
        String basicSku = getString(R.string.sku_remove_ads);
        if (basicSku.equals(sku)) return "basic";
        if (monthlySku.equals(sku) || yearlySku.equals(sku)) return "premium";
        return "unknown";
    }

    /**
     * Returns null before billing is attached and after onDestroyView.
     */
    public final ProductInfo findProduct(String sku) {
        return billingSession == null ? null : billingSession.productStore.findItem(sku);
    }

    /** A short message for a failed billing step; nothing once the page is detached. */
    public final void showError(int messageRes) {
        if (!isAdded()) return;
        Logger2.show(requireContext(), getString(messageRes));
    }
}
