/*
 * Runs one of several self-contained tasks picked by `kind`: a rewarded unlock, a two-button row
 * layout, saving a bitmap and reporting the result, writing a copybook PDF, banner and rewarded ad
 * loading, and choosing a tab mode. Each branch casts `owner`, `firstArg` and `secondArg` to its
 * own types, so the constructor arguments must match the kind or `run` throws
 * `ClassCastException`. The save branches hand a null or a reason code to a listener, and the
 * branches for kinds 6 and 12 turn such a code into a toast and an event. The ad branches read and
 * update flags on the shared `AdaptiveBanner` or `RewardedAdHelper`, and each one re-checks those
 * flags because the state may have changed since the task was created.
 */
package af

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.ads2.AdaptiveBanner
import app.ads2.BannerLoadCallback
import app.ads2.RewardedAdHelper
import app.ads2.RewardedAdKey
import app.ads2.RewardedLoadCallback
import app.brush.ContinuousWritingFragment
import app.callbacks.ProxyCallbacks
import app.support.WrappedDelegate
import app.writing.WritingPracticeFragment
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.norrofen.shufadaquan.ads.BannerMode
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment
import com.norrofen.shufadaquan.main.MainActivity
import com.norrofen.shufazidian.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import consent.ConsentManager
import notification.NotificationParams
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Runnable that performs one of several captured tasks, chosen by [kind].
 */
class DispatchRunnable(val kind: Int, val owner: Any?, val firstArg: Any?, val secondArg: Any?) : Runnable {

    /**
     * A kind with no branch falls through the `when` and does nothing.
     */
    override fun run() {
        when (kind) {
            // If the fragment has been detached, the unlock action is dropped and nothing is
            // logged.
            3 -> {
                val fragment = owner as WritingPracticeFragment
                val runnable = firstArg as Runnable
                val feature = secondArg as String
                if (fragment.isAdded()) {
                    runnable.run()
                    fragment.logEvent("rewarded_feature_unlock_success", "feature", feature)
                }
            }
            // Puts the two buttons side by side when they fit, and stacks them otherwise. For
            // example, with 300 px of content width, buttons measuring 140 and 150 and an 8 px gap
            // fit (298 ≤ 300), but 160, 150 and 8 (318) do not.
            4 -> {
                val view = owner as View
                val materialButton = firstArg as MaterialButton
                val materialButton2 = secondArg as MaterialButton
                val linearLayout = view as LinearLayout
                // Padding is taken off so only the usable width is compared. A zero or negative
                // result, as before the first layout pass, skips the whole branch.
                val width = view.width - view.paddingStart - view.paddingEnd
                if (width > 0) {
                    // The gap between the buttons only counts when
                    // both are shown.
                    val marginStart = if (materialButton.visibility != View.VISIBLE || materialButton2.visibility != View.VISIBLE) {
                        0
                    } else {
                        (materialButton2.layoutParams as ViewGroup.MarginLayoutParams).marginStart
                    }
                    // A hidden button counts as zero width and is not measured.
                    val measuredWidth = if (materialButton.visibility != View.VISIBLE) {
                        0
                    } else {
                        // AT_MOST caps the width at the free space.
                        materialButton.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                        materialButton.measuredWidth
                    }
                    val measuredWidth2 = if (materialButton2.visibility != View.VISIBLE) {
                        0
                    } else {
                        materialButton2.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                        materialButton2.measuredWidth
                    }
                    // A hidden button always selects the horizontal layout, whatever the measured
                    // widths.
                    if (materialButton.visibility != View.VISIBLE || materialButton2.visibility != View.VISIBLE || measuredWidth + marginStart + measuredWidth2 <= width) {
                        // Width 0 with weight 1 splits the row
                        // evenly, and margins are cleared so the split is exact.
                        linearLayout.orientation = LinearLayout.HORIZONTAL
                        val layoutParams = materialButton.layoutParams as LinearLayout.LayoutParams
                        layoutParams.width = 0
                        layoutParams.weight = 1.0f
                        layoutParams.marginStart = 0
                        layoutParams.marginEnd = 0
                        // The second button keeps its `marginStart`, which is the gap that was
                        // counted in the fit test.
                        val layoutParams2 = materialButton2.layoutParams as LinearLayout.LayoutParams
                        layoutParams2.width = 0
                        layoutParams2.weight = 1.0f
                        layoutParams2.topMargin = 0
                        // Assigning the params back is what asks the row for a new layout; editing
                        // the objects alone is not enough.
                        materialButton.layoutParams = layoutParams
                        materialButton2.layoutParams = layoutParams2
                    } else {
                        // Weight must be 0 so the height is not shared out.
                        linearLayout.orientation = LinearLayout.VERTICAL
                        val layoutParams3 = materialButton.layoutParams as LinearLayout.LayoutParams
                        layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams3.weight = 0.0f
                        layoutParams3.marginStart = 0
                        layoutParams3.marginEnd = 0
                        layoutParams3.bottomMargin = 0
                        val layoutParams4 = materialButton2.layoutParams as LinearLayout.LayoutParams
                        layoutParams4.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams4.weight = 0.0f
                        layoutParams4.marginStart = 0
                        layoutParams4.marginEnd = 0
                        // The 12 dp gap is turned into pixels by display density, so density 2.0
                        // gives 24 px. With the first button hidden, the lone second button gets
                        // no gap above it.
                        layoutParams4.topMargin = if (materialButton.visibility == View.VISIBLE) {
                            Math.round(materialButton.resources.displayMetrics.density * 12.0f)
                        } else {
                            0
                        }
                        materialButton.layoutParams = layoutParams3
                        materialButton2.layoutParams = layoutParams4
                    }
                }
            }
            // Picks the save path by API level: `MediaStore` from Android Q on, external files
            // before that. The listener gets null on success or a reason code on failure.
            5 -> {
                val saver = owner as WrappedDelegate
                val bitmap = firstArg as Bitmap
                val resultListener = secondArg as NotificationParams
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        saver.saveBitmapToMediaStore(bitmap)
                    } else {
                        saver.saveBitmapToExternalFiles(bitmap)
                    }
                    saver.postOnUiThread(resultListener, null)
                } catch (e: SecurityException) {
                    // `SecurityException` is a `RuntimeException`, so it must be caught before the
                    // `RuntimeException` clause below to keep its own reason code.
                    saver.postOnUiThread(resultListener, "permission_denied")
                } catch (e: OutOfMemoryError) {
                    // `OutOfMemoryError` is an `Error` rather than an `Exception`, so it needs its
                    // own clause. Other `Error`s are not caught here.
                    saver.postOnUiThread(resultListener, "out_of_memory")
                } catch (e: IOException) {
                    // The reason matches the save path that ran, so `media_store` on Q and later
                    // and `io` before.
                    saver.postOnUiThread(resultListener, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "media_store" else "io")
                } catch (e: RuntimeException) {
                    saver.postOnUiThread(resultListener, "unknown")
                } finally {
                    // The bitmap is recycled on every path, so no caller may draw or reuse it
                    // after handing it over.
                    bitmap.recycle()
                }
            }
            // A null reason code means success and any other value means failure. The code is
            // passed through unchanged as `reason_code`.
            6 -> {
                val saver = owner as WrappedDelegate
                val reasonCode = firstArg as String?
                val eventFragment = (secondArg as NotificationParams).wrapped as WritingPracticeFragment
                // The toast and the attachment check use the fragment held by the saver, while the
                // event is logged on the fragment wrapped in the listener.
                val fragment = saver.delegate as WritingPracticeFragment
                // Nothing is shown or logged unless fragment.isAdded() holds at delivery time.
                if (fragment.isAdded()) {
                    if (reasonCode == null) {
                        Toast.makeText(fragment.requireContext(), R.string.writing_save_to_album, Toast.LENGTH_SHORT).show()
                        eventFragment.logEvent("save_success", null, null)
                    } else {
                        Toast.makeText(fragment.requireContext(), R.string.writing_save_failed, Toast.LENGTH_SHORT).show()
                        eventFragment.logEvent("save_failure", "reason_code", reasonCode)
                    }
                }
            }
            // Follows the same pattern as kind 5 for `ProxyCallbacks`, except that before Android
            // Q the bitmap goes to `saveBitmapToPictures`.
            11 -> {
                val saver = owner as ProxyCallbacks
                val bitmap = firstArg as Bitmap
                val resultListener = secondArg as NotificationParams
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        saver.saveBitmapToMediaStore(bitmap)
                    } else {
                        saver.saveBitmapToPictures(bitmap)
                    }
                    saver.notifyOnUiThread(resultListener, null)
                } catch (e: SecurityException) {
                    saver.notifyOnUiThread(resultListener, "permission_denied")
                } catch (e: OutOfMemoryError) {
                    saver.notifyOnUiThread(resultListener, "out_of_memory")
                } catch (e: IOException) {
                    saver.notifyOnUiThread(resultListener, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "media_store" else "io")
                } catch (e: RuntimeException) {
                    saver.notifyOnUiThread(resultListener, "unknown")
                } finally {
                    bitmap.recycle()
                }
            }
            // Follows the same pattern as kind 6 for the continuous-writing screen, with its own
            // toast strings.
            12 -> {
                val saver = owner as ProxyCallbacks
                val reasonCode = firstArg as String?
                val eventFragment = (secondArg as NotificationParams).wrapped as ContinuousWritingFragment
                val fragment = saver.target as ContinuousWritingFragment
                if (fragment.isAdded()) {
                    if (reasonCode == null) {
                        Toast.makeText(fragment.requireContext(), R.string.cw_save_to_album, Toast.LENGTH_SHORT).show()
                        eventFragment.logEvent("save_success", null, null)
                    } else {
                        Toast.makeText(fragment.requireContext(), R.string.cw_save_failed, Toast.LENGTH_SHORT).show()
                        eventFragment.logEvent("save_failure", "reason_code", reasonCode)
                    }
                }
            }
            // Writes the copybook as a PDF into the cache, then posts the next step or the failure
            // handler to the fragment's main handler.
            13 -> {
                val fragment = owner as app.copybook.CopybookGeneratorFragment
                val context = firstArg as Context
                val copybook = secondArg as app.copybook.CopybookSettings
                val handler = fragment.mainHandler
                try {
                    val file = File(context.cacheDir, "copybook_share")
                    // `exists()` short-circuits, so `mkdirs()` runs only when the folder is
                    // missing. A false result from it becomes an `IOException` that the catch
                    // below handles.
                    if (file.exists() || file.mkdirs()) {
                        val pdfFile = File(file, "copybook.pdf")
                        // With append off, an earlier `copybook.pdf` is truncated, so a shorter
                        // file leaves no stale bytes. `use` closes the stream even when the write
                        // throws.
                        FileOutputStream(pdfFile, false).use { fileOutputStream ->
                            util.AccessibilityHelper.write(copybook, fileOutputStream)
                        }
                        // The file is handed on only after the stream has been closed.
                        handler.post(database.DispatchRunnable(22, fragment, pdfFile))
                    } else {
                        throw IOException("Unable to create share directory")
                    }
                } catch (e: IOException) {
                    // Only `IOException` is caught here. Any other exception from the writer
                    // propagates out of `run`.
                    handler.post(fragment::onShareFailed)
                }
            }
            // Starts the banner load only if the banner is still started, this `AdView` is still
            // current, the config is enabled and consent allows ads.
            23 -> {
                val banner = owner as AdaptiveBanner
                val adView = firstArg as AdView
                val adRequest = secondArg as BannerAdRequest
                val active = banner.started
                // Identity comparison, so an `AdView` that has since been replaced counts as stale
                // even if it looks equal.
                val isCurrent = adView === banner.adView && banner.config.isEnabled()
                val canRequestAds = ConsentManager.getInstance(banner.context).canRequestAds()
                if (active && isCurrent && canRequestAds) {
                    val loadCallback = BannerLoadCallback(banner, adView)
                    adView.loadAd(adRequest, loadCallback)
                } else {
                    // Clearing requested lets a later attempt start.
                    banner.requested = false
                }
            }
            // Handles a loaded banner. Every check is repeated because the banner may have
            // stopped, swapped views or lost consent while the load was running. Any ad that is
            // not shown is destroyed.
            24 -> {
                val loadCallback = owner as BannerLoadCallback
                val loadedView = firstArg as AdView
                val bannerAd = secondArg as BannerAd
                val banner = loadCallback.banner
                val container = banner.container
                val context = banner.context
                val currentView = banner.adView
                val adGate = banner.config
                val isCurrent = loadedView === currentView && banner.started
                val gateOpen = adGate.isEnabled()
                val canRequestAds = ConsentManager.getInstance(context).canRequestAds()
                if (isCurrent && gateOpen && canRequestAds) {
                    val bannerMode = banner.mode
                    // The current view and the gate are read again here, and an ad with nowhere to
                    // go is destroyed.
                    if (banner.adView == null || !adGate.isEnabled()) {
                        bannerAd.destroy()
                    } else {
                        AdaptiveBanner.disableScrollBars(banner.adView!!)
                        // Only `INLINE_50` resizes the container, to the ad height plus vertical
                        // padding. At density 3, a 50 dp ad is 150 px, so with 8 px top and 8 px
                        // bottom padding the height becomes 166.
                        if (bannerMode == BannerMode.INLINE_50) {
                            val adSize = banner.adSize
                            if (adSize != null) {
                                val heightInPixels = adSize.getHeightInPixels(context)
                                val layoutParams = container.layoutParams
                                val paddedHeight = container.paddingTop + heightInPixels
                                layoutParams.height = container.paddingBottom + paddedHeight
                                container.layoutParams = layoutParams
                            }
                        }
                        Log.d("AdaptiveBannerAd", "Banner loaded: mode=" + bannerMode.value + ", collapsible=" + bannerAd.isCollapsible())
                        // A successful load clears any pending retry before the view and container
                        // are made visible.
                        banner.retryPending = false
                        banner.visible = true
                        banner.adView!!.setVisibility(View.VISIBLE)
                        container.setVisibility(View.VISIBLE)
                    }
                } else {
                    bannerAd.destroy()
                }
            }
            // Handles a failed load. A failure from a view that is no longer current is ignored,
            // so it cannot hide a newer banner.
            25 -> {
                val loadCallback = owner as BannerLoadCallback
                val failedView = firstArg as AdView
                val loadAdError = secondArg as LoadAdError
                val banner = loadCallback.banner
                if (failedView === banner.adView) {
                    banner.retryPending = true
                    Log.w("AdaptiveBannerAd", "Banner failed to load: $loadAdError")
                    banner.requested = false
                    banner.visible = false
                    // The failed view is removed, so a later attempt needs a new `AdView`.
                    banner.removeAdView()
                    // INVISIBLE keeps the container's space in the layout.
                    banner.container.setVisibility(View.INVISIBLE)
                    val handler = banner.handler
                    val retryRunnable = banner.refreshTask
                    // Removing the retry first means at most one is queued. A new one is posted
                    // after 30 000 ms (30 s), and only while the banner is started and enabled.
                    handler.removeCallbacks(retryRunnable)
                    if (banner.started && banner.config.isEnabled()) {
                        handler.postDelayed(retryRunnable, 30000L)
                    }
                }
            }
            // Requests a rewarded ad only while the helper is alive and the activity is alive and
            // eligible. Otherwise the pending show fails with `eligibility_changed`.
            26 -> {
                val manager = owner as RewardedAdHelper
                val activity = firstArg as Activity
                val adUnitId = secondArg as String
                if (!manager.destroyed && RewardedAdHelper.isAlive(activity) && RewardedAdHelper.isEligible(activity)) {
                    val adRequest = AdRequest.Builder(adUnitId).build()
                    val loadListener = RewardedLoadCallback(manager, activity)
                    RewardedAd.load(adRequest, loadListener)
                } else {
                    manager.onShowFailed("eligibility_changed")
                }
            }
            // Handles a loaded rewarded ad. It either caches the ad, shows it for a waiting
            // request, or destroys it.
            27 -> {
                val loadListener = owner as RewardedLoadCallback
                val activity = firstArg as Activity
                val rewardedAd = secondArg as RewardedAd
                val manager = loadListener.helper
                val pendingShow: RewardedAdKey?
                synchronized(manager) {
                    manager.loading = false
                    pendingShow = manager.pendingRequest
                    manager.pendingRequest = null
                    // A destroyed helper discards the ad. `return` leaves `run` entirely, not only
                    // the lock block.
                    if (manager.destroyed) {
                        rewardedAd.destroy()
                        return
                    }
                    // With nothing waiting, the ad is cached along with its load time in
                    // milliseconds.
                    if (pendingShow == null && RewardedAdHelper.isEligible(activity)) {
                        manager.ad = rewardedAd
                        manager.loadedAtMillis = System.currentTimeMillis()
                        return
                    }
                    // `showing` is set before the lock is released, so the show is claimed while
                    // it still happens outside the lock.
                    if (pendingShow != null) {
                        manager.showing = true
                    }
                }
                // A null request at this point means the activity was not eligible, so the ad is
                // not kept.
                if (pendingShow == null) {
                    rewardedAd.destroy()
                } else if (RewardedAdHelper.isEligible(pendingShow.activity) && RewardedAdHelper.isAlive(pendingShow.activity)) {
                    // The show goes to the activity and placement stored in the request, not to
                    // the activity that started the load.
                    val showCallback = pendingShow.callbackData
                    val mainActivity = showCallback.activity as MainActivity
                    val feature = showCallback.reward
                    mainActivity.logRewardedEvent(feature, "rewarded_ad_loaded", null)
                    manager.showAd(pendingShow.activity, pendingShow.placement, rewardedAd, pendingShow.callbackData)
                } else {
                    // If the requester's activity is gone or ineligible, the ad is destroyed, the
                    // `showing` claim is released under the lock, and the caller is told the ad is
                    // unavailable.
                    rewardedAd.destroy()
                    synchronized(manager) {
                        manager.showing = false
                    }
                    RewardedAdHelper.notifyUnavailable(pendingShow.callbackData, "activity_unavailable")
                }
            }
            // Chooses the tab mode from the tabs' natural widths, and only while the fragment is
            // attached.
            28 -> {
                val fragment = owner as LanrotiaFragment
                val tabLayout = firstArg as TabLayout
                val linearLayout2 = secondArg as ViewGroup
                if (fragment.isAdded()) {
                    // Padding is excluded, and a zero or negative width skips the check.
                    val width2 = tabLayout.width - tabLayout.paddingStart - tabLayout.paddingEnd
                    if (width2 > 0) {
                        var totalTabWidth = 0
                        for (i in 0 until linearLayout2.childCount) {
                            val childAt = linearLayout2.getChildAt(i)
                            // `measure(0, 0)` passes `UNSPECIFIED` for both dimensions, so each
                            // tab reports its unconstrained width.
                            childAt.measure(0, 0)
                            totalTabWidth += childAt.measuredWidth
                        }
                        // Tabs wider than the strip scroll from the start; otherwise they fill it
                        // evenly. For example, 120 + 130 + 140 = 390 in a 360 px strip gives
                        // scrollable mode.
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
        }
    }
}
