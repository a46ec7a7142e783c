package billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Purchase events of the billing client: purchases updated by a purchase flow, and the answer to
 * each acknowledgement. An acknowledged purchase is reported under either name; a listener
 * implements one of onSuccess and onPurchaseAcknowledged and the other passes it on.
 */
public interface BillingEventListener {
    void onAcknowledgeFailed(BillingResult result);

    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

    default void onPurchaseAcknowledged(Purchase purchase) {
        onSuccess(purchase);
    }

    default void onSuccess(Purchase purchase) {
        onPurchaseAcknowledged(purchase);
    }
}
