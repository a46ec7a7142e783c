/*
 * Turns the configured product specs into Play query inputs once, at construction: the full
 * product list, one batch per product type in first-seen order, the distinct types, and an
 * ID-to-type map. BillingManager walks batches for details and productTypes for purchases, and
 * stores the loaded details back into the mutable productDetails field for launchPurchaseFlow. The
 * static offer selector picks which subscription offer to show and buy.
 */
package billing2;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class ProductCatalog {

    public final ImmutableList<QueryProductDetailsParams.Product> products;
    /**
     * One immutable list per product type, so each details request holds products of a single
     * type.
     */
    public final ImmutableList<List<QueryProductDetailsParams.Product>> batches;
    public final ImmutableList<String> productTypes;
    /**
     * Maps product ID to type; a repeated product ID keeps the type from its last spec.
     */
    public final Map<String, String> productTypeMap;
    /**
     * Offer ID that marks the free-trial offer; ProductStore holds the same value.
     */
    public final String trialTag;
    /**
     * Stays empty until applyProductDetails stores a complete load.
     */
    public AbstractCollection<ProductDetails> productDetails = ImmutableList.of();


    public ProductCatalog(ArrayList<ProductSpec> productSpecs) {
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        LinkedHashMap<String, List<QueryProductDetailsParams.Product>> productsByType = new LinkedHashMap<>();
        LinkedHashSet<String> types = new LinkedHashSet<>();
        Map<String, String> typeMap = new LinkedHashMap<>();

        for (ProductSpec spec : productSpecs) {
            QueryProductDetailsParams.Product product =
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(spec.productId)
                            .setProductType(spec.productType)
                            .build();
            productList.add(product);
            types.add(spec.productType);
            typeMap.put(spec.productId, spec.productType);
            // The LinkedHashMap keeps types in the order first seen, so batches follow the spec
            // order: specs [a:inapp, b:subs, c:inapp] give batches [a, c] and [b].
            List<QueryProductDetailsParams.Product> typeProducts = productsByType.get(spec.productType);
            if (typeProducts == null) {
                typeProducts = new ArrayList<>();
                productsByType.put(spec.productType, typeProducts);
            }
            typeProducts.add(product);
        }

        ArrayList<List<QueryProductDetailsParams.Product>> batchList = new ArrayList<>();
        for (List<QueryProductDetailsParams.Product> typeProducts : productsByType.values()) {
            batchList.add(ImmutableList.copyOf(typeProducts));
        }

        this.products = ImmutableList.copyOf(productList);
        this.batches = ImmutableList.copyOf(batchList);
        this.productTypes = ImmutableList.copyOf(types);
        this.productTypeMap = Collections.unmodifiableMap(typeMap);
        this.trialTag = "trial-3d";

    }

    /**
     * Chooses in two passes. If preferFreeTrial is set and a trialTag is given, it takes the first
     * free-trial offer with a token; otherwise, or if none matches, it takes the first base plan
     * with a token. Returns null when the product lists no offers or neither pass matches.
     */
    public static ProductDetails.SubscriptionOfferDetails findSubscriptionOffer(ProductDetails details, String trialTag, boolean preferFreeTrial) {
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = details.getSubscriptionOfferDetails();
        if (offerDetailsList == null || offerDetailsList.isEmpty()) {
            return null;
        }

        ArrayList<OfferEligibility> eligibilityByIndex = new ArrayList<>();
        for (ProductDetails.SubscriptionOfferDetails offer : offerDetailsList) {
            eligibilityByIndex.add(OfferEligibility.evaluate(offer, trialTag));
        }

        int selectedIndex = -1;
        if (preferFreeTrial && trialTag != null) {
            for (int i = 0; i < eligibilityByIndex.size(); i++) {
                OfferEligibility eligibility = eligibilityByIndex.get(i);
                if (eligibility != null && eligibility.isFreeTrial && eligibility.hasOfferToken) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Fall back to the base plan when no free-trial offer was chosen.
        if (selectedIndex < 0) {
            for (int i = 0; i < eligibilityByIndex.size(); i++) {
                OfferEligibility eligibility = eligibilityByIndex.get(i);
                if (eligibility != null && eligibility.isBasePlan && eligibility.hasOfferToken) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        return selectedIndex >= 0 ? offerDetailsList.get(selectedIndex) : null;
    }

    /**
     * Returns the product type, not the ID, of the first listed product the catalog knows. It
     * returns null for a null purchase, a purchase with no products, or one with only unknown IDs.
     * For products [x, a] where only a maps to subs, the result is subs.
     */
    public final String productForPurchase(Purchase purchase) {
        if (purchase == null || purchase.getProducts().isEmpty()) {
            return null;
        }
        for (String productId : purchase.getProducts()) {
            String productType = productTypeMap.get(productId);
            if (productType != null) {
                return productType;
            }
        }
        return null;
    }
}
