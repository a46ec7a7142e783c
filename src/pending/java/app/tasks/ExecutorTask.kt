package app.tasks

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager

import androidx.webkit.WebViewCompat

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.norrofen.shared.repository.bean.InstallLogBean
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment
import com.norrofen.shufadaquan.buy.BuyFragment
import com.norrofen.shufadaquan.main.MyApplication
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment
import com.norrofen.shufazidian.R
import com.vungle.ads.internal.v2_2
import com.vungle.ads.internal.ui.z_2
import com.vungle.ads.internal.ui.view.g_2
import com.vungle.ads.internal.util.y_2

import lanrotia.LanrotiaGridAdapter
import ads.InterstitialLoadCallback
import app.ads2.RewardedAdHelper
import ads.nativeview.ServiceBridge

import app.dispatch.DispatchRunnable
import app.callbacks.ProxyCallbacks
import app.main.support.ActivityHolder
import app.network.response.MultiTypeHolder
import config.AdConfig
import consumers.ResultConsumer
import engine.RenderEngine
import errors.ErrorUtils
import fragments.ArgFragment
import fragments.HolderRegistry
import functions.Action
import jobs.JobState
import logging.DefaultTree
import logging.Logs
import observers.CallbackObserver
import oss.OssManager
import registration.client.RemoteRegistrationRepository
import notification.NotificationParams
import mapper.ResponseMapper
import app.lookup.PageRenderer
import startup.StartUpResult
import surface.RenderSurface
import textinput.EditState
import textinput.ToggleState
import toggles.StateFlags
import tracing.TraceSection
import views.DetachableView
import worker.BridgeHolder
import worker.JobWrapper
import worker.ScheduledJob
import worker.WorkerTask

import java.util.concurrent.RejectedExecutionException

/**
 * One Runnable whose work depends on kind. target must be the type that branch casts to, or run()
 * throws ClassCastException.
 */
class ExecutorTask(val target: Any, val kind: Int) : Runnable {

    /**
     * An Action alone maps to kind 24, which just invokes it.
     */
    constructor(target: Action) : this(target, 24)

    override fun run() {
        when (kind) {
            0 -> {
                val runnable = target as DispatchRunnable
                // Every begin needs an endSection on the same thread, so the section is closed on
                // the failure path too.
                TraceSection.begin("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnFallbackExecutor  onFailed running callback")
                try {
                    runnable.run()
                } catch (e: Throwable) {
                    try {
                        Trace.endSection()
                    } catch (e1: Throwable) {
                        // If closing the section fails, that error is attached as suppressed so
                        // the callback's own exception is still what propagates.
                        e.addSuppressed(e1)
                    }
                    throw e
                }
                Trace.endSection()
            }
            1 -> {
                val task = target as ResponseTask
                try {
                    val request = task.request
                    request.trafficLogger.logTrafficInfo(request.requestId, task.buildTrafficInfo())
                } catch (e: RuntimeException) {
                    // Failures while logging traffic info are logged and dropped so they never
                    // escape run().
                    Log.i("t0", "Error while trying to log CronetTrafficInfo: ", e)
                }
            }
            2 -> {
                val serial = target as SerialExecutor
                val queue = serial.queue
                // The running flag is read and set under the queue lock, so only one drain loop
                // runs at a time. A second caller returns at once.
                var runnable = synchronized(queue) {
                    if (serial.running) return
                    val polled = serial.queue.pollFirst() as Runnable?
                    serial.running = polled != null
                    polled
                }
                while (runnable != null) {
                    try {
                        runnable.run()
                    } catch (e: Throwable) {
                        // Hand the remaining queue back to the executor before rethrowing
                        synchronized(serial.queue) {
                            // Clearing running and resubmitting the drain task lets the queued
                            // runnables still run after one throws. If the resubmission is
                            // rejected it is ignored, and the original exception is still
                            // rethrown.
                            serial.running = false
                            try {
                                serial.executor.execute(serial.drainTask)
                            } catch (e1: RejectedExecutionException) {
                            }
                        }
                        throw e
                    }
                    val lock = serial.queue
                    // running stays true only while a runnable was polled. An empty queue ends the
                    // loop with running false, so the next submit starts a new drain.
                    runnable = synchronized(lock) {
                        val polled = serial.queue.pollFirst() as Runnable?
                        serial.running = polled != null
                        polled
                    }
                }
            }
            3 -> (target as ToggleState).setActive(true)
            4 -> {
                val editState = target as EditState
                val popupShowing = editState.dropdownView.isPopupShowing()
                editState.setChecked(popupShowing)
                // The popup state is copied into both the checked state and popupShowing so the
                // two stay equal.
                editState.popupShowing = popupShowing
            }
            5 -> (target as TextInputLayout).e.requestLayout()
            6 -> z_2.a(true, target as z_2)
            7 -> g_2.a(target as g_2)
            8 -> y_2.b(target as Action)
            9 -> {
                val fragment = target as ArgFragment
                val owner = fragment.viewOwner
                val savedState = fragment.savedViewState
                owner.stateController.restore(savedState)
                // Clearing the saved state after restoring means a later run of this task has
                // nothing to restore.
                fragment.savedViewState = null
            }
            10 -> {
                val holders = (target as HolderRegistry).holders
                for (holder in holders) (holder as ActivityHolder).javaClass
            }
            11 -> MaterialButton.b(target as MaterialButton)
            12 -> {
                val app = target as MyApplication
                val contextRef = MyApplication.contextRef
                var debuggable = false
                try {
                    // 2 is ApplicationInfo.FLAG_DEBUGGABLE
                    debuggable = (app.applicationInfo.flags and 2) != 0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Report the first install once, except in debuggable builds
                if (!debuggable) {
                    val applicationContext = app.applicationContext
                    // The install report is skipped once the "installed" preference is true.
                    if (!((NotificationParams.getInstance().wrapped as ProxyCallbacks).target as SharedPreferences).getBoolean("installed", false)) {
                        val holder = MultiTypeHolder.getInstance()
                        val appName = applicationContext.resources.getString(R.string.app_name)
                        val deviceId = com.bumptech.glide.f_2.g()
                        holder.javaClass
                        val bean = InstallLogBean(
                            "com.example.shufazidian",
                            appName,
                            "3.2.1",
                            "android " + Build.VERSION.RELEASE,
                            deviceId,
                            "Googleplay"
                        )
                        val repository = RemoteRegistrationRepository.getInstance(MyApplication.getInstance())
                        val body = MultiTypeHolder.toRequestBody(bean)
                        val call = (repository.delegate as RemoteRegistrationRepository).postInstall(body)
                        val mapper = ResponseMapper(22)
                        val consumer = ResultConsumer(1)
                        try {
                            // A NullPointerException passes through unchanged. Fatal errors are
                            // rethrown, and any other throwable goes to OssManager.onError and is
                            // then rethrown wrapped in a NullPointerException with the original as
                            // its cause.
                            call.subscribe(CallbackObserver(consumer, mapper, 1))
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            ErrorUtils.throwIfFatal(e)
                            OssManager.onError(e)
                            val wrapped = NullPointerException("Actually not, but can't throw other exceptions due to RS")
                            wrapped.initCause(e)
                            throw wrapped
                        }
                    }
                }

                Logs.registry.trees.add(DefaultTree())

                // Checking and initialising under the class lock means init() and the token
                // prefetch run at most once, even if this task runs on several threads.
                synchronized(OssManager::class.java) {
                    if (OssManager.client == null) {
                        if (MyApplication.getInstance() == null) throw IllegalStateException("AOSS requires BaseApplication to be initialized first")
                        OssManager.init()
                        val provider = OssManager.credentialProvider
                        if (provider != null) {
                            // The token is fetched on its own thread (kind 17) so this task does
                            // not wait for it.
                            Thread(ExecutorTask(provider, 17), "oss-token-prefetch").start()
                        }
                    }
                }
            }
            13 -> {
                val holder = target as BridgeHolder
                val bridge: ServiceBridge? = holder.bridge
                if (bridge != null) {
                    val jobState = bridge.primary as JobState
                    // Only a task that is neither cancelled nor completed is cancelled.
                    // pendingTask is cleared whether or not a bridge exists.
                    if (!jobState.cancelled && !jobState.completed) bridge.cancelTask()
                }
                holder.pendingTask = null
            }
            14 -> (target as ScheduledJob).execute()
            15 -> {
                val owner = (target as JobWrapper).owner
                owner.dispatcher.post(WorkerTask(owner, 12))
            }
            16 -> (target as CarouselLayoutManager).requestLayout()
            17 -> {
                val provider = target as OSSFederationCredentialProvider
                try {
                    provider.getValidFederationToken()
                } catch (e: ClientException) {
                    // A failed prefetch is only logged at priority 6, and the provider is left as
                    // it was.
                    Logs.registry.log(6, e, "Failed to prefetch Aliyun STS token")
                }
            }
            18 -> {
                val callback = target as WebViewCompat.WebViewStartUpCallback
                val uri = WebViewCompat.a
                callback.onSuccess(StartUpResult(28))
            }
            19 -> {
                val stateFlags = target as StateFlags
                val active = stateFlags.active
                // This reduces to active && !suppressed. For example, active=true and
                // suppressed=true gives false, and active=false always stays false.
                stateFlags.active = (!active || !stateFlags.suppressed) && active
            }
            20 -> (target as InterstitialLoadCallback).interstitial.setLoaded(true)
            21 -> {
                val helper = target as RewardedAdHelper
                helper.javaClass
                Log.w("RewardedAdHelper", "Rewarded load skipped because ads initialization failed")
                // Reports the failure with the reason "initialization_failed" and makes no load
                // attempt.
                helper.onLoadFailed("initialization_failed")
            }
            22 -> (target as LanrotiaGridAdapter).refresh()
            23 -> {
                val fragment = target as LanrotiaSearchFragment
                val inputMethodManager = fragment.requireContext().getSystemService("input_method") as InputMethodManager
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                inputMethodManager.showSoftInput(fragment.searchInput, 1)
            }
            24 -> (target as Action).invoke()
            25 -> {
                val view = (target as DetachableView).view
                val parent: ViewParent? = view.parent
                // A view with no parent, or whose parent is not a ViewGroup, is left as it is.
                if (parent is ViewGroup) parent.removeView(view)
            }
            26 -> {
                val renderer = target as PageRenderer
                val renderSurface = renderer.surface as RenderSurface
                val adConfig = AdConfig(renderer, 27)
                (renderSurface as RenderEngine).enqueue(adConfig)
            }
            27 -> {
                val fragment = target as BuyFragment
                val sku = fragment.getString(R.string.sku_remove_ads)
                // Without a billing session nothing happens: no pending SKU, no event and no
                // purchase.
                if (fragment.billingSession != null) {
                    // The SKU is recorded before the purchase is launched.
                    fragment.pendingSku = sku
                    fragment.logEvent(fragment.buildPurchaseParams(sku, null), "begin_checkout")
                    fragment.billingSession!!.launchPurchase(0, sku, true, null)
                }
            }
            28 -> v2_2.a(target as v2_2)
            else -> {
                // Any kind not matched above, including values outside 0..28, is treated as an
                // ArtSignatureFragment.
                val fragment = target as ArtSignatureFragment
                val context: Context? = fragment.getContext()
                // getContext() is null while the fragment is detached, and then the keyboard is
                // not requested.
                if (context != null) {
                    val systemService = context.getSystemService("input_method") as InputMethodManager?
                    systemService?.showSoftInput(fragment.signatureText, 1)
                }
            }
        }
    }
}
