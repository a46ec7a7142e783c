/*
 * Keeps the product rows shown on the purchase screen and applies purchase results to them.
 * BillingManager.applyProductDetails refills items and then calls syncPurchases. syncPurchases
 * resets every row's state and marks rows and their linked rows from each purchase. For each
 * purchased purchase that matched a row, it also grants entitlements and notifies the purchase UI.
 */
package billing2;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.norrofen.shufadaquan.buy.BillingCallbacks;

import app.billing.ui.GooglePlayEntitlement;
import app.callbacks.ProxyCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ProductStore {
    /**
     * Owned here, but BillingManager.applyProductDetails clears and refills it.
     */
    public final ArrayList<ProductInfo> items = new ArrayList<>();
    public final String trialTag;
    public final ProxyCallbacks callback;

    public ProductStore(ProxyCallbacks callback) {
        this.callback = callback;
        this.trialTag = "trial-3d";
    }

    /**
     * A linear scan that returns the first row with an equal ID, or null; a row with a null
     * productId makes it throw.
     */
    public final ProductInfo findItem(String productId) {
        Iterator<ProductInfo> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            ProductInfo item = iterator.next();
            if (item.productId.equals(productId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Assumes items already holds the rows and links for the current details. Purchases are
     * applied in list order, so a later non-purchased purchase that names the same product
     * overwrites a state 1 set earlier.
     */
    public final void syncPurchases(ArrayList<Purchase> purchases) {
        Iterator<ProductInfo> itemIterator = this.items.iterator();
        while (itemIterator.hasNext()) {
            itemIterator.next().purchaseState = 0;
        }
        Iterator<Purchase> purchaseIterator = purchases.iterator();
        while (purchaseIterator.hasNext()) {
            Purchase purchase = purchaseIterator.next();
            Log.e("PurchaseUtils", "isPurchasedRemote: " + purchase.getPurchaseState());
            // State 1 counts as purchased and also marks linked rows; any other state is copied
            // onto the row as it is.
            boolean purchased = purchase.getPurchaseState() == 1;
            boolean matched = false;
            List<String> products = purchase.getProducts();
            if (products == null) {
                products = Collections.emptyList();
            }
            for (String productId : products) {
                ProductInfo item = findItem(productId);
                if (item != null) {
                    if (purchased) {
                        item.purchaseState = 1;
                        List<ProductInfo> linkedProducts = item.linkedProducts;
                        if (linkedProducts == null) {
                            linkedProducts = Collections.emptyList();
                        }
                        for (ProductInfo productInfo : linkedProducts) {
                            productInfo.purchaseState = 1;
                        }
                    } else {
                        item.purchaseState = purchase.getPurchaseState();
                    }
                    matched = true;
                }
            }
            // Entitlements and the UI notification happen once per purchased purchase that matched
            // at least one row, even when it lists several products. The target must be a
            // GooglePlayEntitlement, or the cast throws.
            if (purchased && matched) {
                GooglePlayEntitlement googlePlayEntitlement = (GooglePlayEntitlement) callback.target;
                GooglePlayEntitlement.grantEntitlements(googlePlayEntitlement.appContext, purchase);
                googlePlayEntitlement.onFailure.run();
                BillingCallbacks billingCallbacks = googlePlayEntitlement.purchaseUi;
                if (billingCallbacks != null) {
                    billingCallbacks.onPurchaseCompleted(purchase);
                }
            }
        }
    }

}
