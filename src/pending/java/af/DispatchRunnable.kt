package af

import ads_mobile_sdk.a63
import ads_mobile_sdk.bc_2
import ads_mobile_sdk.db0
import ads_mobile_sdk.e71
import ads_mobile_sdk.el
import ads_mobile_sdk.gj0
import ads_mobile_sdk.gu0
import ads_mobile_sdk.hb1
import ads_mobile_sdk.jm
import ads_mobile_sdk.of1
import ads_mobile_sdk.qm1
import ads_mobile_sdk.qv
import ads_mobile_sdk.qw2
import ads_mobile_sdk.v80
import ads_mobile_sdk.vr2
import ads_mobile_sdk.w53
import ads_mobile_sdk.wo3
import ads_mobile_sdk.wx2
import ads_mobile_sdk.yk
import ads_mobile_sdk.yu
import ads_mobile_sdk.z2_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.Toast
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpConfig
import app.ads.o7_2
import app.ads.p4_2
import app.ads.x0_2
import app.holder.q_2
import com.google.android.gms.internal.measurement.bf
import com.norrofen.shufadaquan.ads.BannerMode
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment
import com.norrofen.shufadaquan.main.MainActivity
import com.norrofen.shufazidian.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.core.properties.SdkProperties
import com.vungle.ads.internal.load.k
import com.vungle.ads.internal.load.l
import com.vungle.ads.internal.model.j3_2
import com.vungle.ads.internal.network.o_2
import d9.n0_2
import ads.nativeview.lr
import app.tasks.a1
import app.tasks.h0_2
import app.tasks.p0_2
import app.tasks.q0_2
import app.tasks.r0_2
import app.tasks.t0_2
import app.tasks.u0_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.util.concurrent.ThreadPoolExecutor
import m1.b1_2
import org.chromium.net.CronetException
import org.chromium.net.UrlResponseInfo
import org.chromium.net.impl.CallbackExceptionImpl
import qj.k0_2
import r5.s_2
import s2.v_2
import s2.x_2
import wh.e_2

/**
 * Runnable that performs one of several captured tasks, chosen by [kind].
 */
class DispatchRunnable(val kind: Int, val owner: Any?, val firstArg: Any?, val secondArg: Any?) : Runnable {

    /**
     * This constructor always selects kind 29, which the else branch handles. scheduleCallback is
     * not stored, and the event goes into firstArg and eventInternal into secondArg.
     */
    constructor(scheduler: w4.a_2?, event: r4.i_2?, scheduleCallback: k9.j_2?, eventInternal: r4.h_2?) :
        this(29, scheduler, event, eventInternal)

    /**
     * Each kind fixes the runtime types of owner, firstArg and secondArg, and every branch casts
     * them without checking, so a mismatched combination throws ClassCastException here.
     */
    override fun run() {
        when (kind) {
            0 -> k.a(owner as l, firstArg as j3_2, secondArg as o_2)
            1 -> {
                val signalCollector = owner as a63
                val signals = firstArg as HashMap<String, Any>
                val context = secondArg as Context
                val providerSet = signalCollector.g
                val collected = HashMap<String, Any>()
                // Providers write into a fresh map, so signals is not modified until all of them
                // have returned. A throwing provider leaves signals unchanged.
                for (provider in providerSet.a as Set<x0_2>) {
                    provider.a(collected)
                }
                signals.putAll(collected)
                signalCollector.a(signals)
                // "f" and "ctx" are written after putAll and after signalCollector.a, so they
                // replace any provider value under those keys. signalCollector.a never sees them.
                signals.put("f", "q")
                signals.put("ctx", context)
            }
            2 -> {
                val touchHandler = owner as w53
                val touchTarget = firstArg as q_2
                val motionEvent = secondArg as MotionEvent
                try {
                    touchTarget.a(motionEvent)
                } catch (e: wo3) {
                    (touchHandler.d.a as qm1).a(15004, -1L, e, null)
                } finally {
                    // The event is recycled on every path, including after an error is reported,
                    // so no caller may touch it once this runs.
                    motionEvent.recycle()
                }
            }
            3 -> {
                val fragment = owner as app.writing.WritingFragment
                val runnable = firstArg as Runnable
                val feature = secondArg as String
                if (fragment.p()) {
                    runnable.run()
                    fragment.logEvent("rewarded_feature_unlock_success", "feature", feature)
                }
            }
            4 -> {
                val view = owner as View
                val materialButton = firstArg as MaterialButton
                val materialButton2 = secondArg as MaterialButton
                val linearLayout = view as LinearLayout
                val width = view.width - view.paddingStart - view.paddingEnd
                if (width > 0) {
                    // Visibility 0 is View.VISIBLE. The gap between the buttons only counts when
                    // both are shown.
                    val marginStart = if (materialButton.visibility != 0 || materialButton2.visibility != 0) {
                        0
                    } else {
                        (materialButton2.layoutParams as ViewGroup.MarginLayoutParams).marginStart
                    }
                    val measuredWidth = if (materialButton.visibility != 0) {
                        0
                    } else {
                        // Int.MIN_VALUE is the AT_MOST mode, which caps the width at the free
                        // space. A height spec of 0 is UNSPECIFIED.
                        materialButton.measure(View.MeasureSpec.makeMeasureSpec(width, Int.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0))
                        materialButton.measuredWidth
                    }
                    val measuredWidth2 = if (materialButton2.visibility != 0) {
                        0
                    } else {
                        materialButton2.measure(View.MeasureSpec.makeMeasureSpec(width, Int.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0))
                        materialButton2.measuredWidth
                    }
                    // The buttons go side by side if either is hidden or both fit. For example,
                    // with 300 px free, 120 + 16 + 140 = 276 fits; 150 + 16 + 140 = 306 stacks
                    // them.
                    if (materialButton.visibility != 0 || materialButton2.visibility != 0 || measuredWidth + marginStart + measuredWidth2 <= width) {
                        // Orientation 0 is horizontal. Width 0 with weight 1 splits the row
                        // evenly, and margins are cleared so the split is exact.
                        linearLayout.orientation = 0
                        val layoutParams = materialButton.layoutParams as LinearLayout.LayoutParams
                        layoutParams.width = 0
                        layoutParams.weight = 1.0f
                        layoutParams.marginStart = 0
                        layoutParams.marginEnd = 0
                        val layoutParams2 = materialButton2.layoutParams as LinearLayout.LayoutParams
                        layoutParams2.width = 0
                        layoutParams2.weight = 1.0f
                        layoutParams2.topMargin = 0
                        materialButton.layoutParams = layoutParams
                        materialButton2.layoutParams = layoutParams2
                    } else {
                        // Orientation 1 is vertical. Width -1 is MATCH_PARENT, and weight must be
                        // 0 so the height is not shared out.
                        linearLayout.orientation = 1
                        val layoutParams3 = materialButton.layoutParams as LinearLayout.LayoutParams
                        layoutParams3.width = -1
                        layoutParams3.weight = 0.0f
                        layoutParams3.marginStart = 0
                        layoutParams3.marginEnd = 0
                        layoutParams3.bottomMargin = 0
                        val layoutParams4 = materialButton2.layoutParams as LinearLayout.LayoutParams
                        layoutParams4.width = -1
                        layoutParams4.weight = 0.0f
                        layoutParams4.marginStart = 0
                        layoutParams4.marginEnd = 0
                        layoutParams4.topMargin = if (materialButton.visibility == 0) {
                            // The 12 dp gap is applied only when a first button sits above it. At
                            // density 2.75 this is round(33.0) = 33 px.
                            Math.round(materialButton.resources.displayMetrics.density * 12.0f)
                        } else {
                            0
                        }
                        materialButton.layoutParams = layoutParams3
                        materialButton2.layoutParams = layoutParams4
                    }
                }
            }
            5 -> {
                val saver = owner as app.support.WritingImageSaver
                val bitmap = firstArg as Bitmap
                val resultListener = secondArg as lr
                try {
                    // API 29 and later save through MediaStore. Older releases take the legacy
                    // path.
                    if (Build.VERSION.SDK_INT >= 29) {
                        saver.saveToMediaStore(bitmap)
                    } else {
                        saver.saveLegacy(bitmap)
                    }
                    saver.deliverResult(resultListener, null)
                } catch (e: SecurityException) {
                    saver.deliverResult(resultListener, "permission_denied")
                } catch (e: OutOfMemoryError) {
                    saver.deliverResult(resultListener, "out_of_memory")
                } catch (e: IOException) {
                    // The IOException reason records which save path failed.
                    saver.deliverResult(resultListener, if (Build.VERSION.SDK_INT >= 29) "media_store" else "io")
                } catch (e: RuntimeException) {
                    saver.deliverResult(resultListener, "unknown")
                } finally {
                    // The bitmap is recycled on every outcome, after the result is delivered, so
                    // callers must not reuse it.
                    bitmap.recycle()
                }
            }
            6 -> {
                val saver = owner as app.support.WritingImageSaver
                val reasonCode = firstArg as String?
                val eventFragment = (secondArg as lr).b as app.writing.WritingFragment
                val fragment = saver.fragment as app.writing.WritingFragment
                // Nothing is shown or logged unless fragment.p() holds at delivery time.
                if (fragment.p()) {
                    // A null reason means success, matching the null delivered by the save branch.
                    if (reasonCode == null) {
                        Toast.makeText(fragment.Q(), R.string.writing_save_to_album, Toast.LENGTH_SHORT).show()
                        eventFragment.logEvent("save_success", null, null)
                    } else {
                        Toast.makeText(fragment.Q(), R.string.writing_save_failed, Toast.LENGTH_SHORT).show()
                        eventFragment.logEvent("save_failure", "reason_code", reasonCode)
                    }
                }
            }
            7 -> {
                val intentService = owner as cb.g_2
                val intent = firstArg as Intent
                val taskSource = secondArg as q6.h_2
                try {
                    intentService.b(intent)
                } finally {
                    taskSource.b(null)
                }
            }
            8 -> UnityAds.a(owner as IUnityAdsShowListener, firstArg as String, secondArg as Throwable)
            9 -> UnityAds.c(owner as IUnityAdsLoadListener, firstArg as String, secondArg as Throwable)
            10 -> SdkProperties.a(owner as IUnityAdsInitializationListener, firstArg as UnityAds.UnityAdsInitializationError, secondArg as String)
            11 -> {
                val saver = owner as app.callbacks.CwImageSaver
                val bitmap = firstArg as Bitmap
                val resultListener = secondArg as vd.a_2
                try {
                    if (Build.VERSION.SDK_INT >= 29) {
                        saver.saveToMediaStore(bitmap)
                    } else {
                        saver.saveLegacy(bitmap)
                    }
                    saver.deliverResult(resultListener, null)
                } catch (e: SecurityException) {
                    saver.deliverResult(resultListener, "permission_denied")
                } catch (e: OutOfMemoryError) {
                    saver.deliverResult(resultListener, "out_of_memory")
                } catch (e: IOException) {
                    saver.deliverResult(resultListener, if (Build.VERSION.SDK_INT >= 29) "media_store" else "io")
                } catch (e: RuntimeException) {
                    saver.deliverResult(resultListener, "unknown")
                } finally {
                    bitmap.recycle()
                }
            }
            12 -> {
                val saver = owner as app.callbacks.CwImageSaver
                val reasonCode = firstArg as String?
                val eventFragment = (secondArg as vd.a_2).a as app.brush.CwFragment
                val fragment = saver.fragment as app.brush.CwFragment
                if (fragment.p()) {
                    if (reasonCode == null) {
                        Toast.makeText(fragment.Q(), R.string.cw_save_to_album, Toast.LENGTH_SHORT).show()
                        eventFragment.logEvent("save_success", null, null)
                    } else {
                        Toast.makeText(fragment.Q(), R.string.cw_save_failed, Toast.LENGTH_SHORT).show()
                        eventFragment.logEvent("save_failure", "reason_code", reasonCode)
                    }
                }
            }
            13 -> {
                val fragment = owner as app.copybook.CopybookFragment
                val context = firstArg as Context
                val copybook = secondArg as fc.n_2
                val handler = fragment.mainHandler
                try {
                    // The same directory and file name are reused, so each share overwrites the
                    // previous PDF. The false argument truncates rather than appends.
                    val file = File(context.cacheDir, "copybook_share")
                    if (file.exists() || file.mkdirs()) {
                        val pdfFile = File(file, "copybook.pdf")
                        // use closes the stream before the post below, so the file is complete
                        // when the handler reads it.
                        FileOutputStream(pdfFile, false).use { fileOutputStream ->
                            x5.a_2.w(copybook, fileOutputStream)
                        }
                        handler.post(ad.d_2(22, fragment, pdfFile))
                    } else {
                        throw IOException("Unable to create share directory")
                    }
                } catch (e: IOException) {
                    // Only IOException is turned into the failure callback. Other exceptions
                    // propagate out of run.
                    handler.post(fc.g_2(fragment, 1))
                }
            }
            14 -> {
                val personalization = owner as fb.f_2
                val armKey = firstArg as String
                val configContainer = secondArg as gb.g_2
                val state = personalization.a
                val analytics = (state.b_4 as wa.b_2).get() as s9.c_2?
                if (analytics == null) {
                    return
                }
                val personalizationMetadata = configContainer.e
                // Each missing piece ends the run silently, with no event logged.
                if (personalizationMetadata.length() < 1) {
                    return
                }
                val configValues = configContainer.b
                if (configValues.length() < 1) {
                    return
                }
                val armMetadata = personalizationMetadata.optJSONObject(armKey)
                if (armMetadata == null) {
                    return
                }
                val choiceId = armMetadata.optString("choiceId")
                if (choiceId.isEmpty()) {
                    return
                }
                // The check and the update are atomic under state.c, so one choiceId per armKey is
                // logged once even when runs race. The lock is released before logging.
                synchronized(state.c) {
                    if (choiceId != (state.c as MutableMap<Any?, Any?>)[armKey]) {
                        (state.c as MutableMap<Any?, Any?>)[armKey] = choiceId
                    } else {
                        return
                    }
                }
                val bundle = Bundle()
                bundle.putString("arm_key", armKey)
                bundle.putString("arm_value", configValues.optString(armKey))
                bundle.putString("personalization_id", armMetadata.optString("personalizationId"))
                // armIndex is -1 when the metadata lacks it.
                bundle.putInt("arm_index", armMetadata.optInt("armIndex", -1))
                bundle.putString("group", armMetadata.optString("group"))
                // The assignment event is sent before the _fpc event carrying the choice id.
                analytics.c("fp", "personalization_assignment", bundle)
                val bundle2 = Bundle()
                bundle2.putString("_fpid", choiceId)
                analytics.c("fp", "_fpc", bundle2)
            }
            15 -> {
                val loaderConfig = owner as h1.m_2
                val loaderCallback = firstArg as j3.k
                val threadPoolExecutor = secondArg as ThreadPoolExecutor
                try {
                    val providerResourceRequester = g5.a_2.c(loaderConfig.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = providerResourceRequester.a as h1.p_2
                    // The executor is published under fontLoader.d so other users of that lock see
                    // it.
                    synchronized(fontLoader.d) {
                        fontLoader.f = threadPoolExecutor
                    }
                    providerResourceRequester.a.b(h1.l(loaderCallback, threadPoolExecutor))
                } catch (e: Throwable) {
                    loaderCallback.x(e)
                    threadPoolExecutor.shutdown()
                }
            }
            16 -> {
                val uploadSink = owner as h0_2
                val name = firstArg as String
                val task = secondArg as u0_2
                ej.a_2.a("Cronet JavaUploadDataSinkBase#executeOnUploadExecutor $name running callback")
                try {
                    val request = (uploadSink as r0_2).m
                    try {
                        task.run()
                    } catch (e: Throwable) {
                        // Exceptions from the task are reported to the request rather than thrown.
                        // Only failures before the task runs reach the outer catch.
                        request.c(CallbackExceptionImpl("Exception received from UploadDataProvider", e))
                    }
                } catch (th: Throwable) {
                    try {
                        // The trace section is ended on the throwing path too. A failure here is
                        // attached as suppressed so the original throwable wins.
                        Trace.endSection()
                    } catch (th2: Throwable) {
                        th.addSuppressed(th2)
                    }
                    throw th
                }
                Trace.endSection()
            }
            17 -> {
                val request = owner as t0_2
                val location = firstArg as String
                val redirectTask = secondArg as a1
                // A relative location resolves against the current URL. For example, "/a/b" with
                // "c" becomes "/a/c".
                val resolved = URI.create(request.m).resolve(location).toString()
                request.p = resolved
                // e accumulates every URL in the redirect chain.
                request.e.add(resolved)
                request.g(2, 3, ad.d_2(27, request, redirectTask))
            }
            18 -> {
                val callbackWrapper = owner as q0_2
                val urlResponseInfo = firstArg as UrlResponseInfo
                val cronetException = secondArg as CronetException
                val request = callbackWrapper.d
                try {
                    // An exception from onFailed is passed to t0_2.a and does not skip the cleanup
                    // below.
                    callbackWrapper.a.onFailed(request, urlResponseInfo, cronetException)
                } catch (e: Exception) {
                    t0_2.a(request, "onFailed", e)
                }
                callbackWrapper.d()
                // The counter is decremented only after the callback and cleanup have run.
                request.s.e.decrementAndGet()
            }
            19 -> {
                val container = owner as ViewGroup
                val view = firstArg as View
                val effectsController = secondArg as m1.f_2
                // The view transition ends before the controller is notified.
                container.endViewTransition(view)
                (effectsController.c.a_4 as b1_2).c(effectsController)
            }
            20 -> {
                val callbackHolder = owner as q3.g_2
                val callback = firstArg as qj.g_2
                val response = secondArg as k0_2
                val call = callbackHolder.c as qj.l
                // A canceled call reports IOException("Canceled") even though a response arrived.
                if (call.b.p()) {
                    callback.f(call, IOException("Canceled"))
                } else {
                    callback.i(call, response)
                }
            }
            21 -> {
                val callbackHolder = owner as q3.g_2
                val callback = firstArg as qj.g_2
                val throwable = secondArg as Throwable
                callback.f(callbackHolder.c as qj.l, throwable)
            }
            22 -> {
                val config = owner as WebViewStartUpConfig
                val callback = firstArg as WebViewCompat.WebViewStartUpCallback
                val context = secondArg as Context
                val resolver = WebViewCompat.a
                com.bumptech.glide.g_2.s()
                if (v_2.s.b()) {
                    x_2.a.a(config, mb.a_2(callback, 8))
                } else {
                    if (config.shouldRunUiThreadStartUpTasks()) {
                        // This is called only for its side effect when UI-thread startup tasks are
                        // requested. The user agent is discarded.
                        WebSettings.getDefaultUserAgent(context.applicationContext)
                    }
                    // The callback is posted to the main looper, so it always runs on the UI
                    // thread.
                    Handler(Looper.getMainLooper()).post(p0_2(callback, 18))
                }
            }
            23 -> {
                val banner = owner as app.ads2.AdaptiveBannerAd
                val adView = firstArg as t6.b_2
                val adRequest = secondArg as t6.f_2
                val active = banner.active
                // The identity check stops a request queued for a view that has since been
                // replaced.
                val isCurrent = adView === banner.adView && banner.adGate.k()
                val canRequestAds = ag.a_2.p(banner.context).a()
                if (active && isCurrent && canRequestAds) {
                    val loadCallback = q3.g_2(5, banner, adView)
                    adView.a()
                    val loadHandler = n0_2(loadCallback, adView, 2, false)
                    val scope = (gu0.a() as db0).h3.get() as of1
                    val component = (gu0.a() as db0).c
                    val format = qw2.BANNER
                    val disabled = false
                    val bannerComponent = bf(component, adRequest, format, disabled, disabled, adRequest)
                    scope.a(yk(bannerComponent, loadHandler, adView, null))
                    // adView.c is set after the load is launched on the scope.
                    adView.c = (bannerComponent.i as p4_2).get() as e_2
                } else {
                    // Clearing loading lets a later attempt start.
                    banner.loading = false
                }
            }
            24 -> {
                val loadCallback = owner as q3.g_2
                val loadedView = firstArg as t6.b_2
                val bannerAd: u6.a_2 = secondArg as t6.c_2
                val banner = loadCallback.c as app.ads2.AdaptiveBannerAd
                val container = banner.container
                val context = banner.context
                val currentView = banner.adView
                val adGate = banner.adGate
                // A result for a replaced view, an inactive banner, a closed gate or a lost
                // ad-request permission is destroyed.
                val isCurrent = loadedView === currentView && banner.active
                val gateOpen = adGate.k()
                val canRequestAds = ag.a_2.p(context).a()
                if (isCurrent && gateOpen && canRequestAds) {
                    val bannerMode = banner.mode
                    // The view and gate are checked again before the ad is attached. If either
                    // fails, the ad is released.
                    if (banner.adView == null || !adGate.k()) {
                        bannerAd.destroy()
                    } else {
                        app.ads2.AdaptiveBannerAd.prepareAdView(banner.adView!!)
                        if (bannerMode == BannerMode.INLINE_50) {
                            val adSize = banner.adSize
                            if (adSize != null) {
                                val heightInPixels = adSize.a(context)
                                val layoutParams = container.layoutParams
                                // The container is sized to the ad plus its padding. For example,
                                // 138 px with 8 px top and bottom gives 154 px.
                                val paddedHeight = container.paddingTop + heightInPixels
                                layoutParams.height = container.paddingBottom + paddedHeight
                                container.layoutParams = layoutParams
                            }
                        }
                        Log.d("AdaptiveBannerAd", "Banner loaded: mode=" + bannerMode.label + ", collapsible=" + (bannerAd as el).b().b().M)
                        banner.loadFailed = false
                        banner.loaded = true
                        banner.adView!!.setVisibility(0)
                        container.setVisibility(0)
                    }
                } else {
                    bannerAd.destroy()
                }
            }
            25 -> {
                val loadCallback = owner as q3.g_2
                val failedView = firstArg as t6.b_2
                val loadAdError = secondArg as LoadAdError
                val banner = loadCallback.c as app.ads2.AdaptiveBannerAd
                // Failures from views that are no longer current are ignored.
                if (failedView === banner.adView) {
                    banner.loadFailed = true
                    Log.w("AdaptiveBannerAd", "Banner failed to load: $loadAdError")
                    banner.loading = false
                    banner.loaded = false
                    banner.clearAd()
                    // 4 is View.INVISIBLE, which keeps the container's space in the layout.
                    banner.container.setVisibility(4)
                    val handler = banner.handler
                    val retryRunnable = banner.retryRunnable
                    // The retry is removed before posting, so at most one retry is pending. 30000
                    // ms is 30 seconds.
                    handler.removeCallbacks(retryRunnable)
                    if (banner.active && banner.adGate.k()) {
                        handler.postDelayed(retryRunnable, 30000L)
                    }
                }
            }
            26 -> {
                val manager = owner as app.ads2.RewardedAdManager
                val activity = firstArg as Activity
                val adUnitId = secondArg as String
                // If the manager is destroyed or the activity is inactive or ineligible, the load
                // is cancelled instead.
                if (!manager.destroyed && app.ads2.RewardedAdManager.isActivityActive(activity) && app.ads2.RewardedAdManager.isEligible(activity)) {
                    val keywords = LinkedHashSet<Any>()
                    val customTargeting = LinkedHashMap<Any, Any>()
                    val extras = Bundle()
                    val excludedSet = HashSet<Any>()
                    val neighboringSet = HashSet<Any>()
                    val extraMap = LinkedHashMap<Any, Any>()
                    // The request carries no keywords, targeting or extras.
                    val adRequest = u6.g_2(adUnitId, keywords, null, customTargeting, extras, excludedSet, neighboringSet, extraMap, null)
                    val loadListener = s_2(manager, activity)
                    val scope = (gu0.a() as db0).h3.get() as of1
                    val component = (gu0.a() as db0).c
                    val format = qw2.REWARDED
                    val disabled = false
                    val emptyFactory = o7_2.a
                    val tripleFactory = z2_2(emptyFactory, emptyFactory, emptyFactory)
                    val tripleProvider = gj0(tripleFactory)
                    val u0Provider = component.u0
                    val contextFactory = qv(u0Provider, 22)
                    val contextProvider = gj0(contextFactory)
                    val formatFactory = hb1.a(format)
                    val flagFactory = hb1.a(disabled)
                    val requestFactory = hb1.a(adRequest)
                    val requestWrapper = v80(requestFactory)
                    val secondFlagFactory = hb1.a(disabled)
                    val m0Provider = component.M0
                    val hProvider = component.h
                    val tProvider = component.t
                    val configFactory = e71(m0Provider, formatFactory, requestWrapper, contextProvider, secondFlagFactory, hProvider, tProvider, emptyFactory)
                    val configProvider = gj0(configFactory)
                    val secondRequestFactory = hb1.a(adRequest)
                    val lFactory = b.x_2.l
                    val lProvider = gj0(lFactory)
                    val uProvider = component.u
                    val bcFactory = bc_2(uProvider, lProvider, 9)
                    val bcProvider = gj0(bcFactory)
                    val s3Provider = component.S3
                    val t1Provider = component.t
                    val gProvider = component.G
                    val dProvider = component.d
                    val u3Provider = component.U3
                    val b0Provider = component.b0
                    val loaderFactory = jm(s3Provider, uProvider, tripleProvider, t1Provider, gProvider, contextProvider, formatFactory, dProvider, flagFactory, configProvider, secondRequestFactory, u3Provider, bcProvider, b0Provider, 7)
                    val loader = gj0(loaderFactory).get() as vr2
                    scope.a(wx2(loader, loadListener, null))
                } else {
                    manager.cancelLoad("eligibility_changed")
                }
            }
            27 -> {
                val loadListener = owner as s_2
                val activity = firstArg as Activity
                val rewardedAd = secondArg as d7.b_2
                val manager = loadListener.c as app.ads2.RewardedAdManager
                val pendingShow: app.ads2.PendingRewardedShow?
                synchronized(manager) {
                    manager.loading = false
                    pendingShow = manager.pendingShow
                    manager.pendingShow = null
                    if (manager.destroyed) {
                        (rewardedAd as yu).destroy()
                        return
                    }
                    // With no pending show, an eligible ad is cached with its load time.
                    if (pendingShow == null && app.ads2.RewardedAdManager.isEligible(activity)) {
                        manager.loadedAd = rewardedAd
                        manager.loadedAt = System.currentTimeMillis()
                        return
                    }
                    if (pendingShow != null) {
                        // showing is set under the lock, while the show itself happens outside it.
                        manager.showing = true
                    }
                }
                // With no pending show and no eligibility, the ad is destroyed.
                if (pendingShow == null) {
                    (rewardedAd as yu).destroy()
                } else if (app.ads2.RewardedAdManager.isEligible(pendingShow.activity) && app.ads2.RewardedAdManager.isActivityActive(pendingShow.activity)) {
                    val showCallback = pendingShow.callback
                    val mainActivity = showCallback.d as MainActivity
                    val feature = showCallback.a as nd.j_2
                    mainActivity.logRewardedEvent(feature, "rewarded_ad_loaded", null)
                    manager.showAd(pendingShow.activity, pendingShow.options, rewardedAd, pendingShow.callback)
                } else {
                    (rewardedAd as yu).destroy()
                    // showing is cleared under the same lock before the failure is reported.
                    synchronized(manager) {
                        manager.showing = false
                    }
                    app.ads2.RewardedAdManager.notifyFailure(pendingShow.callback, "activity_unavailable")
                }
            }
            28 -> {
                val fragment = owner as LanrotiaFragment
                val tabLayout = firstArg as TabLayout
                val linearLayout2 = secondArg as ViewGroup
                if (fragment.p()) {
                    val width2 = tabLayout.width - tabLayout.paddingStart - tabLayout.paddingEnd
                    if (width2 > 0) {
                        var totalTabWidth = 0
                        for (i in 0 until linearLayout2.childCount) {
                            val childAt = linearLayout2.getChildAt(i)
                            // measure(0, 0) uses UNSPECIFIED specs, giving each tab its natural
                            // width.
                            childAt.measure(0, 0)
                            totalTabWidth += childAt.measuredWidth
                        }
                        // Tabs scroll only when their total exceeds the free width. For example,
                        // 120 + 140 + 130 = 390 > 360 scrolls; otherwise they fill.
                        if (totalTabWidth > width2) {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                            tabLayout.setTabGravity(TabLayout.GRAVITY_START)
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_FIXED)
                            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
                        }
                    }
                }
            }
            else -> {
                // This branch handles kind 29 and any kind without its own case, so every unlisted
                // kind is read as a scheduler, an event and an internal event.
                val scheduler = owner as w4.a_2
                val event = firstArg as r4.i_2
                val backendName = event.a
                val eventInternal = secondArg as r4.h_2
                val logger = w4.a_2.f
                try {
                    val backend = scheduler.c.a(backendName)
                    // An unregistered backend only logs a warning, and nothing is passed to the
                    // guard.
                    if (backend == null) {
                        val format = String.format("Transport backend '%s' is not registered", backendName)
                        logger.warning(format)
                        IllegalArgumentException(format)
                    } else {
                        val decoratedEvent = (backend as p4.b_2).a(eventInternal)
                        val guard = scheduler.e
                        val task = fb.c_2(9, scheduler, event, decoratedEvent)
                        (guard as y4.h_2).p(task)
                    }
                } catch (e: Exception) {
                    // Any Exception while scheduling is logged and not rethrown, so the event is
                    // dropped.
                    logger.warning("Error scheduling event " + e.message)
                }
            }
        }
    }
}
