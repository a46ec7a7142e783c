/*
 * Adapts billing-client events and a drawing screen's save and notify requests onto one untyped
 * target, which each method casts to the type it needs. The billing methods treat the target as a
 * GooglePlayEntitlement, update its retry state, ad flags and target product, and pass each result
 * to the attached purchaseUi when there is one. The save and notify methods treat the target as a
 * ContinuousWritingFragment instead, so an instance only serves the methods that match its
 * target's type. In the billing flow, onBillingReady clears AppFlags.entitlementsLoaded, and
 * onPurchasesRestored rebuilds the entitlement flags and sets it back to true.
 */
package app.callbacks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import download.AdPolicy;
import app.billing.ui.RetryState;
import com.norrofen.shufadaquan.buy.BillingCallbacks;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufazidian.R;

import home.LockAction;

import flags.AppFlags;

import app.billing.ui.BillingRetryPolicy;
import app.billing.ui.BuyUiRunnable;
import app.billing.ui.GooglePlayEntitlement;

import billing2.BillingEventListener;

import af.DispatchRunnable;

import androidx.fragment.app.Fragment;

import notification.NotificationParams;

import app.brush.ContinuousWritingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ProxyCallbacks implements BillingEventListener {

    /**
     * Each method casts this to a different class, so calling a method whose cast does not match
     * the target throws ClassCastException.
     */
    public Object target;

    public ProxyCallbacks(Object target) {
        this.target = target;
    }

    /**
     * Leaves target null, so any method that reads a field or calls through the target throws
     * NullPointerException until target is assigned.
     */
    public ProxyCallbacks() {
    }

    @Override
    public void onSuccess(Purchase purchase) {
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) this.target;
        GooglePlayEntitlement.grantEntitlements(entitlement.appContext, purchase);
        // Runs the same onFailure runnable that onPurchasesRestored runs after it has reloaded
        // entitlements, once the purchase has been granted.
        entitlement.onFailure.run();
        BillingCallbacks billingCallbacks = entitlement.purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onPurchaseAcknowledged(purchase);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        BillingCallbacks billingCallbacks = ((GooglePlayEntitlement) target).purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onPurchasesUpdated(billingResult, purchases);
        }
    }

    public void onBillingReady() {
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        // Cleared before onSuccess runs, so readers of the flag see entitlements as not loaded
        // until onPurchasesRestored sets it true.
        AppFlags.entitlementsLoaded = false;
        entitlement.onSuccess.run();
        if (((GooglePlayEntitlement) target).purchaseUi != null) {
            ((GooglePlayEntitlement)target).purchaseUi.onQueryStarted();
        }
    }

    public void onQueryPurchasesFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Query purchase failed: " + billingResult.getDebugMessage());
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        GooglePlayEntitlement.maybeScheduleRetry(entitlement, billingResult);
        BillingCallbacks billingCallbacks = entitlement.purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onQueryPurchaseFailed(billingResult);
        }
    }

    public void onPurchasesRestored(ArrayList purchases) {
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        // A successful purchase query ends the retry cycle: this cancels any queued retry and
        // clears the pending flag and the refresh counter, so the next failure starts counting
        // from zero.
        entitlement.mainHandler.removeCallbacks(entitlement.retryRunnable);
        entitlement.retryPending = false;
        entitlement.retryState.refreshRetryCount = 0;
        Context context = ((GooglePlayEntitlement) target).appContext;
        // The three per-SKU flags are reset to false before the loop, so a product missing from
        // this result keeps no earlier true value unless grantEntitlements writes it again.
        AdPolicy.put(context, context.getString(R.string.sku_remove_ads), false);
        AdPolicy.put(context, context.getString(R.string.sku_monthly_subscription), false);
        AdPolicy.put(context, context.getString(R.string.sku_yearly_subscription), false);
        boolean hasPremiumSubscription = false;
        boolean hasRemoveAds = false;
        for (Object obj : purchases) {
            Purchase purchase = (Purchase) obj;
            // State 1 is the Play Billing PURCHASED state, so pending purchases and null entries
            // grant nothing and count toward neither summary flag.
            if (purchase != null && purchase.getPurchaseState() == 1) {
                GooglePlayEntitlement.grantEntitlements(context, purchase);
                for (String product : purchase.getProducts()) {
                    if (GooglePlayEntitlement.isSubscriptionSku(context, product)) {
                        hasPremiumSubscription = true;
                    } else if (context.getString(R.string.sku_remove_ads).equals(product)) {
                        hasRemoveAds = true;
                    }
                }
            }
        }
        // For example, a list with one yearly subscription and no remove-ads purchase stores
        // premium_subscription_active true and remove_ads false.
        AdPolicy.put(context, "premium_subscription_active", hasPremiumSubscription);
        AdPolicy.put(context, "remove_ads", hasRemoveAds);

        GooglePlayEntitlement current = (GooglePlayEntitlement) this.target;
        Context context2 = current.appContext;
        // The second pass collects every owned subscription SKU and picks a subscription from any
        // pending update. The break only leaves the inner loop, so the last purchase with a
        // pending subscription update decides activeSub.
        ArrayList<String> toBeDeactivated = new ArrayList<>();
        String activeSub = null;
        for (Object obj : purchases) {
            Purchase purchase = (Purchase) obj;
            if (purchase != null && purchase.getPurchaseState() == 1) {
                for (String product : purchase.getProducts()) {
                    if (GooglePlayEntitlement.isSubscriptionSku(context2, product)) {
                        toBeDeactivated.add(product);
                    }
                }
                Purchase.PendingPurchaseUpdate pendingPurchaseUpdate = purchase.getPendingPurchaseUpdate();
                if (pendingPurchaseUpdate != null) {
                    for (String product : pendingPurchaseUpdate.getProducts()) {
                        if (GooglePlayEntitlement.isSubscriptionSku(context2, product)) {
                            activeSub = product;
                            break;
                        }
                    }
                }
            }
        }
        String current2 = current.targetProductId;
        // Keeps the current target when nothing is pending, some subscription is owned, and the
        // target is not one of them. Example: owned ["monthly"], target "yearly" gives activeSub
        // "yearly". If the target is "monthly" instead, activeSub stays null.
        if (activeSub == null && current2 != null && !toBeDeactivated.isEmpty() && !toBeDeactivated.contains(current2)) {
            activeSub = current2;
        }
        // A changed product calls the setter, and so does null even when the target is already
        // null.
        if (activeSub == null || !activeSub.equals(current.targetProductId)) {
            current.setTargetProductId(activeSub);
        }
        // Set before the runnable and the UI callback so both see entitlements as loaded.
        AppFlags.entitlementsLoaded = true;
        ((GooglePlayEntitlement) target).onFailure.run();
        BillingCallbacks billingCallbacks = ((GooglePlayEntitlement) target).purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onPurchasesQueried(purchases);
        }
    }

    public void onLaunchBillingFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Launch billing flow failed: " + billingResult.getDebugMessage());
        BillingCallbacks billingCallbacks = ((GooglePlayEntitlement) target).purchaseUi;
        if (billingCallbacks != null) {
            BuyFragment fragment = billingCallbacks.fragment;
            Log.e("BuyFragment", "Launch billing flow failed: " + billingResult.getDebugMessage());
            // pendingSku is read for the failure report before resetPendingPurchase runs, and the
            // error message is shown afterwards.
            BuyFragment.sendPurchaseFailed(fragment, "launch_billing_flow", fragment.pendingSku, billingResult);
            fragment.resetPendingPurchase();
            fragment.showError(R.string.google_billing_launch_flow_failed);
        }
    }

    @Override
    public void onAcknowledgeFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Acknowledge purchase failed: " + billingResult.getDebugMessage());
        BillingCallbacks billingCallbacks = ((GooglePlayEntitlement) target).purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onAcknowledgeFailed(billingResult);
        }
    }

    public void onRestorePurchaseFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Restore purchase failed: " + billingResult.getDebugMessage());
        BillingCallbacks billingCallbacks = ((GooglePlayEntitlement) target).purchaseUi;
        if (billingCallbacks != null) {
            BuyFragment fragment = billingCallbacks.fragment;
            Log.e("BuyFragment", "Restore purchase failed: " + billingResult.getDebugMessage());
            Bundle params = new Bundle();
            BuyFragment.putReasonCode(params, billingResult);
            fragment.logEvent(params, "restore_purchase_failed");
            // The UI reaction is handed to runOnUiThreadIfReady with the callbacks and the result
            // rather than run on this callback's thread.
            fragment.runOnUiThreadIfReady(new LockAction(23, billingCallbacks, billingResult));
        }
    }

    public void onProductDetailsFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Query product details failed: " + billingResult.getDebugMessage());
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        RetryState state = entitlement.retryState;
        boolean isGooglePlayStopped = entitlement.stopped;
        // Schedules a reconnect only if billing is not stopped, a purchase page is attached, and
        // neither a retry nor a reconnect is already pending, so failures do not stack reconnects.
        if (!isGooglePlayStopped && entitlement.purchaseUi != null && !entitlement.retryPending && !entitlement.connectPending) {
            if (BillingRetryPolicy.shouldRetry(billingResult.getResponseCode(), state.pageRetryCount)) {
                int retries = state.pageRetryCount + 1;
                state.pageRetryCount = retries;
                entitlement.connectPending = true;
                // Shift binds looser than minus, so this is 1000 << (clamped count - 1). Retry 1
                // waits 1000 ms, retry 2 waits 2000 ms, and retry 3 or later waits 4000 ms.
                // connectPending blocks another schedule until it is cleared.
                long delay = 1000L << Math.max(1, Math.min(retries, 3)) - 1;
                entitlement.mainHandler.postDelayed(entitlement.reconnectRunnable, delay);
            }
        }

        BillingCallbacks billingCallbacks = entitlement.purchaseUi;
        if (billingCallbacks != null) {
            BuyFragment fragment = billingCallbacks.fragment;
            Log.e("BuyFragment", "Query product details failed: " + billingResult.getDebugMessage());
            BuyFragment.sendBillingError(fragment, "query_product", billingResult);
            String message = fragment.getString(R.string.google_billing_query_product_failed);
            // The error reaches the page through runOnUiThreadIfReady even when no retry was
            // scheduled.
            fragment.runOnUiThreadIfReady(new BuyUiRunnable(fragment, message, 0));
        }
    }

    public void onBillingResult(BillingResult billingResult) {
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        BillingCallbacks billingCallbacks = entitlement.purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onBillingResult(billingResult);
        }
    }

    /**
     * The client could not connect: retried like a failed purchase query, and the purchase page,
     * if open, shows the setup error.
     */
    public void onSetupFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Billing setup failed: " + billingResult.getDebugMessage());
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        // A setup failure goes through the same retry decision as a failed purchase query.
        GooglePlayEntitlement.maybeScheduleRetry(entitlement, billingResult);
        if (entitlement.purchaseUi != null) {
            entitlement.purchaseUi.onSetupFailed(billingResult);
        }
    }

    public String getAppLabel() {
        Fragment fragment = (ContinuousWritingFragment) target;
        // The label names the Pictures subfolder in both save methods, and "ContinuousWriting" is
        // used when it is null or empty.
        CharSequence label = fragment.requireContext().getApplicationInfo().loadLabel(fragment.requireContext().getPackageManager());
        return label == null || label.length() == 0 ?
                "ContinuousWriting" : label.toString();
    }

    public void saveBitmapToMediaStore(Bitmap bitmap) throws IOException {
        ContentValues values = new ContentValues();
        // The file name is the current epoch milliseconds, for example 1700000000000.jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + getAppLabel());
        // RELATIVE_PATH and IS_PENDING are MediaStore columns from API 29. While IS_PENDING is 1,
        // other apps do not see the entry, and it is cleared only after a full write.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContinuousWritingFragment continuousWritingFragment = (ContinuousWritingFragment) target;
        ContentResolver resolver = continuousWritingFragment.requireContext().getContentResolver();
        Uri bytesUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null insert leaves no row behind, so it fails without any cleanup.
        if (bytesUri == null) throw new IOException("MediaStore insert failed");

        try (OutputStream os = resolver.openOutputStream(bytesUri)) {
            // JPEG quality 96. A null stream or a false compress becomes an IOException, so both
            // failures reach the same cleanup.
            if (os == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 96, os))
                throw new IOException("Image write failed");
        } catch (IOException ioException) {
            // Deletes the half-made row before rethrowing, so a failed save leaves no pending
            // entry.
            resolver.delete(bytesUri, null, null);
            throw ioException;
        }

        values.clear();
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        // Only IS_PENDING is sent in this update, which publishes the finished image.
        resolver.update(bytesUri, values, null, null);
    }

    public void saveBitmapToPictures(Bitmap bitmap) throws IOException {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File appDir = new File(picturesDir, getAppLabel());
        // The exists check comes first because mkdirs returns false for a directory that already
        // exists.
        if (!appDir.exists() && !appDir.mkdirs()) throw new IOException("Directory creation failed");

        File bytesFile = new File(appDir, System.currentTimeMillis() + ".jpg");

        // Try-with-resources closes the stream whether or not compress succeeds.
        try (OutputStream os = new FileOutputStream(bytesFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 96, os))
                throw new IOException("Image write failed");
        }

        ContinuousWritingFragment continuousWritingFragment = (ContinuousWritingFragment) target;
        // Registers the new file with the media scanner so galleries can list it. The null
        // callback means nothing waits for the scan.
        MediaScannerConnection.scanFile(continuousWritingFragment.requireContext(), new String[]{bytesFile.toString()}, new String[]{"image/jpeg"}, null);

    }

    public void notifyOnUiThread(NotificationParams params, String id) {
        Fragment fragment = (ContinuousWritingFragment) this.target;
        // Returns silently when the fragment is detached, since requireActivity would throw.
        if (fragment.getActivity() == null) return;
        fragment.requireActivity().runOnUiThread(new DispatchRunnable(
                12, this, id, params));
    }

    /**
     * sharedInstance is volatile so a write is visible to other threads, while fallbackInstance
     * has no such guarantee.
     */
    public static volatile ProxyCallbacks sharedInstance;
    public static ProxyCallbacks fallbackInstance;
}
