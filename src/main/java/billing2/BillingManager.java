/*
 * Drives a Google Play BillingClient for a fixed product list. start checks the connection, then
 * runs two asynchronous chains: queryProductDetails walks the catalog's per-type batches, and
 * refreshPurchases walks each product type's purchases, with listener objects carrying each chain
 * from step to step. A complete details result goes through applyProductDetails, which rebuilds
 * the ProductStore rows, links bundle products, syncs them with the purchases held in
 * listenerHolder and refreshes the purchase screen. launchPurchaseFlow then reads the stored
 * details to start a checkout. Each async step rechecks that its client is still billingClient and
 * its epoch is still current, and detail steps also check that their query is the latest, so stale
 * callbacks stop silently.
 */
package billing2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.norrofen.shufadaquan.buy.BillingCallbacks;
import com.norrofen.shufadaquan.buy.BuyFragment;


import app.billing.ui.GooglePlayEntitlement;
import app.callbacks.ProxyCallbacks;
import app.measurement.RateLimiter;
import app.state2.TaggedHolder;

import counter.SequenceCounter;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public final class BillingManager {
    public final Activity activity;
    public final ProductCatalog catalog;
    public final ProductStore productStore;
    public final ProxyCallbacks callback;
    /**
     * Holds the last known purchase list, which applyProductDetails reads under this object's
     * lock, and creates the pending results used by refreshPurchases.
     */
    public final RateLimiter listenerHolder = new RateLimiter();
    /**
     * Generation counter for product-details queries: each queryProductDetails call bumps it, and
     * batch steps of an older query stop once isLatest fails for them.
     */
    public final SequenceCounter queryCounter = new SequenceCounter();
    /**
     * Checked against sessionId by isCurrentSession, so callbacks tied to an earlier epoch are
     * ignored.
     */
    public final SequenceCounter purchaseCounter = new SequenceCounter();
    /**
     * Assigned outside this class; every query and the purchase flow read it and treat a null or
     * replaced client as a dead session.
     */
    public BillingClient billingClient;
    public long sessionId;

    public BillingManager(Activity activity, ArrayList<ProductSpec> productSpecs, ProxyCallbacks callback) {
        this.activity = activity;
        this.callback = callback;
        this.catalog = new ProductCatalog(productSpecs);
        this.productStore = new ProductStore(callback);
    }

    /**
     * Returns a new list and leaves both inputs unchanged. Each non-null incoming purchase
     * replaces any entry with the same order ID and is appended at the end: existing [A(o1),
     * B(o2)] plus incoming [A2(o1)] gives [B, A2]. TextUtils.equals treats two null order IDs as
     * equal, so purchases without an order ID replace each other.
     */
    public static ArrayList<Purchase> mergePurchases(ArrayList<Purchase> existing, List<Purchase> incoming) {
        ArrayList<Purchase> result = existing != null ? new ArrayList<>(existing) : new ArrayList<>();
        if (incoming == null || incoming.isEmpty()) {
            return result;
        }
        for (Purchase purchase : incoming) {
            if (purchase == null) {
                continue;
            }
            result.removeIf(existingPurchase -> TextUtils.equals(existingPurchase.getOrderId(), purchase.getOrderId()));
            result.add(purchase);
        }
        return result;
    }

    /**
     * Wraps an unusable connection state as a SERVICE_DISCONNECTED result whose debug message
     * carries the state number.
     */
    public static BillingResult connectionStateError(int state) {
        return BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("BillingClient cannot query in connection state " + state)
                .build();
    }

    /**
     * True only when the client is non-null, is still the manager's active client, and the epoch
     * is still current for purchaseCounter.
     */
    public final boolean isCurrentSession(BillingClient client, long epoch) {
        return client != null && client == this.billingClient && this.purchaseCounter.isCurrent(epoch);
    }

    /**
     * Starts the Play checkout for a product whose details applyProductDetails has stored; until
     * that has run, every product ID fails with ITEM_UNAVAILABLE. The subscription flag chooses
     * whether a free-trial offer is preferred, and a non-empty oldPurchaseToken turns the flow
     * into a replacement that uses replacementMode.
     */
    public final void launchPurchaseFlow(
            int replacementMode,
            String productId,
            boolean subscription,
            String oldPurchaseToken) {
        if (this.billingClient == null || !this.billingClient.isReady()) {
            reportError(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "BillingClient is not ready");
            return;
        }
        ProductCatalog catalog = this.catalog;
        ProductDetails productDetails = null;
        if (productId != null) {
            AbstractCollection<ProductDetails> availableDetails = catalog.productDetails;
            if (availableDetails != null && !availableDetails.isEmpty()) {
                // Takes the first loaded details with a matching product ID; a null productId or
                // an empty catalog leaves productDetails null.
                productDetails = catalog.productDetails.stream()
                        .filter(p -> productId.equals(p.getProductId()))
                        .findFirst()
                        .orElse(null);
            }
        }
        if (productDetails == null) {
            reportError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "ProductDetails is null");
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails);
        // A subscription can only be bought with one of its offers' tokens.
        boolean hasOffer = true;
        // One-time products skip this block and keep hasOffer true, because they need no offer
        // token.
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
            // With subscription true a tagged free-trial offer wins and a base plan is the
            // fallback; with it false only a base plan with a token qualifies. Null means no
            // usable offer.
            ProductDetails.SubscriptionOfferDetails selectedOffer =
                    ProductCatalog.findSubscriptionOffer(productDetails, catalog.trialTag, subscription);
            if (selectedOffer == null) {
                hasOffer = false;
            } else {
                paramsBuilder.setOfferToken(selectedOffer.getOfferToken());
            }
        }
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamList;
        if (hasOffer) {
            productDetailsParamList = ImmutableList.of(paramsBuilder.build());
        } else {
            productDetailsParamList = ImmutableList.of();
        }
        if (productDetailsParamList.isEmpty()) {
            // The message depends on the flag: with subscription set, both the trial search and
            // the base-plan search failed; without it, only the base-plan search ran.
            reportError(
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                    subscription ? "No eligible subscription offer was found" : "No base plan was found for subscription replacement");
            return;
        }
        BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamList)
                .setIsOfferPersonalized(false);
        // Only a non-empty token makes this a replacement of an existing subscription; otherwise
        // replacementMode is ignored.
        if (!TextUtils.isEmpty(oldPurchaseToken)) {
            flowParamsBuilder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(replacementMode)
                            .build());
        }
        BillingResult result = this.billingClient.launchBillingFlow(this.activity, flowParamsBuilder.build());
        // OK only means the checkout screen was launched, so nothing more is done here.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return;
        }
        // An already-owned item is forwarded as a result rather than a failure, and purchases are
        // queried again so the owned state shows; both steps are skipped if the session changed
        // meanwhile.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            long epoch = this.sessionId;
            if (this.purchaseCounter.isCurrent(epoch)) {
                this.callback.onBillingResult(result);
                refreshPurchases(true);
            }
            return;
        }
        this.callback.onLaunchBillingFailed(result);
    }

    /**
     * Logs the message and reports it through the same onLaunchBillingFailed path as a failed
     * launch, so callers of launchPurchaseFlow see one failure callback for both kinds of error.
     */
    public final void reportError(int responseCode, String message) {
        Log.e("MyGoogleBilling", message);
        BillingResult result = BillingResult.newBuilder()
                .setResponseCode(responseCode)
                .setDebugMessage(message)
                .build();
        this.callback.onLaunchBillingFailed(result);
    }

    /**
     * Rebuilds the product rows from freshly loaded details, links bundle products to the
     * remove-ads row, applies the known purchases and refreshes the purchase screen.
     * queryProductDetailsBatch calls it only when the fetched IDs match the catalog.
     */
    public final void applyProductDetails(ArrayList<ProductDetails> productDetailsList) {
        ProductStore productStore = this.productStore;
        ArrayList<ProductInfo> items = productStore.items;
        // Rows are rebuilt from scratch, so a product missing from this list disappears from the
        // store.
        items.clear();
        for (ProductDetails details : productDetailsList) {
            String trialTag = productStore.trialTag;
            String productId = details.getProductId();
            details.getTitle();
            details.getDescription();
            ProductDetails.SubscriptionOfferDetails offer;
            if (BillingClient.ProductType.SUBS.equals(details.getProductType())) {
                // Subscriptions prefer the tagged free-trial offer and fall back to a base plan,
                // the same choice launchPurchaseFlow makes with subscription true.
                offer = ProductCatalog.findSubscriptionOffer(details, trialTag, true);
            } else {
                offer = null;
            }
            OfferPrice price = null;
            // A one-time price takes precedence; subscriptions use the phases of the chosen offer.
            if (details.getOneTimePurchaseOfferDetails() != null) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = details.getOneTimePurchaseOfferDetails();
                Objects.requireNonNull(oneTimePurchaseOfferDetails);
                price = new OfferPrice(oneTimePurchaseOfferDetails.getFormattedPrice(), oneTimePurchaseOfferDetails.getPriceCurrencyCode(), oneTimePurchaseOfferDetails.getPriceAmountMicros());
            } else if (offer != null && offer.getPricingPhases() != null) {
                List<ProductDetails.PricingPhase> pricingPhaseList = offer.getPricingPhases().getPricingPhaseList();
                // For a trial offer with phases [free for 3 days, 4.99 monthly], scanning from the
                // end picks the 4.99 phase, so the row shows the price paid after the trial.
                if (pricingPhaseList != null && !pricingPhaseList.isEmpty()) {
                    // Take the price of the last pricing phase that has one.
                    for (int index = pricingPhaseList.size() - 1; index >= 0; index--) {
                        ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(index);
                        if (pricingPhase != null && pricingPhase.getFormattedPrice() != null) {
                            price = new OfferPrice(pricingPhase.getFormattedPrice(), pricingPhase.getPriceCurrencyCode(), pricingPhase.getPriceAmountMicros());
                            break;
                        }
                    }
                }
            }
            if (price == null) {
                // Products with no usable price get an empty formatted price and zero micros
                // instead of a null price.
                price = new OfferPrice("", null, 0L);
            }
            OfferEligibility eligibility = OfferEligibility.evaluate(offer, trialTag);
            // A trial is advertised only when the chosen offer is the tagged zero-price three-day
            // offer and has a token to buy it with.
            boolean freeTrialAvailable = eligibility.isFreeTrial && eligibility.hasOfferToken;
            if (offer != null) {
                offer.getOfferId();
            }
            ProductInfo productInfo = new ProductInfo();
            productInfo.productId = productId;
            productInfo.formattedPrice = price.formattedPrice;
            productInfo.priceMicros = price.priceMicros;
            productInfo.currencyCode = price.currencyCode;
            productInfo.isFreeTrialAvailable = freeTrialAvailable;
            // Every row starts at state 0, and syncPurchases below sets the real state.
            productInfo.purchaseState = 0;
            productInfo.linkedProducts = null;
            items.add(productInfo);
        }
        // Only the first row whose ID contains remove_ads becomes the link target.
        ProductInfo removeAdsItem = null;
        for (ProductInfo item : items) {
            if (item.productId.contains("remove_ads")) {
                removeAdsItem = item;
                break;
            }
        }
        if (removeAdsItem != null) {
            // Buying all fonts or the advanced version also counts as removing ads.
            ArrayList<ProductInfo> bundleItems = new ArrayList<>();
            for (ProductInfo item : items) {
                if (item.productId.contains("buy_all_fonts") || item.productId.contains("advanced_version")) {
                    bundleItems.add(item);
                }
            }
            for (ProductInfo item : bundleItems) {
                // syncPurchases follows these links, so a purchased bundle also marks the
                // remove-ads row purchased.
                item.linkedProducts = Collections.singletonList(removeAdsItem);
            }
        }
        RateLimiter holder = this.listenerHolder;
        ArrayList<Purchase> purchases;
        // Copies the shared purchase list under the holder's lock, so syncPurchases iterates a
        // snapshot.
        synchronized (holder) {
            purchases = new ArrayList<>((ArrayList<Purchase>) holder.purchases);
        }
        // Purchases are applied only after the links above exist, or the linked remove-ads row
        // would be missed. syncPurchases can also grant entitlements and notify the purchase UI
        // before productDetails is stored on the next line.
        productStore.syncPurchases(purchases);
        // From here on, launchPurchaseFlow can find these products.
        this.catalog.productDetails = productDetailsList;
        // The callback's target must be a GooglePlayEntitlement, or the cast throws. A successful
        // load cancels its pending retry and resets the retry count.
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) this.callback.target;
        entitlement.mainHandler.removeCallbacks(entitlement.retryRunnable);
        entitlement.retryPending = false;
        entitlement.retryState.refreshRetryCount = 0;
        BillingCallbacks purchaseUi = entitlement.purchaseUi;
        // The fragment is marked initialized and redrawn only when a purchase screen is attached.
        if (purchaseUi != null) {
            BuyFragment fragment = purchaseUi.fragment;
            fragment.isInitialized = true;
            fragment.refreshUi();
        }
    }

    /**
     * Starts a new product-details query generation for the current session and walks the
     * catalog's batches from the first one.
     */
    public final void queryProductDetails() {
        BillingClient active = this.billingClient;
        long epoch = this.sessionId;
        if (!isCurrentSession(active, epoch)) {
            return;
        }
        SequenceCounter counter = this.queryCounter;
        long queryId;
        // Incrementing under the counter's lock gives each call a distinct ID; any chain still
        // running from an earlier ID stops at its next isLatest check.
        synchronized (counter) {
            queryId = counter.value + 1L;
            counter.value = queryId;
        }
        ImmutableList<List<QueryProductDetailsParams.Product>> batches = this.catalog.batches;
        // An empty catalog completes at once with an empty list, which clears the store rows.
        if (batches.isEmpty()) {
            if (this.queryCounter.isLatest(queryId)) {
                applyProductDetails(new ArrayList<>());
            }

        } else {
            queryProductDetailsBatch(active, epoch, queryId, batches, 0, new ArrayList<>(), null, false);

        }
    }

    /**
     * Runs one step of the details chain. After the last batch it finishes; otherwise it sends
     * batch index to Play with a ProductDetailsBatchListener that carries the accumulated results,
     * failure and unfetched flag. It returns without any callback if the client, session or query
     * generation is no longer current.
     */
    public final void queryProductDetailsBatch(
            BillingClient sourceClient,
            long epoch,
            long queryId,
            List<List<QueryProductDetailsParams.Product>> batches,
            int index,
            ArrayList<ProductDetails> results,
            BillingResult failure,
            boolean hasUnfetchedProduct) {
        if (!isCurrentSession(sourceClient, epoch)) {
            return;
        }
        if (!this.queryCounter.isLatest(queryId)) {
            return;
        }
        if (index >= batches.size()) {
            // A failure recorded by any batch is reported instead of the partial results.
            if (failure != null) {
                this.callback.onProductDetailsFailed(failure);
                return;
            }

            // Rows are applied only if the distinct fetched IDs equal the catalog IDs as sets, so
            // order and duplicates do not matter.
            if (!hasUnfetchedProduct) {
                ArrayList<String> expectedIds = new ArrayList<>(this.catalog.productTypeMap.keySet());
                ArrayList<String> fetchedIds = new ArrayList<>();
                for (ProductDetails details : results) {
                    if (details != null) {
                        fetchedIds.add(details.getProductId());
                    }
                }
                if (new LinkedHashSet<>(expectedIds).equals(new LinkedHashSet<>(fetchedIds))) {
                    applyProductDetails(results);
                    return;
                }
            }

            // Every other outcome is an ERROR: a catalog of a and b that fetched only a reports
            // fetched=1, unfetched=false. fetchedCount counts list entries, nulls included.
            int fetchedCount = results.size();
            BillingResult unfetchedFailure =
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage(
                                    "Incomplete ProductDetails result: fetched=" + fetchedCount + ", unfetched=" + hasUnfetchedProduct)
                            .build();
            this.callback.onProductDetailsFailed(unfetchedFailure);
            return;
        }
        List<QueryProductDetailsParams.Product> products = batches.get(index);
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
        sourceClient.queryProductDetailsAsync(params,
                new ProductDetailsBatchListener(this, sourceClient, epoch, queryId, index, batches, results, hasUnfetchedProduct, failure));
    }

    /**
     * Reads purchases again for every catalog product type. With updateReady set it first signals
     * onBillingReady, which the already-owned path in launchPurchaseFlow relies on.
     */
    public final void refreshPurchases(boolean updateReady) {
        if (updateReady) {
            this.callback.onBillingReady();
        }
        BillingClient active = this.billingClient;
        long epoch = this.sessionId;
        // A replaced or stale client is reported with the same "BillingClient is null" message as
        // a missing one.
        if (!isCurrentSession(active, epoch)) {
            Log.e("MyGoogleBilling", "BillingClient is null");
            BillingResult result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("BillingClient is null")
                    .build();
            this.callback.onQueryPurchasesFailed(result);
            return;
        } else {
            int connectionState = active.getConnectionState();
            // Only connection states 2 and 0 go on to a query; any other state fails through
            // connectionStateError.
            if (connectionState == 2 || connectionState == 0) {
                // A fresh pending result from listenerHolder is wrapped, together with this
                // manager and the client, as the listener that receives the finished purchase
                // list.
                PendingResult pendingResult = this.listenerHolder.newResult();
                queryAllPurchases(active, epoch, new TaggedHolder(13, this, pendingResult, active));
                return;
            }
            this.callback.onQueryPurchasesFailed(connectionStateError(connectionState));
            return;
        }
    }

    /**
     * With no product types the listener gets an empty list at once; otherwise the types are
     * queried one after another, starting at index 0.
     */
    public final void queryAllPurchases(BillingClient sourceClient, long epoch, ResultCallback resultListener) {
        ImmutableList<String> productTypes = this.catalog.productTypes;
        if (productTypes == null || productTypes.isEmpty()) {
            resultListener.onResult(new ArrayList<>());

        } else {
            queryPurchasesByType(sourceClient, epoch, productTypes, 0, new ArrayList<>(), resultListener);

        }
    }

    /**
     * One step of the purchases chain. Past the last type, the accumulated list goes to the
     * listener; otherwise the type at typeIndex is queried with a PurchasesBatchListener that
     * carries the list and position. Unlike the details chain, it checks only the session and not
     * a query generation.
     */
    public final void queryPurchasesByType(
            BillingClient sourceClient,
            long epoch,
            List<String> productTypes,
            int typeIndex,
            ArrayList<Purchase> accumulatedPurchases,
            ResultCallback resultListener) {
        if (!isCurrentSession(sourceClient, epoch)) {
            return;
        }
        if (typeIndex >= productTypes.size()) {
            resultListener.onResult(accumulatedPurchases);
            return;
        }
        String productType = productTypes.get(typeIndex);
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
        sourceClient.queryPurchasesAsync(params,
                new PurchasesBatchListener(this, sourceClient, epoch, resultListener, accumulatedPurchases, productTypes, typeIndex));
    }

    /**
     * Entry point once billingClient is assigned. It signals onBillingReady, then starts the
     * details query and a purchases refresh. A missing client or an unusable connection state
     * fails both queries with the same result.
     */
    public final void start() {
        this.callback.onBillingReady();
        BillingClient active = this.billingClient;
        if (active == null) {
            BillingResult result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("BillingClient is null")
                    .build();
            Log.e("MyGoogleBilling", result.getDebugMessage());
            this.callback.onProductDetailsFailed(result);
            this.callback.onQueryPurchasesFailed(result);
            return;
        } else {
            int connectionState = active.getConnectionState();
            if (connectionState == 2 || connectionState == 0) {
                queryProductDetails();
                // Passes false because onBillingReady was already sent above.
                refreshPurchases(false);
                return;
            }
            BillingResult result = connectionStateError(connectionState);
            this.callback.onProductDetailsFailed(result);
            this.callback.onQueryPurchasesFailed(result);
            return;
        }
    }

}
