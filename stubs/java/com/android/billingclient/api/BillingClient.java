// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (only the members the app calls).
// Behaviour: startConnection connects; queryProductDetailsAsync answers each product id asked with a plain price;
// queryPurchasesAsync answers unpaid (no purchases) unless a test added one through addPurchaseForTesting;
// launchBillingFlow opens no purchase screen: the flow ends without a purchase (USER_CANCELED to the listener).
// Callbacks arrive on the main thread, as with the library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClient {
    /** Purchases a test added, by product type; empty unless a test adds one. */
    private static final Map<String, List<Purchase>> testPurchases = new LinkedHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final boolean autoServiceReconnection;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener, boolean autoServiceReconnection) {
        this.context = context;
        this.listener = listener;
        this.autoServiceReconnection = autoServiceReconnection;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: the purchase is returned by later purchase queries of that product type. */
    public static void addPurchaseForTesting(String productType, Purchase purchase) {
        synchronized (testPurchases) {
            List<Purchase> list = testPurchases.get(productType);
            if (list == null) {
                list = new ArrayList<>();
                testPurchases.put(productType, list);
            }
            list.add(purchase);
        }
    }

    /** For tests only: forgets every purchase added by addPurchaseForTesting. */
    public static void clearPurchasesForTesting() {
        synchronized (testPurchases) {
            testPurchases.clear();
        }
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * The connection never drops here, so onBillingServiceDisconnected is never called; with the
     * library, the Play service can disconnect and trigger it.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        if (connectionState == ConnectionState.CONNECTED) {
            post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
            return;
        }
        connectionState = ConnectionState.CONNECTING;
        post(() -> {
            if (connectionState == ConnectionState.CLOSED) {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                        "Client was already closed and can't be reused."));
                return;
            }
            connectionState = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        // Only the state changes here, while the library also releases its connection to the Play
        // service.
        connectionState = ConnectionState.CLOSED;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReadyOrReconnect()) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
        // No purchase screen here: the flow ends as if the user backed out of it.
        post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow."), null));
        return result(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        if (!isReadyOrReconnect()) {
            post(() -> responseListener.onProductDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected."),
                    QueryProductDetailsResult.create(Collections.<ProductDetails>emptyList(), Collections.<UnfetchedProduct>emptyList())));
            return;
        }
        // Every id asked for gets details here, and the unfetched list is always empty; the
        // library puts products that Google Play does not know in that list.
        final ArrayList<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(describe(product.getProductId(), product.getProductType()));
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""),
                QueryProductDetailsResult.create(details, Collections.<UnfetchedProduct>emptyList())));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        if (!isReadyOrReconnect()) {
            post(() -> responseListener.onQueryPurchasesResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected."),
                    Collections.<Purchase>emptyList()));
            return;
        }
        final ArrayList<Purchase> purchases = new ArrayList<>();
        synchronized (testPurchases) {
            List<Purchase> added = testPurchases.get(params.getProductType());
            if (added != null) purchases.addAll(added);
        }
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        if (!isReadyOrReconnect()) {
            post(() -> responseListener.onAcknowledgePurchaseResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.")));
            return;
        }
        // Ownership is judged only from purchases added through addPurchaseForTesting, whereas the
        // library asks Google Play; an unknown token gives ITEM_NOT_OWNED here.
        Purchase owned = null;
        synchronized (testPurchases) {
            for (List<Purchase> list : testPurchases.values()) {
                for (Purchase purchase : list) {
                    if (params.getPurchaseToken().equals(purchase.getPurchaseToken())) owned = purchase;
                }
            }
        }
        final int code;
        if (owned == null) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
        } else {
            owned.markAcknowledged();
            code = BillingResponseCode.OK;
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(result(code, "")));
    }

    /** With automatic reconnection a disconnected (not closed) client connects again on use. */
    private boolean isReadyOrReconnect() {
        if (connectionState == ConnectionState.DISCONNECTED && autoServiceReconnection) {
            connectionState = ConnectionState.CONNECTED;
        }
        return connectionState == ConnectionState.CONNECTED;
    }

    /** A one-time product at 12.00, a subscription as one base plan: yearly (id naming a year) 68.00, else monthly 8.00. */
    private ProductDetails describe(String productId, String productType) {
        // The library takes title, name and price from the product's listing on Google Play; here
        // they are built from the id, so a subscription "vip_yearly" gets ¥68.00 for P1Y and "vip"
        // gets ¥8.00 for P1M.
        String title = productId + " (" + context.getPackageName() + ")";
        if (ProductType.SUBS.equals(productType)) {
            boolean yearly = productId.toLowerCase(Locale.ROOT).contains("year");
            long micros = yearly ? 68_000_000L : 8_000_000L;
            ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(
                    format(micros), micros, "CNY", yearly ? "P1Y" : "P1M");
            ProductDetails.SubscriptionOfferDetails basePlan = new ProductDetails.SubscriptionOfferDetails(
                    yearly ? "yearly" : "monthly", null, "offer-token-" + productId,
                    new ProductDetails.PricingPhases(Collections.singletonList(phase)));
            return new ProductDetails(productId, productType, title, productId,
                    null, Collections.singletonList(basePlan));
        }
        long micros = 12_000_000L;
        return new ProductDetails(productId, productType, title, productId,
                new ProductDetails.OneTimePurchaseOfferDetails(format(micros), micros, "CNY"), null);
    }

    private static String format(long micros) {
        return String.format(Locale.ROOT, "¥%.2f", micros / 1_000_000.0);
    }

    private void post(Runnable action) {
        mainHandler.post(action);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;
        private boolean autoServiceReconnection;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            this.autoServiceReconnection = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (pendingPurchasesParams == null) throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            return new BillingClient(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                    listener, autoServiceReconnection);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
