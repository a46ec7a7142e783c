/*
 * Wraps a remote config client in a lazily created shared instance that serves trimmed string
 * lookups and starts one fetch chain whose task is kept in secondary for later callers. As a
 * ResultCallback, it passes the outcome of a purchase query to the BillingManager in tertiary. The
 * PendingResult in primary settles that outcome, and the BillingClient in secondary processes the
 * returned purchases.
 */
package app.state2

import android.util.Log

import billing.PurchaseProcessor
import billing2.BillingManager
import billing2.PendingResult
import billing2.ResultCallback

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import java.util.concurrent.Executor

// Shared holder; [kind] tells how the three slots are used: 0 = the remote config wrapper
// (getInstance), 13 = the listener of one owned-purchase query (BillingManager).
class TaggedHolder(val kind: Int, var tertiary: Any?, var primary: Any?, var secondary: Any?) : ResultCallback {

    constructor(kind: Int) : this(kind, null, null, null) {
        // Every kind, including the 0 used by getInstance, gets the default remote config client.
        when (kind) {
            else -> primary = FirebaseRemoteConfig.getInstance()
        }
    }

    override fun onResult(purchases: ArrayList<*>) {
        val controller = this.tertiary as BillingManager
        val callback = controller.callback
        // The listener holder settles the pending result with these purchases. Only a successful
        // outcome gets stored, processed and reported.
        val outcome = controller.listenerHolder.complete(primary as PendingResult, purchases)
        if (!outcome.success) return
        // Copying gives the store, the processor and the callback their own list, apart from the
        // outcome's value.
        val purchases2 = ArrayList(outcome.value as ArrayList<*>)
        controller.listenerHolder.store(purchases2)
        PurchaseProcessor.process(this.secondary as BillingClient, callback, controller.catalog, purchases2, null)
        // Restoration is reported only after PurchaseProcessor has handled the same list.
        callback.onPurchasesRestored(purchases2)
    }

    override fun onBillingResult(result: BillingResult) {
        val controller = this.tertiary as BillingManager
        // The failure reaches the callback only when release reports true for this pending result.
        if (controller.listenerHolder.release(primary as PendingResult)) controller.callback.onQueryPurchasesFailed(result)
    }

    fun getStringOrDefault(key: String, defaultValue: String): String {
        // A value missing everywhere becomes "", which then yields the default.
        val value = (this.primary as FirebaseRemoteConfig).getString(key)
        // Trimming drops every char up to ' ', so control chars go too: "  " yields the default
        // and " abc " yields "abc".
        if (value.trim { it <= ' ' }.isEmpty()) return defaultValue
        return value.trim { it <= ' ' }
    }

    companion object {
        /**
         * Volatile lets the unlocked first check in getInstance see a fully built instance.
         */
        @Volatile
        @JvmField
        var singleton: TaggedHolder? = null

        @JvmStatic
        fun getInstance(): TaggedHolder {
            if (singleton == null) {
                synchronized(TaggedHolder::class.java) {
                    // This second check, made under the class lock, stops two racing threads from
                    // each creating a holder.
                    if (singleton == null) {
                        singleton = TaggedHolder(0)
                    }
                }
            }
            return singleton!!
        }

        // Starts the fetch chain once and hands out the same pending result afterwards.
        @JvmStatic
        fun loadConfig(): Task<Any?> {
            val holder = getInstance()
            // Locking the holder makes concurrent callers get the one chain stored in secondary.
            synchronized(holder) {
                val pending = holder.secondary as Task<Any?>?
                if (pending == null) {
                    val client = holder.primary as FirebaseRemoteConfig
                    val settings = FirebaseRemoteConfigSettings.Builder().build()
                    // The copy carries over only the default minimum fetch interval.
                    val settingsCopy = FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(settings.minimumFetchIntervalInSeconds).build()
                    val fetch = client.setConfigSettingsAsync(settingsCopy) as Task<Any?>
                    val firstStep = FetchStep(holder, 0) as Continuation<Any?, Task<Any?>>
                    // This executor runs each step on whichever thread completes the prior task.
                    val direct = Executor { it.run() }
                    val chained = fetch.continueWithTask(direct, firstStep).continueWith(direct, FetchStep(holder, 1))
                    // The chain is stored before the listener is added, so a listener that runs at
                    // once on an already finished task still sees it.
                    holder.secondary = chained
                    chained.addOnCompleteListener(direct, FetchStep(holder, 2))
                    return holder.secondary as Task<Any?>
                }
                return pending
            }
        }

        @JvmStatic
        fun logFailure(operation: String, error: Exception?) {
            // A null error means there is nothing to report.
            if (error == null) {
                return
            }
            Log.w("AppRemoteConfig", "Remote config $operation failed; local defaults remain active", error)
        }
    }
}
