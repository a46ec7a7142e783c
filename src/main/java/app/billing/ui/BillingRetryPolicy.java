/*
 * Decides whether a failed billing call is worth retrying, judged by transient response codes and
 * a cap on attempts.
 */
package app.billing.ui;

import com.android.billingclient.api.BillingClient;

public abstract class BillingRetryPolicy {
    private static final int MAX_RETRIES = 3;

    public static boolean shouldRetry(int responseCode, int attempt) {
        // Attempts 0, 1 and 2 may retry; attempt 3 or more never does.
        if (attempt >= MAX_RETRIES) return false;
        // -3: SERVICE_TIMEOUT
        return responseCode == -3
                || responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                || responseCode == BillingClient.BillingResponseCode.ERROR
                || responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR
                || responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
    }
}
