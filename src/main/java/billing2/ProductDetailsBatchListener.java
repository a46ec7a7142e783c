package billing2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to one batch of a product-details query: adds the fetched details (or keeps the first
 * failure, or notes unfetched products) and asks the manager for the next batch.
 */
public final class ProductDetailsBatchListener implements ProductDetailsResponseListener {
    public final BillingManager manager;
    public final BillingClient client;
    public final long epoch;
    public final long queryId;
    public final int index;
    public final List<List<QueryProductDetailsParams.Product>> batches;
    public final ArrayList<ProductDetails> results;
    public final boolean hasUnfetchedProduct;
    public final BillingResult failure;

    public ProductDetailsBatchListener(BillingManager manager, BillingClient client, long epoch, long queryId, int index,
                                       List<List<QueryProductDetailsParams.Product>> batches,
                                       ArrayList<ProductDetails> results, boolean hasUnfetchedProduct, BillingResult failure) {
        this.manager = manager;
        this.client = client;
        this.epoch = epoch;
        this.queryId = queryId;
        this.index = index;
        this.batches = batches;
        this.results = results;
        this.hasUnfetchedProduct = hasUnfetchedProduct;
        this.failure = failure;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult detailsResult) {
        BillingResult firstFailure = failure;
        boolean unfetched = hasUnfetchedProduct;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (firstFailure == null) firstFailure = result;
        } else if (detailsResult != null) {
            if (detailsResult.getProductDetailsList() != null) results.addAll(detailsResult.getProductDetailsList());
            if (detailsResult.getUnfetchedProductList() != null && !detailsResult.getUnfetchedProductList().isEmpty()) {
                unfetched = true;
            }
        }
        manager.queryProductDetailsBatch(client, epoch, queryId, batches, index + 1, results, firstFailure, unfetched);
    }
}
