// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase (only the members the app calls).
// Built, as in the library, from the purchase JSON and its signature; the stand-in client never makes one
// itself: only a test adds purchases (BillingClient.addPurchaseForTesting).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsedJson;
    private boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
        this.acknowledged = parsedJson.optBoolean("acknowledged", true);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /** Null when the JSON has none (as for a pending purchase). */
    public String getOrderId() {
        String orderId = parsedJson.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }

    public long getPurchaseTime() {
        return parsedJson.optLong("purchaseTime");
    }

    /** JSON purchaseState 0 is PURCHASED, 4 is PENDING, anything else UNSPECIFIED_STATE. */
    public int getPurchaseState() {
        switch (parsedJson.optInt("purchaseState", 1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public List<String> getProducts() {
        return readProducts(parsedJson);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Changes this object; acknowledging never alters a Play Billing Purchase, and only a fresh
     * query shows it acknowledged.
     */
    void markAcknowledged() {
        acknowledged = true;
    }

    /** Null unless the JSON carries a "pendingPurchaseUpdate" object. */
    public PendingPurchaseUpdate getPendingPurchaseUpdate() {
        JSONObject update = parsedJson.optJSONObject("pendingPurchaseUpdate");
        return update == null ? null : new PendingPurchaseUpdate(update);
    }

    static List<String> readProducts(JSONObject json) {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public static final class PendingPurchaseUpdate {
        private final JSONObject json;

        PendingPurchaseUpdate(JSONObject json) {
            this.json = json;
        }

        public List<String> getProducts() {
            return readProducts(json);
        }

        public String getPurchaseToken() {
            return json.optString("purchaseToken");
        }
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
