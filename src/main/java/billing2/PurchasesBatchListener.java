package billing2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to the owned-purchases query of one product type: adds the purchases and goes on with
 * the next type, or reports the failure. Nothing happens once the session is no longer current.
 */
public final class PurchasesBatchListener implements PurchasesResponseListener {
    public final BillingManager manager;
    public final BillingClient client;
    public final long epoch;
    public final ResultCallback resultListener;
    public final ArrayList<Purchase> accumulatedPurchases;
    public final List<String> productTypes;
    public final int typeIndex;

    public PurchasesBatchListener(BillingManager manager, BillingClient client, long epoch, ResultCallback resultListener,
                                  ArrayList<Purchase> accumulatedPurchases, List<String> productTypes, int typeIndex) {
        this.manager = manager;
        this.client = client;
        this.epoch = epoch;
        this.resultListener = resultListener;
        this.accumulatedPurchases = accumulatedPurchases;
        this.productTypes = productTypes;
        this.typeIndex = typeIndex;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        if (!manager.isCurrentSession(client, epoch)) return;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            resultListener.onBillingResult(result);
            return;
        }
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase != null) accumulatedPurchases.add(purchase);
            }
        }
        manager.queryPurchasesByType(client, epoch, productTypes, typeIndex + 1, accumulatedPurchases, resultListener);
    }
}
