package app.callbacks;

import android.app.Activity;
import android.app.BroadcastOptions;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.data.f_2;
import com.google.android.gms.internal.measurement.sd_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.collect.ImmutableList;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.norrofen.shufadaquan.buy.BillingCallbacks;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufazidian.R;

import accessibility.CommandArguments;
import accessibility.ViewCommand;

import home.LockAction;

import activityresult.ActivityResultData;
import activityresult.Handler2;

import analytics.AnalyticsConnector;
import analytics.EventKeysListener;

import analyticsfiam.EventNameRules;
import analyticsfiam.FiamEventListener;

import appstate.AppFlags;

import app.billing.ui.BillingRetryPolicy;
import app.billing.ui.BuyUiRunnable;
import app.billing.ui.GooglePlayEntitlement;

import billing2.BillingEventListener;

import collection.ArrayBackedMap;

import compat.BroadcastCompat;

import delegate.ComponentContainer;
import delegate.MenuPanel;

import app.dispatch.DispatchRunnable;

import displaysupport.FiamLog;
import displaysupport.TimerCallback;

import emoji.EmojiEntry;
import emoji.SpanFilter;

import fragments.ArgFragment;
import fragments.FragmentController;
import fragments.PendingLaunch;

import handlers.MainThreadCallback;

import app.imageloader.ImageManager;

import app.config.MessageBinding;

import inappdisplay.DismissTask;
import inappdisplay.InAppMessageDisplay;

import app.measurement.Logger2;
import app.measurement.MeasurementService;
import measurement.NameMapping;
import measurement.NetworkResponseListener;
import app.measurement.SettingsStore;

import menu.MenuCallback;
import menu.MenuModel;

import modelloading.ModelFactory;

import notification.NotificationParams;

import profiling.ProfileResultListener;

import reactive.Source;
import reactive.SourceResult;
import reactive.SourceTransformer;

import registry.FactoryEntry;

import security.BackgroundExecutor;
import security.PendingRewardedRequest;

import ads.nativeview.BaseWrapper;

import types.TypeSource;

import viewsupport.ViewSupport;

import app.brush.ContinuousWritingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method casts target to the type its callback needs. An instance must be built with the
 * matching target, or the cast throws ClassCastException.
 */
public final class ProxyCallbacks implements ProfileResultListener, SpanFilter, MenuCallback, TimerCallback, NetworkResponseListener, ViewCommand, BackgroundExecutor, Handler2, TypeSource, SourceTransformer, EventKeysListener, f_2, BillingEventListener {

    public Object target;

    public ProxyCallbacks(Object target) {
        this.target = target;
    }

    /**
     * Kind 17 gives an AtomicLong, 19 a synchronized ArrayBackedMap, and any unlisted kind an
     * ArrayList, which findFactoryFor expects.
     */
    public ProxyCallbacks(int kind) {
        switch (kind) {
            case 7: this.target = new Object(); new Handler(Looper.getMainLooper(), new MainThreadCallback(this, 0)); break;
            case 16: this.target = new HashMap(); new HashMap(); break;
            case 17: this.target = new AtomicLong(); break;
            case 19: this.target = Collections.synchronizedMap(new ArrayBackedMap(0));  break;
            default: this.target = new ArrayList();
        }
    }

    public ProxyCallbacks() {
    }

    @Override
    public boolean filterMatchingSpan(CharSequence text, int start, int end, EmojiEntry libraryBuilder) {
        if (TextUtils.equals(text.subSequence(start, end), (String) target)) {
            // The low two bits of flags are kept and bit value 4 is set. For example, 9 becomes 5
            // and 7 stays 7.
            libraryBuilder.flags = (libraryBuilder.flags & 3) | 4;
            return false;
        }

        return true;
    }

    @Override
    public Object subscribeTo(Source upstream) {
        SourceResult subscriber = new SourceResult(upstream);
        upstream.subscribe(new ImageManager(subscriber));
        return subscriber;
    }

    @Override
    public Object getSecurityProvider(String serviceType) throws GeneralSecurityException {
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList<Provider> providers = new ArrayList<Provider>();
        for (String providerName : providerNames) {
            Provider p = Security.getProvider(providerName);
            if (p != null) {
                providers.add(p);
            }
        }
        int nProviders = providers.size();
        Exception exc = null;
        for (int i = 0; i < nProviders; i++) {
            Provider provider = (Provider) providers.get(i);
            try {
                return ((PendingRewardedRequest) target).create(serviceType, provider);
            } catch (Exception ex) {
                // The first failure is kept as the cause. If no provider is installed, the cause
                // is null.
                if (exc == null) {
                    exc = ex;
                }
            }
        }
        // This is thrown when the list is empty or every provider failed.
        throw new GeneralSecurityException("No good Provider found.", exc);
    }

    @Override
    public void b() {
    }

    @Override
    public void selectMenuItemPanel(MenuModel menu, boolean allowCustom) {
        // A submenu is handled through the panel of its root menu.
        ComponentContainer componentContainer = (ComponentContainer) this.target;
        MenuModel rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        MenuModel target = isSubMenu ? rootMenu : menu;
        MenuPanel[] panels = componentContainer.panels;
        int nPanels = panels != null ? panels.length : 0;
        MenuPanel panel = null;
        for (int i = 0; i < nPanels; i++) {
            MenuPanel currentPanel = panels[i];
            if (currentPanel != null && currentPanel.menu == target) {
                panel = currentPanel;
                break;
            }
        }

        if (panel != null) {
            // For a submenu, the panel-closed callback runs before the panel is closed, and
            // allowCustom is ignored.
            if (isSubMenu) {
                componentContainer.callOnPanelClosed(panel.featureId, panel, rootMenu);
                componentContainer.closePanel(panel, true);
            } else {
                componentContainer.closePanel(panel, allowCustom);
            }
        }
    }

    @Override
    public Object getSelf(){
        return this;
    }

    @Override
    public boolean onMenuPrepared(MenuModel menu) {
        ComponentContainer componentContainer = (ComponentContainer) this.target;
        // Only the root menu of a container with an action bar reports the open. The method always
        // returns true.
        if (menu != menu.getRootMenu() || !componentContainer.hasActionBar) {
            return true;
        }

        Window.Callback cb = componentContainer.window.getCallback();
        if (cb != null && !componentContainer.destroyed) {
            cb.onMenuOpened(108, menu);
        }

        return true;
    }

    @Override
    public Type getTypeToken() {
        return (Type) this.target;
    }

    /**
     * Entitlements are granted before the callbacks run, so listeners see updated flags.
     */
    @Override
    public void onSuccess(Purchase purchase) {
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) this.target;
        GooglePlayEntitlement.grantEntitlements(entitlement.appContext, purchase);
        entitlement.onFailure.run();
        BillingCallbacks billingCallbacks = entitlement.purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onPurchaseSuccess(purchase);
        }
    }

    @Override
    public void onActivityResult(Object t) {
        ActivityResultData result = (ActivityResultData) t;
        FragmentController fragmentManager = (FragmentController) this.target;
        // pollFirst pairs results with launches in start order. A result whose fragment is gone
        // still consumes its entry.
        PendingLaunch requestPermissionsFragment = (PendingLaunch) fragmentManager.launchedIntentSenders.pollFirst();
        if (requestPermissionsFragment == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }

        String who = requestPermissionsFragment.who;
        int requestCode = requestPermissionsFragment.requestCode;
        ArgFragment fragment = fragmentManager.fragmentStore.findByWho(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }

        fragment.deliverActivityResult(requestCode, result.resultCode, result.data);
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
        // This stays false until onPurchasesRestored finishes.
        AppFlags.entitlementsLoaded = false;
        entitlement.onSuccess.run();
        if (((GooglePlayEntitlement) target).purchaseUi != null) {
            ((GooglePlayEntitlement)target).purchaseUi.onBillingReady();
        }
    }

    public void onQueryPurchasesFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Query purchase failed: " + billingResult.getDebugMessage());
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        GooglePlayEntitlement.scheduleRetry(entitlement, billingResult);
        BillingCallbacks billingCallbacks = entitlement.purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onQueryPurchasesFailed(billingResult);
        }
    }

    public void onPurchasesRestored(ArrayList purchases) {
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        // A successful restore cancels any scheduled retry and resets its counter.
        entitlement.mainHandler.removeCallbacks(entitlement.retryRunnable);
        entitlement.retryPending = false;
        entitlement.retryState.b = 0;
        Context context = ((GooglePlayEntitlement) target).appContext;
        // All three SKU flags are reset before regranting, so a purchase missing from this list no
        // longer counts as owned.
        c_2.H(context, context.getString(R.string.sku_remove_ads), false);
        c_2.H(context, context.getString(R.string.sku_monthly_subscription), false);
        c_2.H(context, context.getString(R.string.sku_yearly_subscription), false);
        boolean hasPremiumSubscription = false;
        boolean hasRemoveAds = false;
        for (Object obj : purchases) {
            Purchase purchase = (Purchase) obj;
            // Only purchases in state 1 (PURCHASED) grant anything. Pending and unspecified
            // purchases are ignored in both passes.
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
        c_2.H(context, "premium_subscription_active", hasPremiumSubscription);
        c_2.H(context, "remove_ads", hasRemoveAds);

        GooglePlayEntitlement current = (GooglePlayEntitlement) this.target;
        Context context2 = current.appContext;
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
                    // Only the first subscription product of each pending update counts. A later
                    // purchase overrides an earlier one.
                    for (String product : pendingPurchaseUpdate.getProducts()) {
                        if (GooglePlayEntitlement.isSubscriptionSku(context2, product)) {
                            activeSub = product;
                            break;
                        }
                    }
                }
            }
        }
        // With no pending update, a stored target that differs from every owned subscription is
        // kept as the pending product. For example, owning monthly with target yearly keeps
        // yearly.
        String current2 = current.targetProductId;
        if (activeSub == null && current2 != null && !toBeDeactivated.isEmpty() && !toBeDeactivated.contains(current2)) {
            activeSub = current2;
        }
        // A null activeSub always reaches setPendingProduct. Owning only the target subscription
        // therefore clears the pending product.
        if (activeSub == null || !activeSub.equals(current.targetProductId)) {
            current.setPendingProduct(activeSub);
        }
        // The flag cleared in onBillingReady is set again only after all entitlement flags have
        // been rewritten.
        AppFlags.entitlementsLoaded = true;
        ((GooglePlayEntitlement) target).onFailure.run();
        BillingCallbacks billingCallbacks = ((GooglePlayEntitlement) target).purchaseUi;
        if (billingCallbacks != null) {
            billingCallbacks.onPurchasesRestored(purchases);
        }
    }

    public void onLaunchBillingFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Launch billing flow failed: " + billingResult.getDebugMessage());
        BillingCallbacks billingCallbacks = ((GooglePlayEntitlement) target).purchaseUi;
        if (billingCallbacks != null) {
            BuyFragment fragment = billingCallbacks.fragment;
            Log.e("BuyFragment", "Launch billing flow failed: " + billingResult.getDebugMessage());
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
            fragment.runOnUiThreadIfReady(new LockAction(23, billingCallbacks, billingResult));
        }
    }

    public void onProductDetailsFailed(BillingResult billingResult) {
        Log.e("GooglePlayEntitlement", "Query product details failed: " + billingResult.getDebugMessage());
        GooglePlayEntitlement entitlement = (GooglePlayEntitlement) target;
        sd_2 state = entitlement.retryState;
        boolean isGooglePlayStopped = entitlement.stopped;
        // A reconnect is scheduled only while a purchase UI is attached, billing is not stopped,
        // and no retry or reconnect is already waiting.
        if (!isGooglePlayStopped && entitlement.purchaseUi != null && !entitlement.retryPending && !entitlement.connectPending) {
            if (BillingRetryPolicy.shouldRetry(billingResult.getResponseCode(), state.c)) {
                int retries = state.c + 1;
                state.c = retries;
                // This blocks the check above, so later failures cannot queue a second reconnect
                // while this one is pending.
                entitlement.connectPending = true;
                // Shift binds looser than minus, so the shift is max(1, min(retries, 3)) - 1.
                // Retries 1, 2 and 3 or more wait 1000, 2000 and 4000 ms, so the delay never
                // exceeds 4 s.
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

    @Override
    public Object d() {
        // The position is reset to 0 so callers read from the start. The limit is unchanged, and
        // the same buffer is returned.
        ByteBuffer bbuf = (ByteBuffer) target;
        ((Buffer) bbuf).position(0);
        return bbuf;
    }

    @Override
    public void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onProfileInstallResult(int resultCode, Object data) {
        String tag = "ProfileInstaller";
        String message;
        switch (resultCode) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            // Code 9 and unknown codes log an empty message but are still forwarded to the
            // receiver.
            default:
                message = "";
        }

        // For codes 6, 7 and 8, data must be a Throwable or null, or the cast throws.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e(tag, message, (Throwable) data);
        } else {
            Log.d(tag, message);
        }
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }

    @Override
    public boolean perform(View child, CommandArguments secondaryProgressEventListener) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) target;
        // If the behavior declines the child, nothing moves and false is returned.
        if (!swipeDismissBehavior.e(child)) {
            return false;
        }

        boolean rtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int direction = swipeDismissBehavior.d;
        // Direction 0 under RTL, or 1 under LTR, moves the child left. For example, width 300
        // under LTR with direction 0 gives +300.
        boolean forward = (direction == 0 && rtl) || (direction == 1 && !rtl);
        int width = forward ? -child.getWidth() : child.getWidth();
        WeakHashMap weakHashMap = ViewSupport.viewProperties;
        child.offsetLeftAndRight(width);

        child.setAlpha(0.0f);
        return true;
    }

    @Override
    public void dismissInAppMessage() {
        DismissTask callbacksImpl = (DismissTask) target;
        InAppMessageDisplay inAppMessageStreamManager = callbacksImpl.display;
        // AUTO dismissal is reported only when both the message and callbacks are set. The
        // clearing below always runs, so a repeat call reports nothing.
        if (inAppMessageStreamManager.currentMessage != null && inAppMessageStreamManager.callbacks != null) {
            ((MessageBinding) inAppMessageStreamManager.callbacks)
                    .dismiss(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.AUTO);
        }

        Activity activity = callbacksImpl.activity;
        FiamLog.debug("Dismissing fiam");
        inAppMessageStreamManager.removeDisplayedMessage(activity);
        inAppMessageStreamManager.currentMessage = null;
        inAppMessageStreamManager.callbacks = null;
    }

    @Override
    public void onDeferredDeepLinkResponse(int status, Throwable response, byte[] purchases) {
        MeasurementService measurementService = ((MeasurementService) target);
        Logger2 logger = measurementService.logger;
        // Only 200, 204 and 304 go on; every other status is logged and dropped.
        if (status != 200 && status != 204) {
            if (status == 304) {
                // Not modified
            } else {
                MeasurementService.checkLogger(logger);
                logger.warning.logWithTwoArgs(status, response, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }
        }

        if (response != null) {
            MeasurementService.checkLogger(logger);
            logger.warning.logWithTwoArgs(status, response, "Network Request for Deferred Deep Link failed. response, exception");
            return;
        }

        SettingsStore settingsStore = measurementService.settings;
        MeasurementService.checkComponent(settingsStore);
        // This is set before the body is checked, so an empty or invalid reply still counts as
        // retrieved.
        settingsStore.deepLinkRetrieved.set(true);
        if (purchases == null || purchases.length == 0) {
            MeasurementService.checkLogger(logger);
            logger.verbose.log("Deferred Deep Link response empty.");
            return;
        }

        try {
            // The bytes are decoded with the platform default charset.
            String json = new String(purchases);
            JSONObject jSONObject = new JSONObject(json);
            String deepLink = jSONObject.optString("deeplink", "");
            if (TextUtils.isEmpty(deepLink)) {
                MeasurementService.checkLogger(logger);
                logger.verbose.log("Deferred Deep Link is empty.");
                return;
            }

            String gclid = jSONObject.optString("gclid", "");
            String gbraid = jSONObject.optString("gbraid", "");
            String gadSource = jSONObject.optString("gad_source", "");
            double timestamp = jSONObject.optDouble("timestamp", 0.0);
            Bundle params = new Bundle();
            BaseWrapper baseWrapperObj = measurementService.baseWrapper;
            MeasurementService.checkComponent(baseWrapperObj);
            MeasurementService owner = (MeasurementService) baseWrapperObj.service;
            if (!TextUtils.isEmpty(deepLink)) {
                Context context = owner.context;
                // Only accept a deep link that some activity can open
                List<ResolveInfo> activities = context.getPackageManager()
                        .queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0);
                if (activities != null && !activities.isEmpty()) {
                    if (!TextUtils.isEmpty(gbraid)) {
                        params.putString("gbraid", gbraid);
                    }
                    if (!TextUtils.isEmpty(gadSource)) {
                        params.putString("gad_source", gadSource);
                    }
                    // gbraid and gad_source are added only when non-empty. gclid is always added,
                    // even when empty.
                    params.putString("gclid", gclid);
                    params.putString("_cis", "ddp");
                    measurementService.eventLogger.logEvent("auto", "_cmp", params);
                    if (!TextUtils.isEmpty(deepLink)) {
                        try {
                            SharedPreferences.Editor editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs",
                                    0).edit();
                            editor.putString("deeplink", deepLink);
                            // The double is stored as raw long bits, so readers must use
                            // Double.longBitsToDouble.
                            editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                            // If the commit fails, no broadcast is sent.
                            if (!editor.commit()) {
                                return;
                            }
                        } catch (RuntimeException e) {
                            Logger2 ownerLogger = ((MeasurementService) baseWrapperObj.service).logger;
                            MeasurementService.checkLogger(ownerLogger);
                            ownerLogger.error.logWithArg(e, "Failed to persist Deferred Deep Link. exception");
                            return;
                        }
                        Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                        Context broadcastContext = owner.context;
                        // From API 34 the broadcast is sent with BroadcastOptions. Older releases
                        // use a plain sendBroadcast.
                        if (Build.VERSION.SDK_INT < 34) {
                            broadcastContext.sendBroadcast(intent);
                            return;
                        }
                        BroadcastCompat.sendBroadcast(broadcastContext, intent,
                                BroadcastCompat.applyOptions(BroadcastOptions.makeBasic()).toBundle());
                        return;
                    }
                    return;
                }
            }
            // This is reached when no activity can handle the deep link.
            MeasurementService.checkLogger(logger);
            logger.warning.logWithThreeArgs("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
        } catch (JSONException e) {
            MeasurementService.checkLogger(logger);
            logger.error.logWithArg(e, "Failed to parse the Deferred Deep Link response. exception");
        }
    }

    @Override
    public void updateAnalyticsKeys(Set keys) {
        AnalyticsConnector connector = (AnalyticsConnector) this.target;
        ConcurrentHashMap concurrentHashMap = connector.listeners;
        if (!concurrentHashMap.containsKey("fiam")) {
            return;
        }
        // With no keys, the listener's current names are left as they are. Otherwise they are
        // replaced, and the set ends up empty if every key is rejected.
        if (concurrentHashMap.get("fiam") == null || keys == null || keys.isEmpty()) {
            return;
        }
        HashSet hashSet = ((FiamEventListener) connector.listeners.get("fiam")).eventNames;
        hashSet.clear();
        HashSet hashSet2 = new HashSet();
        // Keep at most 50 names that are valid identifiers, in their mapped form
        nextKey:
        for (String key : (Set<String>) keys) {
            // The cap of 50 counts names after mapping and de-duplication.
            if (hashSet2.size() >= 50) {
                break;
            }

            // The two passes together require a letter first, then only letters, digits or
            // underscores. "a_b1" passes, while "_foo" and "a-b" are dropped.
            ImmutableList immutableList = EventNameRules.names;
            if (key == null || key.length() == 0) {
                continue;
            }
            int codePointAt = key.codePointAt(0);
            if (!Character.isLetter(codePointAt)) {
                if (codePointAt != 95) {
                    continue;
                }
                codePointAt = 95;
            }

            int length = key.length();
            int nextCodePoint;
            for (int charCount = Character.charCount(codePointAt); charCount < length; charCount += Character.charCount(nextCodePoint)) {
                nextCodePoint = key.codePointAt(charCount);
                if (nextCodePoint != 95 && !Character.isLetterOrDigit(nextCodePoint)) {
                    continue nextKey;
                }
            }

            if (key.length() == 0) {
                continue;
            }
            int codePointAt2 = key.codePointAt(0);
            if (!Character.isLetter(codePointAt2)) {
                continue;
            }
            int length2 = key.length();
            int nextCodePoint2;
            for (int charCount2 = Character.charCount(codePointAt2); charCount2 < length2; charCount2 += Character.charCount(nextCodePoint2)) {
                nextCodePoint2 = key.codePointAt(charCount2);
                if (nextCodePoint2 != 95 && !Character.isLetterOrDigit(nextCodePoint2)) {
                    continue nextKey;
                }
            }

            // A key with a mapped form is stored under that form, so two keys can collapse into
            // one.
            String mapped = NameMapping.mapName(key, NameMapping.fromNames, NameMapping.toNames);
            if (mapped != null) {
                key = mapped;
            }
            hashSet2.add(key);
        }

        hashSet.addAll(hashSet2);
    }

    public synchronized ModelFactory findFactoryFor(Class itemClass) {
        int n = ((ArrayList) this.target).size();
        // The first entry whose data class is a supertype of itemClass wins, so list order
        // matters. Null means no match.
        for (int i = 0; i < n; i++) {
            FactoryEntry itemRef = (FactoryEntry) ((ArrayList) this.target).get(i);
            if (itemRef.dataClass.isAssignableFrom(itemClass)) {
                return itemRef.factory;
            }
        }

        return null;
    }

    public String getAppLabel() {
        ArgFragment fragment = (ContinuousWritingFragment) target;
        CharSequence label = fragment.requireContext().getApplicationInfo().loadLabel(fragment.requireContext().getPackageManager());
        // An empty or missing label falls back to a fixed folder name.
        return label == null || label.length() == 0 ?
                "ContinuousWriting" : label.toString();
    }

    public void saveBitmapToMediaStore(Bitmap bitmap) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + getAppLabel());
        // IS_PENDING 1 keeps the row hidden until the JPEG is written. RELATIVE_PATH and
        // IS_PENDING need API 29 or newer.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContinuousWritingFragment continuousWritingFragment = (ContinuousWritingFragment) target;
        ContentResolver resolver = continuousWritingFragment.requireContext().getContentResolver();
        Uri bytesUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (bytesUri == null) throw new IOException("MediaStore insert failed");

        try (OutputStream os = resolver.openOutputStream(bytesUri)) {
            if (os == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 96, os))
                throw new IOException("Image write failed");
        } catch (IOException ioException) {
            // On a null stream or a failed write the row is deleted, so no empty entry stays
            // behind.
            resolver.delete(bytesUri, null, null);
            throw ioException;
        }

        values.clear();
        // Clearing IS_PENDING publishes the finished image.
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        resolver.update(bytesUri, values, null, null);
    }

    public void saveBitmapToPictures(Bitmap bitmap) throws IOException {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File appDir = new File(picturesDir, getAppLabel());
        // An existing directory is reused. An IOException is thrown only when it is absent and
        // cannot be created.
        if (!appDir.exists() && !appDir.mkdirs()) throw new IOException("Directory creation failed");

        File bytesFile = new File(appDir, System.currentTimeMillis() + ".jpg");

        try (OutputStream os = new FileOutputStream(bytesFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 96, os))
                throw new IOException("Image write failed");
        }

        ContinuousWritingFragment continuousWritingFragment = (ContinuousWritingFragment) target;
        // The scan is asynchronous with no callback, so the image may appear in the gallery after
        // this returns.
        MediaScannerConnection.scanFile(continuousWritingFragment.requireContext(), new String[]{bytesFile.toString()}, new String[]{"image/jpeg"}, null);

    }

    public void notifyOnUiThread(NotificationParams params, String id) {
        ArgFragment fragment = (ContinuousWritingFragment) this.target;
        // A detached fragment is skipped, because requireActivity would throw.
        if (fragment.getHostActivity() == null) return;
        fragment.requireActivity().runOnUiThread(new DispatchRunnable(
                12, this, id, params));
    }

    /**
     * volatile makes a newly assigned instance visible to other threads.
     */
    public static volatile ProxyCallbacks sharedInstance;
    public static ProxyCallbacks fallbackInstance;
}
