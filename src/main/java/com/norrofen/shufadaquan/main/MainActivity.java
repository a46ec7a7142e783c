/*
 * Hosts the single fragment container and ties together system-bar styling, fullscreen switching,
 * ad consent and setup, rewarded-ad requests, billing teardown and analytics naming. onCreate
 * creates the rewarded-ad helper, paints the window and two inset-driven color strips with
 * systemBarColor, registers fragment callbacks, and adds MainFragment on a fresh start.
 * showRewardedAd checks whether ads are allowed and whether consent exists before handing off to
 * showRewardedAdNow. When a consent request is already out, the call is parked in
 * pendingRewardedRequest until resumePendingRewarded takes it. The rewarded helper's fields are
 * read and changed only under its own monitor, both here and in onDestroy, which clears them.
 */
package com.norrofen.shufadaquan.main;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import app.ads.MessageDisplayer;

import writing.WritingHost;
import app.writing.ActivityHost;
import app.writing.AnalyticsHost;

import com.android.billingclient.api.BillingClient;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.norrofen.shufadaquan.base.BaseActivity;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufazidian.R;

import app.brush.HostActivity;

import brush.BrushHost;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import flags.AppFlags;

import java.util.List;

import app.measurement.RateLimiter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.main.support.RewardEarnedRecord;
import app.main.support.StringPair;
import app.main.support.MainActivityTask;
import app.main.support.ViewActionRunnable;
import app.main.support.InsetsListener;
import app.main.support.MainFragmentCallbacks;
import app.main.support.ConsentInfoListener;
import app.main.support.ActivityHolder;

import androidx.core.view.WindowCompat;

import ads.NetworkAdapter;
import app.ads2.AdsInitializer;
import ads.AdReleasable;
import app.ads2.AdaptiveBanner;
import app.ads2.InterstitialAd;
import app.ads2.RewardedAdHelper;
import app.ads2.RewardedAdKey;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.billing.ui.ActivityProvider;
import app.billing.ui.GooglePlayEntitlement;

import practice.PracticeHost;

import copybook.CopybookHost;
import copybook.BackPressHandler;

import app.analytics.ScreenNameRules;
import app.analytics.AnalyticsLogger;

import app.tasks.ExecutorTask;
import app.state2.TaggedHolder;
import runner.dispatch.DispatchRunnable;
import home.LockAction;
import download.AdPolicy;
import toast.Logger2;
import reward.CallbackData;
import billing2.BillingManager;
import counter.SequenceCounter;

/**
 * Nearly all state sits in public, non-final fields that several methods below read and reset in a
 * set order. Before changing what one field means, check every method that touches it.
 */
public class MainActivity extends BaseActivity
        implements NetworkAdapter, WritingHost, ActivityHost, AnalyticsHost, HostActivity, BrushHost, PracticeHost, CopybookHost, ActivityProvider {

    public static final int DEFAULT_ZERO = 0;

    // Banner广告
    public AdaptiveBanner bannerAdController;
    /**
     * Looked up in onCreate and hidden at once. refreshAds then either fills it after a remote
     * config load or empties and hides it.
     */
    public FrameLayout adBannerContainer;

    /**
     * Registered as a field initializer so registration happens before the activity is created, as
     * registerForActivityResult requires. requestNotificationPermission launches it for
     * POST_NOTIFICATIONS.
     */
    public final
    ActivityResultLauncher<String>
            permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> {
                // 权限结果回调，暂时不需要处理
            }
    );
    public long lastTimestamp = 0;
    // ==================== 激励广告 ====================
    public RewardedAdHelper rewardedAdController;

    // 全屏状态管理
    public View contentView;
    /**
     * True while setFullscreen holds a saved copy of the content view's padding. It stops a second
     * fullscreen call from saving the already-cleared zeros over the real values.
     */
    public boolean contentPadded;
    public View topBannerView;
    public View bottomBannerView;
    /**
     * Snapshot taken on entering fullscreen and written back on leaving it. The values mean
     * something only while contentPadded is true.
     */
    public int savedPaddingLeft, savedPaddingTop, savedPaddingRight, savedPaddingBottom;
    public boolean savedFitsSystemWindows;
    /**
     * Read once in onCreate. It paints both color strips, and below API 35 it is also the window's
     * status and navigation bar color.
     */
    public int systemBarColor;
    public GooglePlayEntitlement adManager;
    /**
     * Set by initConsent before the consent request is sent, and nothing in this class clears it.
     * showRewardedAd uses it to tell an answer still awaited apart from consent never asked.
     */
    public boolean consentRequested;
    public boolean consentInProgress;
    /**
     * Makes requestNotificationPermission a one-shot for this activity instance.
     */
    public boolean notificationRequested;
    /**
     * Remembers a permission request made before the activity reached RESUMED, so onPostResume can
     * retry it.
     */
    public boolean pendingNotificationPermission;
    /**
     * Volatile so the flag is visible across threads. initAds sets it before starting SDK setup,
     * so later calls return at once.
     */
    public volatile boolean gmsInitStarted = false;
    /**
     * Holds at most one parked rewarded request. A newer parked call replaces it, and
     * resumePendingRewarded clears it before using it.
     */
    public RewardEarnedRecord pendingRewardedRequest;
    public boolean adShowPending;

    /**
     * Walks fragments from last added to first, so the most recently added fragment that is
     * visible and resumed and has a view wins. Each candidate's children are searched first, so
     * the deepest named screen beats its parent. Example: a resumed MainFragment with a resumed
     * named child returns the child's name; if the child has no name, MainFragment's own name is
     * used. A candidate with no name is passed over, and null is returned when nothing qualifies.
     */
    public static String resolveTopScreenName(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (!f.isAdded() || f.isHidden() || !f.isResumed() || f.getView() == null) continue;
            String nested = resolveTopScreenName(f.getChildFragmentManager());
            if (nested != null) return nested;
            // BaseFragment subclasses name themselves. Any other fragment is looked up by its
            // fully qualified class name in ScreenNameRules.fragmentScreens.
            String name = f instanceof BaseFragment ? ((BaseFragment) f).getPageName() : (String) ScreenNameRules.fragmentScreens.get(f.getClass().getName());
            if (name != null) return name;
        }
        return null;
    }

    /**
     * Maps "creation" and "lanrotia" to their reported ids. Any other value is kept only if
     * ScreenNameRules accepts it, otherwise it becomes "unknown"; a null value goes straight to
     * that check.
     */
    public static String normalizeFeatureId(String feature) {
        if ("creation".equals(feature)) return "continuous_creation";
        if ("lanrotia".equals(feature)) return "copybook";
        return ScreenNameRules.isValidName(feature) ? feature : "unknown";
    }

    /**
     * Releases ads on every entry at every depth, without the filtering used by
     * resolveTopScreenName. The recursion descends only where f.isAdded() is true.
     */
    public static void releaseFragmentAds(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof AdReleasable) ((AdReleasable) f).releaseAds();
            if (f.isAdded()) releaseFragmentAds(f.getChildFragmentManager());
        }
    }

    /**
     * Order matters here. The ads-allowed check runs first so ad-free users never start a consent
     * request. initConsent then runs (it does nothing after its first effective call) so the
     * consent state read next is as current as possible. If consent does not yet allow requests,
     * an already-sent request means the answer is pending, so the call is parked. Otherwise the
     * user is told the ad is unavailable.
     */
    public final void showRewardedAd(Fragment f, String feature, String content, Runnable onEarned) {
        StringPair info = new StringPair(feature, content);
        if (!canShowAds()) {
            logRewardedEvent(info, "rewarded_ad_unavailable", "not_eligible");
            Logger2.show(this, getString(R.string.rewarded_ad_unavailable));
            return;
        }
        initConsent();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(this);
        if (!consent.canRequestAds()) {
            if (!consentRequested) {
                logRewardedEvent(info, "rewarded_ad_unavailable", "consent_unavailable");
                Logger2.show(this, getString(R.string.rewarded_ad_unavailable));
            } else {
                // Keeps the fragment and callback so resumePendingRewarded can finish the call
                // once consent is known.
                pendingRewardedRequest = new RewardEarnedRecord(f, info, onEarned);
                Logger2.show(this, getString(R.string.rewarded_ad_loading));
            }
            return;
        }
        showRewardedAdNow(f, info, onEarned);
    }

    /**
     * Either shows a cached ad or registers the request and, if needed, starts a load. The
     * helper's ad, showing, pendingRequest and loading fields are touched only inside synchronized
     * blocks on the helper, the same lock onDestroy takes. That way two calls here cannot both
     * take one cached ad. The first block only decides whether to show the loading toast; the
     * second repeats the staleness check because state may change between them.
     */
    public final void showRewardedAdNow(Fragment f, StringPair info, Runnable onEarned) {
        RewardedAdHelper controller = rewardedAdController;
        // Null after onDestroy has run, so the call is dropped.
        if (controller == null) return;
        boolean startLoad = false;
        boolean ready;
        synchronized (controller) {
            controller.expireAdIfStale();
            ready = controller.ad != null && !controller.showing;
        }
        if (!ready) Logger2.show(this, getString(R.string.rewarded_ad_loading));
        RewardedAdHelper helper = rewardedAdController;
        String unitId = getString(R.string.rewarded_ad_unit_id);
        CallbackData cb = new CallbackData(this, info, f, onEarned, false);
        if (helper.destroyed) {
            RewardedAdHelper.notifyUnavailable(cb, "controller_destroyed");
            return;
        }
        if (!RewardedAdHelper.isEligible(this)) {
            helper.onEligibilityChanged(this);
            RewardedAdHelper.notifyUnavailable(cb, "not_eligible_or_no_consent");
            return;
        }
        RewardedAd ad;
        synchronized (helper) {
            helper.expireAdIfStale();
            // Only one request may be outstanding. A showing ad or an already registered request
            // makes this call fail rather than queue.
            if (helper.showing || helper.pendingRequest != null) {
                RewardedAdHelper.notifyUnavailable(cb, "request_already_in_progress");
                return;
            }
            ad = helper.ad;
            if (ad != null) {
                // 取走已缓存的广告用于展示
                helper.ad = null;
                helper.loadedAtMillis = 0L;
                // Set inside the lock so a concurrent call sees it and is refused by the check
                // above.
                helper.showing = true;
            } else {
                // 无缓存广告：登记请求，必要时开始加载
                helper.pendingRequest = new RewardedAdKey(this, unitId, cb);
                // If a load is already running, for example one started by loadRewardedAd, the
                // request is only registered and waits for that load.
                if (!helper.loading) {
                    helper.loading = true;
                    startLoad = true;
                }
            }
        }
        if (ad != null) {
            helper.showAd(this, unitId, ad, cb);
            return;
        }
        if (startLoad) {
            // The load is deferred through AdsInitializer.whenInitialized, so it starts only after
            // the ads SDK setup begun by initAds has completed.
            AdsInitializer.whenInitialized(new af.DispatchRunnable(26, helper, this, unitId), new ExecutorTask(helper, 21));
        }
    }

    /**
     * Chooses the screen that drives bar styling: the top fragment in the activity container,
     * unless that is empty or is MainFragment. In those cases the fragment inside MainFragment's
     * own container is used instead. That lookup may yield null, which applyFragmentBarColors
     * treats as an ordinary, non-fullscreen screen.
     */
    public final void refreshCurrentFragmentBars() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (f == null || f instanceof MainFragment) {
            // 当前为 MainFragment 时，取其内部容器中的 Fragment
            f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        }
        applyFragmentBarColors(f);
    }

    /**
     * Adds a full-width, zero-height colored strip to the content frame at the given edge and
     * hands inset handling to an InsetsListener built from type and gravity. It is hidden from
     * accessibility because it carries no content. Requesting insets right away and posting a
     * ViewActionRunnable lets the new view be sized without waiting for the next insets pass.
     */
    public final View createBannerView(int type, int gravity, int color) {
        FrameLayout decor = findViewById(android.R.id.content);
        View banner = new View(this);
        banner.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        banner.setBackgroundColor(color);
        decor.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, gravity));
        ViewCompat.setOnApplyWindowInsetsListener(banner, new InsetsListener(type, gravity));
        ViewCompat.requestApplyInsets(banner);
        banner.post(new ViewActionRunnable(0, banner));
        return banner;
    }

    /**
     * LanrotiaViewPagerFragment always switches to fullscreen and skips the color update. Below API
     * 35 the status bar color is also set directly.
     */
    public final void applyFragmentBarColors(Fragment f) {
        // The one place a screen's toolbar is joined to the menus: each screen that resumes, and
        // the screen under one that leaves, shows them on its own toolbar.
        if (f instanceof BaseViewFragment) ((BaseViewFragment) f).showMenusOnToolbar();
        if (f instanceof LanrotiaViewPagerFragment) {
            setFullscreen(true);
            return;
        }
        if (topBannerView != null) {
            topBannerView.setBackgroundColor(systemBarColor);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setStatusBarColor(systemBarColor);
        }
    }

    /**
     * True only when the ads flag is on and the user is not ad-free.
     */
    public final boolean canShowAds() {
        boolean enabled = AppFlags.adsEnabled;
        AdPolicy.isPremium(this);
        boolean adFree = AdPolicy.isAdFree(this);
        return enabled && !adFree;
    }

    /**
     * Starts the consent flow at most once per activity instance, because consentRequested is set
     * before the request and repeat calls return early. If consent already permits ads, ads are
     * initialized at once instead of waiting for the update. The update is still requested so the
     * stored answer gets refreshed.
     */
    public final void initConsent() {
        if (!AppFlags.adsEnabled || consentRequested || consentInProgress) return;
        consentRequested = true;
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(this);
        if (consent.canRequestAds()) initAds();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentInfoListener onSuccess = new ConsentInfoListener(this, consent);
        // Success and failure get separate instances of the same listener class, each built with
        // the activity and the consent object.
        ConsentInfoListener onFailure = new ConsentInfoListener(this, consent);
        // 请求更新同意信息
        consent.requestConsentInfoUpdate(this, params, onSuccess, onFailure);
    }

    /**
     * The parked request is cleared before any check, so it is handled at most once. It is dropped
     * with an "unavailable" event when shouldShow is false or f.isAdded() is false.
     */
    public final void resumePendingRewarded(boolean shouldShow) {
        RewardEarnedRecord pending = pendingRewardedRequest;
        pendingRewardedRequest = null;
        if (pending == null) return;
        StringPair info = pending.rewardInfo;
        Fragment f = pending.fragment;
        // The isAdded check drops a request whose fragment left the screen while consent was
        // pending.
        if (!shouldShow || !f.isAdded()) {
            logRewardedEvent(info, "rewarded_ad_unavailable", "consent_unavailable");
            Logger2.show(this, getString(R.string.rewarded_ad_unavailable));
            return;
        }
        showRewardedAdNow(f, info, pending.onRewardEarned);
    }

    /**
     * Runs ads SDK setup at most once and queues a MainActivityTask to run after initialization
     * completes.
     */
    public final void initAds() {
        if (gmsInitStarted) return;
        gmsInitStarted = true;
        AdsInitializer.initialize(this);
        AdsInitializer.whenInitialized(
                new MainActivityTask(this, 1),
                new DispatchRunnable(1));
    }

    /**
     * Turns an in-app action into an analytics event name and drops any action not listed. Stroke
     * and save actions split by feature: featureId "creation" with "save_failure" gives
     * continuous_creation_save_failure, and any other feature gives writing_save_failure. The
     * feature itself is reported through normalizeFeatureId.
     */
    public final void logFeatureEvent(String featureId, String action, String argKey, String argValue) {
        String event = null;
        switch (action) {
            case "open_preview" -> event = "creation_preview_opened";
            case "open_subscription" -> event = "subscription_opened";
            case "locked_feature" -> event = "feature_gate_shown";
            case "watch_rewarded_ad" -> event = "rewarded_ad_selected";
            case "first_stroke" -> event = "creation".equals(featureId) ? "creation_first_stroke" : "writing_first_stroke";
            case "save_attempt" -> event = "creation".equals(featureId) ? "continuous_creation_save_attempt" : "writing_save_attempt";
            case "save_success" -> event = "creation".equals(featureId) ? "continuous_creation_save_success" : "writing_save_success";
            case "save_failure" -> event = "creation".equals(featureId) ? "continuous_creation_save_failure" : "writing_save_failure";
            case "rewarded_feature_unlock_success" -> event = "feature_unlock_succeeded";
        }
        if (event == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("feature_id", normalizeFeatureId(featureId));
        // argValue becomes reason_code only when argKey names it, and values outside the known set
        // are reduced to "unknown" (for example "disk_full" gives "unknown"). Any other non-null
        // argValue is logged as content_id only if ScreenNameRules accepts it.
        if ("reason_code".equals(argKey) && argValue != null) {
            String reason = switch (argValue) {
                case "permission_denied", "io", "media_store", "out_of_memory", "empty" -> argValue;
                default -> "unknown";};
            bundle.putString("reason_code", reason);
        } else if (argValue != null && ScreenNameRules.isValidName(argValue)) {
            bundle.putString("content_id", argValue);
        }
        AnalyticsLogger.logEvent(this, event, bundle);
        // A shown feature gate is logged a second time as an ad offer, with the same bundle, but
        // only when ads can be shown.
        if ("feature_gate_shown".equals(event) && canShowAds()) AnalyticsLogger.logEvent(this, "rewarded_ad_offer_shown", bundle);
    }

    /**
     * Called for configuration changes the activity handles itself instead of being recreated.
     * Detaching and reattaching the current top fragment with commitNow rebuilds its view
     * synchronously, so new resources apply before the bars are restyled.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Fragment cur = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (cur != null) {
            // 先 detach 再 attach 当前 Fragment，使其重建视图
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().detach(cur).commitNow();

            FragmentManager fm2 = getSupportFragmentManager();
            fm2.beginTransaction().attach(cur).commitNow();
        }
        // Runs after the reattach so the rebuilt fragment is the one consulted for colors.
        refreshCurrentFragmentBars();

        // 换语言加载遮罩：在下一动画帧处理
        View loading = findViewById(R.id.language_change_loading);
        if (loading != null) {
            ViewParent parent = loading.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup decor = (ViewGroup) parent;
                loading.postOnAnimation(new LockAction(6, decor, loading));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first. showRewardedAdNow and loadRewardedAd treat a null controller as destroyed
        // and do nothing.
        rewardedAdController = new RewardedAdHelper();
        setContentView(R.layout.activity_main);

        // Fragment 生命周期回调（递归注册，覆盖所有子 Fragment）
        FragmentManager fm = getSupportFragmentManager();
        // Registered recursively, so child fragments at every depth report too. A second
        // registration below uses an instance built with 0 and is not recursive.
        fm.registerFragmentLifecycleCallbacks(new MainFragmentCallbacks(this, 1), true);
        // Called for each fragment attached directly to this activity's manager.
        fm.addFragmentOnAttachListener(new ActivityHolder(this));

        Window window = getWindow();
        // The same controller is made in setFullscreen, so keep the two in step.
        WindowInsetsControllerCompat ctrl = WindowCompat.getInsetsController(window, window.getDecorView());

        // Starts with visible bars and dark icons on light bars. setFullscreen(false) restores
        // exactly these three settings.
        ctrl.show(WindowInsetsCompat.Type.systemBars());
        ctrl.setAppearanceLightStatusBars(true);
        ctrl.setAppearanceLightNavigationBars(true);
        systemBarColor = getColor(R.color.system_chrome_surface);
        getWindow().setBackgroundDrawableResource(R.color.app_surface);
        // From API 35 the window bar color setters are deprecated and ignored for edge-to-edge
        // apps, so the bars are made transparent and the strips created below paint the color
        // instead.
        getWindow().setStatusBarColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM ? systemBarColor : 0);
        getWindow().setNavigationBarColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM ? systemBarColor : 0);
        // Turning contrast enforcement off keeps the system from laying a scrim over the bars,
        // which would tint the strips.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // These calls must come after systemBarColor is set above.
        topBannerView = createBannerView(1, Gravity.TOP, systemBarColor);
        bottomBannerView = createBannerView(2, Gravity.BOTTOM, systemBarColor);

        // Fragment 生命周期回调（非递归）
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new MainFragmentCallbacks(this, 0), false);

        // Stays hidden until refreshAds decides banners are allowed.
        adBannerContainer = findViewById(R.id.activity_banner_ad_container);
        adBannerContainer.setVisibility(View.GONE);
        // Billing entitlement object, built with two MainActivityTask instances. onResume connects
        // it and onDestroy tears it down.
        adManager = new GooglePlayEntitlement(this,

                new MainActivityTask(this, 4),
                new MainActivityTask(this, 5)
        );

        // 返回键处理
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 2));

        // 默认显示 MainFragment
        if (savedInstanceState == null) {
            // Reached only on a fresh start. After recreation the FragmentManager restores its
            // fragments itself, and adding here would stack a second MainFragment.
            MainFragment mainFragment = new MainFragment();
            FragmentManager fm2 = getSupportFragmentManager();
            int containerId = R.id.fragment_container;
            String name = null;
            fm2.beginTransaction().add(containerId, mainFragment, name).commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Called on every resume. Once onDestroy has cleared adManager, this is skipped.
        if (adManager != null) adManager.connect();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // Finishes a notification request that requestNotificationPermission deferred because the
        // activity was not yet resumed.
        if (pendingNotificationPermission) requestNotificationPermission();
    }

    /**
     * Tears down ads, then billing, then the framework. The rewarded helper is reset under its own
     * monitor, so a concurrent showRewardedAdNow sees either the old state or destroyed with empty
     * fields, never a half-cleared mix. On the billing side, three sequence counters are bumped
     * under their own locks before the client connection ends.
     */
    @Override
    public final void onDestroy() {
        bannerAdController = null;
        RewardedAdHelper rewarded = rewardedAdController;
        if (rewarded != null) {
            // 释放激励广告并清空其状态
            synchronized (rewarded) {
                rewarded.destroyed = true;
                RewardedAd ad = rewarded.ad;
                if (ad != null) {
                    ad.destroy();
                }
                rewarded.ad = null;
                rewarded.loadedAtMillis = 0L;
                rewarded.pendingRequest = null;
                rewarded.loading = false;
                rewarded.showing = false;
            }
            rewardedAdController = null;
        }
        GooglePlayEntitlement entitlement = adManager;
        if (entitlement != null) {
            entitlement.stopped = true;
            entitlement.mainHandler.removeCallbacks(entitlement.reconnectRunnable);
            entitlement.connectPending = false;
            entitlement.mainHandler.removeCallbacks(entitlement.retryRunnable);
            entitlement.retryPending = false;
            BillingManager billing = entitlement.billingManager;
            if (billing != null) {
                // 使进行中的请求失效并断开结算连接
                SequenceCounter purchases = billing.purchaseCounter;
                synchronized (purchases) {
                    purchases.value += 1L;
                }
                SequenceCounter products = billing.queryCounter;
                synchronized (products) {
                    products.value += 1L;
                }
                RateLimiter connection = billing.listenerHolder;
                synchronized (connection) {
                    connection.generation += 1L;
                }
                BillingClient client = billing.billingClient;
                // The field is nulled before endConnection, so nothing reading billingClient
                // afterwards gets the closed client.
                billing.billingClient = null;
                if (client != null) {
                    client.endConnection();
                }
                entitlement.billingManager = null;
            }
            entitlement.purchaseUi = null;
            adManager = null;
        }
        super.onDestroy();
    }

    /**
     * Reports a practice screen view. "writing" gives writing_practice; "creation" gives
     * continuous_creation_preview if content contains "preview", otherwise continuous_creation;
     * any other type logs a null screen name. content is read only for "creation" and must then be
     * non-null.
     */
    public final void logPracticeOpen(String type, String content) {
        AnalyticsLogger.logScreen(this, "writing".equals(type) ? "writing_practice"
                : "creation".equals(type) ? (content.contains("preview") ? "continuous_creation_preview" : "continuous_creation") : null, null);
    }

    /**
     * Passes only the five known events through and renames reward_earned to
     * rewarded_ad_completed. content_id is added only if ScreenNameRules accepts the content.
     */
    public final void logRewardedEvent(StringPair info, String event, String error) {
        String eventName = null;
        switch (event) {
            case "rewarded_ad_loaded" -> eventName = "rewarded_ad_loaded";
            case "rewarded_ad_started" -> eventName = "rewarded_ad_started";
            case "rewarded_ad_reward_earned" -> eventName = "rewarded_ad_completed";
            case "rewarded_ad_dismissed" -> eventName = "rewarded_ad_dismissed";
            case "rewarded_ad_unavailable" -> eventName = "rewarded_ad_unavailable";
        }
        if (eventName == null) return;
        Bundle bundle = new Bundle();
        String feature = info.key, content = info.value;
        bundle.putString("feature_id", normalizeFeatureId(feature));
        if (ScreenNameRules.isValidName(content)) bundle.putString("content_id", content);
        if (error != null) {
            // The first matching substring wins, in this order: consent, eligibility, show, then
            // load or initialization. Example: "not_eligible_or_no_consent" contains "consent" and
            // so becomes "consent", not "not_eligible". "show_failed_load" becomes "show_failed".
            String reason = error.contains("consent") ? "consent"
                    : error.contains("not_eligible") || error.contains("eligibility") ? "not_eligible"
                    : error.contains("show") ? "show_failed"
                    : error.contains("load") || error.contains("initialization") ? "not_loaded" : "unknown";
            bundle.putString("reason_code", reason);
        }
        AnalyticsLogger.logEvent(this, eventName, bundle);
    }

    /**
     * Adds BuyFragment over the current screen instead of replacing it, and puts the transaction
     * on the back stack. Back then removes it and reveals the screen underneath as it was.
     */
    public final void openBuyScreen() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(R.id.fragment_container, new BuyFragment(), null)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Preloads a rewarded ad. initConsent runs first so the consent request is under way before
     * the helper loads.
     */
    public final void loadRewardedAd() {
        initConsent();
        if (rewardedAdController != null) {
            rewardedAdController.loadAd(this, getString(R.string.rewarded_ad_unit_id));
        }
    }

    /**
     * Rebuilds ad state. A live banner is restarted. With no banner yet, the container is filled
     * after a remote config load when banners are allowed, or cleared and hidden when not. The
     * cached rewarded ad, the interstitial and every fragment's ads are then released.
     */
    public final void refreshAds() {
        adShowPending = false;
        if (bannerAdController != null) {
            bannerAdController.restart();
        } else if (adBannerContainer != null) {
            if (canShowBanner()) {
                FrameLayout container = adBannerContainer;
                if (canShowBanner()) {
                    TaggedHolder.loadConfig().addOnCompleteListener(new MessageDisplayer(18, this, container));
                } else {
                    container.setVisibility(View.GONE);
                }
            } else {
                adBannerContainer.removeAllViews();
                adBannerContainer.setVisibility(View.GONE);
            }
        }
        if (rewardedAdController != null) {
            rewardedAdController.clearAd(this);
        }
        InterstitialAd.releaseAd();
        releaseFragmentAds(getSupportFragmentManager());
    }

    /**
     * Asks for POST_NOTIFICATIONS at most once per activity instance. A finishing or destroyed
     * activity gives up without marking the request done. An activity not yet RESUMED sets the
     * pending flag so onPostResume calls again. Only a resumed activity shows the prompt.
     */
    public final void requestNotificationPermission() {
        if (notificationRequested) return;
        // Below API 33 no runtime prompt exists. A result of 0 is PERMISSION_GRANTED, so either
        // way the request is marked done without asking.
        if (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
            pendingNotificationPermission = false;
            notificationRequested = true;
            return;
        }
        if (isFinishing() || isDestroyed()) {
            pendingNotificationPermission = false;
            return;
        }
        // Anything below RESUMED, such as a call from onCreate or onStart, is deferred rather than
        // launched.
        if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
            pendingNotificationPermission = true;
            return;
        }
        pendingNotificationPermission = false;
        notificationRequested = true;
        permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Switches between immersive fullscreen and the normal framed layout. Entering saves the
     * content view's padding and fitsSystemWindows, then zeroes them and paints black. A repeated
     * true does not overwrite the saved copy, and leaving restores it only if it was saved. The
     * window background, decor fitting, bar visibility, icon contrast and both strips are then set
     * to match.
     */
    public final void setFullscreen(boolean fullscreen) {
        // 确保 contentView 引用已就绪
        if (contentView == null) {
            // The strips are added to this frame after setContentView in onCreate, so child 0 is
            // the inflated layout.
            ViewGroup decor = findViewById(android.R.id.content);
            if (decor != null && decor.getChildCount() > 0) {
                contentView = decor.getChildAt(0);
            }
        }

        // 全屏时保存并清除 contentView 的 padding 与 fitsSystemWindows，退出全屏时恢复
        if (fullscreen && !contentPadded && contentView != null) {
            savedFitsSystemWindows = contentView.getFitsSystemWindows();
            savedPaddingLeft = contentView.getPaddingLeft();
            savedPaddingTop = contentView.getPaddingTop();
            savedPaddingRight = contentView.getPaddingRight();
            savedPaddingBottom = contentView.getPaddingBottom();

            contentView.setFitsSystemWindows(false);
            contentView.setPadding(0, 0, 0, 0);
            contentView.setBackgroundColor(Color.BLACK);
            contentPadded = true;
        } else if (!fullscreen && contentPadded) {
            if (contentView != null) {
                contentView.setFitsSystemWindows(savedFitsSystemWindows);
                contentView.setPadding(savedPaddingLeft, savedPaddingTop, savedPaddingRight, savedPaddingBottom);
                contentView.setBackgroundColor(getColor(R.color.app_surface));
                contentPadded = false;
            }
        }

        // ── insets 与窗口背景 ──
        if (contentView != null) ViewCompat.requestApplyInsets(contentView);
        getWindow().setBackgroundDrawableResource(fullscreen ? android.R.color.black : R.color.app_surface);

        // false lets content draw under the system bars while fullscreen; true restores normal
        // fitting.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), !fullscreen);

        Window window = getWindow();
        WindowInsetsControllerCompat ctrl = WindowCompat.getInsetsController(window, window.getDecorView());
        if (fullscreen) {
            // Hidden bars reappear briefly on a swipe from the edge, then hide again.
            ctrl.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            ctrl.setAppearanceLightStatusBars(false);
            ctrl.setAppearanceLightNavigationBars(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().setStatusBarColor(Color.BLACK);
                getWindow().setNavigationBarColor(Color.BLACK);
            }
            ctrl.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            ctrl.show(WindowInsetsCompat.Type.systemBars());
            ctrl.setAppearanceLightStatusBars(true);
            ctrl.setAppearanceLightNavigationBars(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().setStatusBarColor(systemBarColor);
                getWindow().setNavigationBarColor(systemBarColor);
            }
        }
        // The strips stay visible in both modes but turn black in fullscreen to match the black
        // window background. Each posts its own MainActivityTask to run after the change.
        if (topBannerView != null) {
            topBannerView.setVisibility(View.VISIBLE);
            topBannerView.setBackgroundColor(fullscreen ? Color.BLACK : systemBarColor);
            topBannerView.post(new MainActivityTask(this, 6));
        }
        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.VISIBLE);
            bottomBannerView.setBackgroundColor(fullscreen ? Color.BLACK : systemBarColor);
            bottomBannerView.post(new MainActivityTask(this, 7));
        }

        // 重新请求分发 insets
        ViewCompat.requestApplyInsets(getWindow().getDecorView());
    }

    /**
     * Banners need the ads flag on and a user who is neither premium nor ad-free.
     */
    public final boolean canShowBanner() {
        return AppFlags.adsEnabled && !AdPolicy.isPremium(this) && !AdPolicy.isAdFree(this);
    }
}
