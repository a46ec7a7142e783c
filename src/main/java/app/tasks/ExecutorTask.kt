/*
 * Runs one of several deferred actions on a target object, with the integer kind given at
 * construction choosing the action. The run method casts target to the type that branch expects,
 * so each kind must be paired with a matching target or the cast throws ClassCastException. The
 * branches report a first install to a remote repository, mark or fail ad loads, load a native ad,
 * show the soft keyboard for a fragment's text field, and start a remove-ads purchase. Any kind
 * without its own branch falls to the else branch, which treats target as ArtSignatureFragment.
 */
package app.tasks

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import android.view.inputmethod.InputMethodManager

import com.norrofen.shared.repository.bean.InstallLogBean
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment
import com.norrofen.shufadaquan.buy.BuyFragment
import com.norrofen.shufadaquan.main.MyApplication
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment
import com.norrofen.shufazidian.R

import lanrotia.LanrotiaGridAdapter
import app.ads2.AdLoadCallback
import app.ads2.RewardedAdHelper

import app.callbacks.ProxyCallbacks
import app.network.response.MultiTypeHolder
import app.ui.InstallCountCallback
import registration.client.RemoteRegistrationRepository
import notification.NotificationParams

class ExecutorTask(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            12 -> {
                val app = target as MyApplication
                val contextRef = MyApplication.contextRef
                var debuggable = false
                try {
                    // If reading the flags throws, debuggable stays false, so the install report
                    // still runs.
                    debuggable = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Report the first install once, except in debuggable builds
                if (!debuggable) {
                    val applicationContext = app.applicationContext
                    // The installed flag is read from the SharedPreferences held inside the
                    // ProxyCallbacks that NotificationParams wraps. A missing key counts as false,
                    // so the report is sent.
                    if (!((NotificationParams.getInstance().wrapped as ProxyCallbacks).target as SharedPreferences).getBoolean("installed", false)) {
                        val holder = MultiTypeHolder.getInstance()
                        val appName = applicationContext.resources.getString(R.string.app_name)
                        // The device model is sent in the device field of the install record.
                        val deviceId = Build.MODEL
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
                        // The bean is serialized into a JSON request body before it is posted.
                        val body = MultiTypeHolder.toJsonBody(bean)
                        val call = (repository.target as RemoteRegistrationRepository).postInstall(body)
                        val consumer = InstallCountCallback(1)
                        // The server confirms with code 0 and data true; the callback then sets
                        // the "installed" flag, and logs a failure.
                        call.map { response -> response.code == 0 && java.lang.Boolean.TRUE == response.data }
                            .firstElement()
                            .subscribe(consumer)
                    }
                }
            }
            // This only flags the interstitial as loading. No load is started here.
            20 -> (target as AdLoadCallback).interstitial.loading = true
            21 -> {
                val helper = target as RewardedAdHelper
                helper.javaClass
                Log.w("RewardedAdHelper", "Rewarded load skipped because ads initialization failed")
                // Instead of attempting a load, the failure goes through onShowFailed with the
                // reason initialization_failed.
                helper.onShowFailed("initialization_failed")
            }
            22 -> (target as LanrotiaGridAdapter).loadNativeAdIfReady()
            23 -> {
                val fragment = target as LanrotiaSearchFragment
                // requireContext throws IllegalStateException if the fragment is not attached,
                // unlike the null-checked else branch.
                val inputMethodManager = fragment.requireContext().getSystemService("input_method") as InputMethodManager
                inputMethodManager.showSoftInput(fragment.searchBox, InputMethodManager.SHOW_IMPLICIT)
            }
            27 -> {
                val fragment = target as BuyFragment
                val sku = fragment.getString(R.string.sku_remove_ads)
                // Without a billing session nothing happens. Otherwise the SKU is stored as
                // pending and a begin_checkout event is logged before the purchase flow launches.
                if (fragment.billingSession != null) {
                    fragment.pendingSku = sku
                    fragment.logEvent(fragment.buildPurchaseParams(sku, null), "begin_checkout")
                    fragment.billingSession!!.launchPurchaseFlow(0, sku, true, null)
                }
            }
            else -> {
                val fragment = target as ArtSignatureFragment
                // A detached fragment yields a null context here, and the keyboard request is then
                // skipped.
                val context: Context? = fragment.getContext()
                if (context != null) {
                    val systemService = context.getSystemService("input_method") as InputMethodManager?
                    systemService?.showSoftInput(fragment.signatureText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }
}
