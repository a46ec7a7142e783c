package billing2;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.billing.ui.GooglePlayEntitlement;

/**
 * Setup answer of one billing client. Only while the client and session are still the manager's
 * current ones: a failure goes to the callbacks (which retry), a success loads products and
 * purchases when the purchase page is open, else only the purchases.
 */
public final class ConnectionListener implements BillingClientStateListener {
    public final BillingManager manager;
    public final BillingClient client;
    public final long sessionId;

    public ConnectionListener(BillingManager manager, BillingClient client, long sessionId) {
        this.manager = manager;
        this.client = client;
        this.sessionId = sessionId;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (!manager.isCurrentSession(client, sessionId)) return;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            manager.callback.onSetupFailed(result);
            return;
        }
        if (((GooglePlayEntitlement) manager.callback.target).purchaseUi != null) {
            manager.start();
        } else {
            manager.refreshPurchases(true);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The client was built with automatic service reconnection: the next request reconnects.
        Log.w("MyGoogleBilling", "Billing service disconnected (session " + sessionId + ")");
    }
}
