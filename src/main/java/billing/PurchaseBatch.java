package billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

/**
 * Purchases delivered by one purchases-updated callback, numbered in arrival order so that a
 * purchase query running at that time can tell which updates came after it started.
 */
public final class PurchaseBatch {
    public final long sequence;
    public final ArrayList<Purchase> purchases;

    public PurchaseBatch(long sequence, ArrayList<Purchase> purchases) {
        this.sequence = sequence;
        this.purchases = purchases;
    }
}
