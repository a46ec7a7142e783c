package com.norrofen.shufadaquan.main;

import ads_mobile_sdk.yu;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.l0_2;

import app.ads.MessageDisplayer;

import writing.WritingHost;
import app.writing.ActivityHost;
import app.writing.AnalyticsHost;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.internal.consent_sdk.s2_2;
import com.google.android.gms.internal.consent_sdk.v6_2;
import com.norrofen.shufadaquan.base.BaseActivity;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufazidian.R;

import app.brush.HostActivity;

import brush.BrushHost;

import g.c_2;

import settings.AppFlags;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;

import app.measurement.RateLimiter;

import m1.o0;
import m1.p0_2;
import m1.x0_2;
import m1.y_2;

import app.main.support.RewardEarnedRecord;
import app.main.support.StringPair;
import app.main.support.MainActivityTask;
import app.main.support.ViewActionRunnable;
import app.main.support.InsetsListener;
import app.main.support.MainFragmentCallbacks;
import app.main.support.ConsentInfoListener;
import app.main.support.ActivityHolder;

import sb.q_2;

import ads.NetworkAdapter;
import app.ads2.AdsInitializer;
import ads.AdReleasable;
import app.ads2.AdaptiveBanner;
import app.ads2.InterstitialAd;
import app.ads2.RewardedAdHelper;
import app.ads2.RewardedAdKey;

import t0.f0_2;
import t0.h0_2;
import t0.t1_2;
import t0.u1_2;
import t0.w1_2;
import t0.x1_2;

import app.billing.ui.ActivityProvider;
import app.billing.ui.GooglePlayEntitlement;

import practice.PracticeHost;

import copybook.CopybookHost;
import copybook.BackPressHandler;

import app.analytics.ScreenNameRules;
import app.analytics.AnalyticsLogger;

import app.support.WrappedDelegate;
import app.state2.TaggedHolder;
import app.tasks.PendingTask;
import dispatch.DispatchRunnable;
import home.LockAction;
import download.AdPolicy;
import toast.Logger2;
import reward.CallbackData;
import billing2.BillingManager;
import sync.RequestGeneration;

public class MainActivity extends BaseActivity
        implements NetworkAdapter, WritingHost, ActivityHost, AnalyticsHost, HostActivity, BrushHost, PracticeHost, CopybookHost, ActivityProvider {

    public static final int DEFAULT_ZERO = 0;

    // Banner广告
    public AdaptiveBanner bannerAdController;
    public FrameLayout adBannerContainer;

    public final
    c_2
            permissionLauncher = registerForActivityResult(
            new h.b_2(2),
            granted -> {
                // 权限结果回调，暂时不需要处理
            }
    );
    public long lastTimestamp = 0;
    // ==================== 激励广告 ====================
    public RewardedAdHelper rewardedAdController;

    // 全屏状态管理
    public View contentView;
    public boolean contentPadded;
    public View topBannerView;
    public View bottomBannerView;
    public int savedPaddingLeft, savedPaddingTop, savedPaddingRight, savedPaddingBottom;
    public boolean savedFitsSystemWindows;
    public int systemBarColor;
    public GooglePlayEntitlement adManager;
    public boolean consentRequested;
    public boolean consentInProgress;
    public boolean notificationRequested;
    public boolean pendingNotificationPermission;
    public volatile boolean gmsInitStarted = false;
    public RewardEarnedRecord pendingRewardedRequest;
    public boolean adShowPending;

    /**
     * Walks the list from its last entry to its first, so later entries win. A nested manager is
     * searched before the entry's own name, so the deepest named screen is returned. Returns null
     * for an empty list or when nothing yields a name.
     */
    public static String resolveTopScreenName(o0 fm) {
        List<y_2> fragments = fm.c.m();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            y_2 f = fragments.get(i);
            // An entry must pass all four checks before it or its children are considered.
            if (!f.p() || f.q() || f.a < 7 || f.I == null) continue;
            String nested = resolveTopScreenName(f.e());
            if (nested != null) return nested;
            // BaseFragment supplies its own page name. Other classes are looked up by fully
            // qualified class name, so renaming or moving a class changes the lookup.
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
     * resolveTopScreenName. The recursion descends only where f.p() is true.
     */
    public static void releaseFragmentAds(o0 fm) {
        List<y_2> fragments = fm.c.m();
        for (y_2 f : fragments) {
            if (f instanceof AdReleasable) ((AdReleasable) f).releaseAds();
            if (f.p()) releaseFragmentAds(f.e());
        }
    }

    /**
     * Checks run in this order: ad eligibility, then initConsent, then consent readiness. If
     * consent is not ready and was never requested, the request fails at once.
     */
    public final void showRewardedAd(y_2 f, String feature, String content, Runnable onEarned) {
        StringPair info = new StringPair(feature, content);
        if (!canShowAds()) {
            logRewardedEvent(info, "rewarded_ad_unavailable", "not_eligible");
            Logger2.show(this, getString(R.string.rewarded_ad_unavailable));
            return;
        }
        initConsent();
        s2_2 consent = ag.a_2.p(this);
        if (!consent.a()) {
            if (!consentRequested) {
                logRewardedEvent(info, "rewarded_ad_unavailable", "consent_unavailable");
                Logger2.show(this, getString(R.string.rewarded_ad_unavailable));
            } else {
                // Only one parked request is kept. A second call while waiting replaces the first,
                // and the first's callback is never run. resumePendingRewarded consumes the parked
                // request.
                pendingRewardedRequest = new RewardEarnedRecord(f, info, onEarned);
                Logger2.show(this, getString(R.string.rewarded_ad_loading));
            }
            return;
        }
        showRewardedAdNow(f, info, onEarned);
    }

    /**
     * The first locked block only decides whether to show the loading message. The second block
     * atomically takes the cached ad or registers the request, so a cached ad is handed to exactly
     * one caller.
     */
    public final void showRewardedAdNow(y_2 f, StringPair info, Runnable onEarned) {
        RewardedAdHelper controller = rewardedAdController;
        // Returns without calling onEarned or any failure callback once onDestroy has cleared the
        // controller.
        if (controller == null) return;
        boolean startLoad = false;
        boolean ready;
        synchronized (controller) {
            controller.clearExpired();
            ready = controller.ad != null && !controller.showing;
        }
        if (!ready) Logger2.show(this, getString(R.string.rewarded_ad_loading));
        RewardedAdHelper helper = rewardedAdController;
        String unitId = getString(R.string.rewarded_ad_unit_id);
        CallbackData cb = new CallbackData(this, info, f, onEarned, false);
        if (helper.destroyed) {
            RewardedAdHelper.notifyFailure(cb, "controller_destroyed");
            return;
        }
        if (!RewardedAdHelper.canRequest(this)) {
            helper.onNotEligible(this);
            RewardedAdHelper.notifyFailure(cb, "not_eligible_or_no_consent");
            return;
        }
        d7.b_2 ad;
        synchronized (helper) {
            helper.clearExpired();
            // A show in progress or an already waiting request rejects this call; it is not
            // queued.
            if (helper.showing || helper.pendingRequest != null) {
                RewardedAdHelper.notifyFailure(cb, "request_already_in_progress");
                return;
            }
            ad = helper.ad;
            if (ad != null) {
                // 取走已缓存的广告用于展示
                helper.ad = null;
                // The cached ad is cleared here so that a later call cannot show it a second time.
                helper.loadedAt = 0L;
                helper.showing = true;
            } else {
                // 无缓存广告：登记请求，必要时开始加载
                helper.pendingRequest = new RewardedAdKey(this, unitId, cb);
                if (!helper.loading) {
                    helper.loading = true;
                    startLoad = true;
                }
            }
        }
        if (ad != null) {
            helper.show(this, unitId, ad, cb);
            return;
        }
        // Only the caller that switched loading from false to true starts a load, and the load
        // waits until AdsInitializer reports that it is initialized.
        if (startLoad) {
            AdsInitializer.whenInitialized(new PendingTask(26, helper, this, unitId), new WrappedDelegate(helper, 21));
        }
    }

    public final void refreshCurrentFragmentBars() {
        y_2 f = c().D(R.id.fragment_container);
        if (f == null || f instanceof MainFragment) {
            // 当前为 MainFragment 时，取其内部容器中的 Fragment
            f = c().D(R.id.fragmentContainer);
        }
        applyFragmentBarColors(f);
    }

    /**
     * Adds a full-width strip of zero height to the content frame. Its height comes from the
     * InsetsListener attached to it. It is hidden from accessibility.
     */
    public final View createBannerView(int type, int gravity, int color) {
        FrameLayout decor = findViewById(android.R.id.content);
        View banner = new View(this);
        banner.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        banner.setBackgroundColor(color);
        decor.addView(banner, new FrameLayout.LayoutParams(-1, 0, gravity));
        h0_2.j(banner, new InsetsListener(type, gravity));
        f0_2.c(banner);
        banner.post(new ViewActionRunnable(0, banner));
        return banner;
    }

    /**
     * LanrotiaViewPagerFragment always switches to fullscreen and skips the color update. Below API
     * 35 the status bar color is also set directly.
     */
    public final void applyFragmentBarColors(y_2 f) {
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
     * Needs the global ads flag on and the user not ad-free. Unlike canShowBanner, this check does
     * not consider premium status.
     */
    public final boolean canShowAds() {
        boolean enabled = AppFlags.adsEnabled;
        AdPolicy.isPremium(this);
        boolean adFree = AdPolicy.isAdFree(this);
        return enabled && !adFree;
    }

    /**
     * Runs at most once per activity instance, because consentRequested is set before any other
     * work. It does nothing while ads are disabled.
     */
    public final void initConsent() {
        if (!AppFlags.adsEnabled || consentRequested || consentInProgress) return;
        consentRequested = true;
        s2_2 consent = ag.a_2.p(this);
        // If consent already allows ads, the SDK is initialized right away instead of waiting for
        // the update below.
        if (consent.a()) initAds();

        fa.e_2 params = new fa.e_2(26);
        ConsentInfoListener onSuccess = new ConsentInfoListener(this, consent);
        ConsentInfoListener onFailure = new ConsentInfoListener(this, consent);
        // 请求更新同意信息
        synchronized (consent.d) {
            consent.g = true;
        }
        consent.i = params;
        ((Queue) consent.f.f.get()).add(System.currentTimeMillis());
        com.google.android.gms.internal.consent_sdk.d_2 loader = consent.b;
        v6_2 task = new v6_2(loader, this, params, onSuccess, onFailure, 0);
        ((Executor) loader.c).execute(task);
    }

    /**
     * The parked request is cleared before any check, so it is handled at most once. It is dropped
     * with an "unavailable" event when shouldShow is false or f.p() is false.
     */
    public final void resumePendingRewarded(boolean shouldShow) {
        RewardEarnedRecord pending = pendingRewardedRequest;
        pendingRewardedRequest = null;
        if (pending == null) return;
        StringPair info = pending.rewardInfo;
        y_2 f = pending.fragment;
        if (!shouldShow || !f.p()) {
            logRewardedEvent(info, "rewarded_ad_unavailable", "consent_unavailable");
            Logger2.show(this, getString(R.string.rewarded_ad_unavailable));
            return;
        }
        showRewardedAdNow(f, info, pending.onRewardEarned);
    }

    /**
     * After the first call sets the flag, later calls return immediately.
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
     * The switch on action throws NullPointerException for a null action, and unknown actions log
     * nothing. For example, ("creation", "save_failure", "reason_code", "disk_full") logs
     * continuous_creation_save_failure with feature_id continuous_creation and reason_code
     * unknown.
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
        // Only these five reason codes pass through unchanged. For any other argKey, argValue is
        // sent as content_id, and only when it is a valid name.
        if ("reason_code".equals(argKey) && argValue != null) {
            String reason = switch (argValue) {
                case "permission_denied", "io", "media_store", "out_of_memory", "empty" -> argValue;
                default -> "unknown";};
            bundle.putString("reason_code", reason);
        } else if (argValue != null && ScreenNameRules.isValidName(argValue)) {
            bundle.putString("content_id", argValue);
        }
        AnalyticsLogger.logEvent(this, event, bundle);
        // A shown feature gate also counts as a rewarded offer, using the same bundle, but only
        // when ads can currently be shown.
        if ("feature_gate_shown".equals(event) && canShowAds()) AnalyticsLogger.logEvent(this, "rewarded_ad_offer_shown", bundle);
    }

    /**
     * The current fragment is detached and then reattached so that it rebuilds its view. The bar
     * colors are refreshed only after that swap.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        y_2 cur = c().D(R.id.fragment_container);
        if (cur != null) {
            // 先 detach 再 attach 当前 Fragment，使其重建视图
            p0_2 fm = c();
            m1.a_2 undetach = new m1.a_2(fm);
            undetach.p = false;
            undetach.i(cur);
            undetach.h();

            p0_2 fm2 = c();
            m1.a_2 reattach = new m1.a_2(fm2);
            reattach.p = false;
            reattach.b(new x0_2(7, cur));
            reattach.h();
        }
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

    /**
     * MainFragmentCallbacks are registered before the layout is inflated. The strips and the
     * entitlement object are created afterwards, and the window colors are set before the strips
     * are made.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardedAdController = new RewardedAdHelper();
        setContentView(R.layout.activity_main);

        // Fragment 生命周期回调（递归注册，覆盖所有子 Fragment）
        o0 fm = c();
        fm.Z(new MainFragmentCallbacks(this, 1), true);
        fm.n.add(new ActivityHolder(this));

        Window window = getWindow();
        eb.c_2 decorHelper = new eb.c_2(getWindow().getDecorView());
        // This API ladder is repeated in setFullscreen, so keep the two in step.
        int sdk = Build.VERSION.SDK_INT;
        vi.d_2 ctrl;
        if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ctrl = new x1_2(window, decorHelper);
        } else if (sdk >= Build.VERSION_CODES.R) {
            ctrl = new w1_2(window, decorHelper);
        } else if (sdk >= Build.VERSION_CODES.O) {
            ctrl = new u1_2(window, decorHelper);
        } else {
            ctrl = new t1_2(window, decorHelper);
        }

        // These are the same calls as the non-fullscreen branch of setFullscreen.
        ctrl.t(519);
        ctrl.r(true);
        ctrl.q(true);
        systemBarColor = getColor(R.color.system_chrome_surface);
        getWindow().setBackgroundDrawableResource(R.color.app_surface);
        // On API 35 and above the bars get color 0, which is transparent, and the strip views show
        // the chrome color instead.
        getWindow().setStatusBarColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM ? systemBarColor : 0);
        getWindow().setNavigationBarColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM ? systemBarColor : 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            l0_2.m(getWindow());
            l0_2.y(getWindow());
        }

        // Gravity 48 is TOP and 80 is BOTTOM. These calls must come after systemBarColor is set
        // above.
        topBannerView = createBannerView(1, 48, systemBarColor);
        bottomBannerView = createBannerView(2, 80, systemBarColor);

        // Fragment 生命周期回调（非递归）
        c().Z(new MainFragmentCallbacks(this, 0), false);

        adBannerContainer = findViewById(R.id.activity_banner_ad_container);
        adBannerContainer.setVisibility(View.GONE);
        adManager = new GooglePlayEntitlement(this,

                new MainActivityTask(this, 4),
                new MainActivityTask(this, 5)
        );

        // 返回键处理
        getOnBackPressedDispatcher().a(this, new BackPressHandler(this, 2));

        // 默认显示 MainFragment
        if (savedInstanceState == null) {
            // Added only on a fresh start, when there is no saved state.
            MainFragment mainFragment = new MainFragment();
            p0_2 fm2 = c();
            m1.a_2 tx = new m1.a_2(fm2);
            int containerId = R.id.fragment_container;
            String name = null;
            int opCommand = 1;
            tx.j(containerId, mainFragment, name, opCommand);
            tx.f();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null) adManager.connect();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        if (pendingNotificationPermission) requestNotificationPermission();
    }

    /**
     * The rewarded helper is reset under its own lock, the same lock showRewardedAdNow uses. A
     * cached ad is destroyed before the reference is dropped.
     */
    @Override
    public final void onDestroy() {
        bannerAdController = null;
        RewardedAdHelper rewarded = rewardedAdController;
        if (rewarded != null) {
            // 释放激励广告并清空其状态
            synchronized (rewarded) {
                rewarded.destroyed = true;
                d7.b_2 ad = rewarded.ad;
                if (ad != null) {
                    ((yu) ad).destroy();
                }
                rewarded.ad = null;
                rewarded.loadedAt = 0L;
                rewarded.pendingRequest = null;
                rewarded.loading = false;
                rewarded.showing = false;
            }
            rewardedAdController = null;
        }
        GooglePlayEntitlement entitlement = adManager;
        if (entitlement != null) {
            entitlement.destroyed = true;
            entitlement.handler.removeCallbacks(entitlement.connectRunnable);
            entitlement.connectScheduled = false;
            entitlement.handler.removeCallbacks(entitlement.refreshRunnable);
            entitlement.refreshScheduled = false;
            BillingManager billing = entitlement.billingManager;
            if (billing != null) {
                // 使进行中的请求失效并断开结算连接
                RequestGeneration purchases = billing.purchasesGeneration;
                // Each counter is incremented under its own lock.
                synchronized (purchases) {
                    purchases.value += 1L;
                }
                RequestGeneration products = billing.productsGeneration;
                synchronized (products) {
                    products.value += 1L;
                }
                RateLimiter connection = billing.connectionLimiter;
                synchronized (connection) {
                    connection.generation += 1L;
                }
                BillingClient client = billing.billingClient;
                // The field is cleared before endConnection, so it never points at a client that
                // is being ended.
                billing.billingClient = null;
                if (client != null) {
                    client.endConnection();
                }
                entitlement.billingManager = null;
            }
            entitlement.listener = null;
            adManager = null;
        }
        // super.onDestroy runs last, after every ad and billing object has been released.
        super.onDestroy();
    }

    /**
     * When type is "creation", content must be non-null. For any type other than "writing" or
     * "creation", the screen name passed is null.
     */
    public final void logPracticeOpen(String type, String content) {
        AnalyticsLogger.logScreen(this, "writing".equals(type) ? "writing_practice"
                : "creation".equals(type) ? (content.contains("preview") ? "continuous_creation_preview" : "continuous_creation") : null, null);
    }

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
            // The first match wins, so the order of these tests matters. For example,
            // "not_eligible_or_no_consent" becomes "consent", "consent_unavailable" becomes
            // "consent", and "controller_destroyed" or "request_already_in_progress" becomes
            // "unknown".
            String reason = error.contains("consent") ? "consent"
                    : error.contains("not_eligible") || error.contains("eligibility") ? "not_eligible"
                    : error.contains("show") ? "show_failed"
                    : error.contains("load") || error.contains("initialization") ? "not_loaded" : "unknown";
            bundle.putString("reason_code", reason);
        }
        AnalyticsLogger.logEvent(this, eventName, bundle);
    }

    public final void openBuyScreen() {
        p0_2 fm = c();
        m1.a_2 tx = new m1.a_2(fm);
        tx.j(R.id.fragment_container, new BuyFragment(), null, 1);
        tx.c(null);
        tx.f();
    }

    public final void loadRewardedAd() {
        initConsent();
        if (rewardedAdController != null) {
            rewardedAdController.preload(this, getString(R.string.rewarded_ad_unit_id));
        }
    }

    /**
     * An existing banner controller is reset rather than rebuilt. Without one, the banner is
     * loaded once the remote config is ready, or the container is emptied and hidden when banners
     * are not allowed.
     */
    public final void refreshAds() {
        adShowPending = false;
        if (bannerAdController != null) {
            bannerAdController.reset();
        } else if (adBannerContainer != null) {
            if (canShowBanner()) {
                FrameLayout container = adBannerContainer;
                if (canShowBanner()) {
                    TaggedHolder.getRemoteConfigFuture().whenReady(new MessageDisplayer(18, this, container));
                } else {
                    container.setVisibility(View.GONE);
                }
            } else {
                adBannerContainer.removeAllViews();
                adBannerContainer.setVisibility(View.GONE);
            }
        }
        if (rewardedAdController != null) {
            rewardedAdController.refresh(this);
        }
        InterstitialAd.releaseAd();
        releaseFragmentAds(c());
    }

    /**
     * Prompts at most once per instance. When the activity is not yet resumed, the pending flag is
     * set and onPostResume retries.
     */
    public final void requestNotificationPermission() {
        if (notificationRequested) return;
        // Below API 33, or when the check returns 0, no prompt is shown and the request counts as
        // done.
        if (Build.VERSION.SDK_INT < 33 || i0.c_2.a(this, "android.permission.POST_NOTIFICATIONS") == 0) {
            pendingNotificationPermission = false;
            notificationRequested = true;
            return;
        }
        if (isFinishing() || isDestroyed()) {
            pendingNotificationPermission = false;
            return;
        }
        // The lifecycle state is compared against RESUMED.
        if (((androidx.lifecycle.y_2) getLifecycle()).i.compareTo(Lifecycle.State.RESUMED) < 0) {
            pendingNotificationPermission = true;
            return;
        }
        pendingNotificationPermission = false;
        notificationRequested = true;
        permissionLauncher.a("android.permission.POST_NOTIFICATIONS", null);
    }

    /**
     * Padding and fitsSystemWindows are saved only on the first entry, which contentPadded guards.
     * Without that guard, a second call would save the zeros it had set.
     */
    public final void setFullscreen(boolean fullscreen) {
        // 确保 contentView 引用已就绪
        if (contentView == null) {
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
        if (contentView != null) f0_2.c(contentView);
        getWindow().setBackgroundDrawableResource(fullscreen ? android.R.color.black : R.color.app_surface);

        q_2.S(getWindow(), !fullscreen);

        Window window = getWindow();
        eb.c_2 decorHelper = new eb.c_2(getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        vi.d_2 ctrl;
        if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ctrl = new x1_2(window, decorHelper);
        } else if (sdk >= Build.VERSION_CODES.R) {
            ctrl = new w1_2(window, decorHelper);
        } else if (sdk >= Build.VERSION_CODES.O) {
            ctrl = new u1_2(window, decorHelper);
        } else {
            ctrl = new t1_2(window, decorHelper);
        }
        if (fullscreen) {
            ctrl.s();
            ctrl.r(false);
            ctrl.q(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().setStatusBarColor(Color.BLACK);
                getWindow().setNavigationBarColor(Color.BLACK);
            }
            ctrl.i(519);
        } else {
            ctrl.t(519);
            ctrl.r(true);
            ctrl.q(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().setStatusBarColor(systemBarColor);
                getWindow().setNavigationBarColor(systemBarColor);
            }
        }
        // Both strips stay visible in fullscreen and are painted black.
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
        f0_2.c(getWindow().getDecorView());
    }

    /**
     * This is stricter than canShowAds: premium users also get no banner.
     */
    public final boolean canShowBanner() {
        return AppFlags.adsEnabled && !AdPolicy.isPremium(this) && !AdPolicy.isAdFree(this);
    }
}
