package billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdConfig;
import app.config.PurchaseConfigTask;
import billing2.BillingEventListener;
import billing2.ProductCatalog;

/**
 * Acknowledges the purchases Play still waits for: purchased, not yet acknowledged, and of a
 * product the catalog sells (an unacknowledged purchase is refunded after three days). Each
 * answer goes to the listener; adConfig, when given, hears once when all have been answered.
 */
public final class PurchaseProcessor {
    private PurchaseProcessor() {
    }

    public static void process(BillingClient client, BillingEventListener listener, ProductCatalog catalog,
                               List<?> purchases, AdConfig adConfig) {
        ArrayList<Purchase> toAcknowledge = new ArrayList<>();
        if (client != null && purchases != null) {
            for (Object item : purchases) {
                Purchase purchase = (Purchase) item;
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && !purchase.isAcknowledged() && catalog.productForPurchase(purchase) != null) {
                    toAcknowledge.add(purchase);
                }
            }
        }
        if (toAcknowledge.isEmpty()) {
            if (adConfig != null) adConfig.onAcknowledgeFinished(true);
            return;
        }
        // Shared by the replies: the flag turns false on any failure, the count reaches 0 on the last reply.
        AtomicBoolean allAcknowledged = new AtomicBoolean(true);
        AtomicInteger remaining = new AtomicInteger(toAcknowledge.size());
        for (Purchase purchase : toAcknowledge) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            client.acknowledgePurchase(params,
                    new PurchaseConfigTask(listener, purchase, allAcknowledged, remaining, adConfig));
        }
    }
}
