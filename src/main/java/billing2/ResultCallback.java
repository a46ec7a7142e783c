package billing2;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

/**
 * Receives the end of an owned-purchases query across all product types: the collected purchases,
 * or the result of the first failed step.
 */
public interface ResultCallback {
    void onResult(ArrayList<?> purchases);

    void onBillingResult(BillingResult result);
}
