/*
 * One class whose `type` value picks what many interface methods do. These methods look up
 * configuration values, send a binder request to an app-set service, log profile-installer result
 * codes, map integers to enum constants, create containers or thread pools, and compute
 * tab-indicator geometry. The view and web event callbacks have empty bodies. `type` is the only
 * state, fixed at construction. Callers must pair an instance with the methods its type serves,
 * because branches that don't match the type fall through to defaults. The companion object keeps
 * shared preset instances and stateless helpers for URIs, indicator bounds and paths.
 */
package ads.nativeview

import ads_mobile_sdk.lm0
import ads_mobile_sdk.wg2
import ads_mobile_sdk.xv0

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.util.Log
import android.view.View
import android.webkit.WebView

import anim.AnimUtil
import app.ads.EnumResolver
import app.lookup.ApiRetrofit
import app.measurement.FlagRegistry
import app.measurement.FlagSupplier
import app.startup.InstallerCallback
import appset.AppSetInfoCallback
import appset.AppSetParcels
import appset.AppSetRegistration
import appset.AppSetServiceClient
import appset.AppSetServiceProxy
import calls.ClientCall
import gms.BaseServiceClient
import keys.KeyHasher
import parcel.ParcelHeaderWriter
import registry.ComponentCreator
import store.ValueHolder
import supply.InstanceSupplier
import tabs.TabItemView
import tasks.TaskCompletion
import transport.SharedResource
import transport.ThreadFactories
import util.ViewMetrics
import viewmodel.ExtrasEntry

import com.google.android.gms.internal.measurement.c4
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.gms.internal.measurement.u2_2
import com.google.android.gms.internal.measurement.w2_2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONObject

// Each instance serves one of the implemented callbacks, selected by [type].
public class MultiTypeFactory(
    public val type: Int,
) : EnumResolver, InstallerCallback, ValueMatcher, ClientCall, InstanceSupplier, FlagSupplier, ViewEventListener, SharedResource, KeyHasher, ComponentCreator {

    /**
     * The registration argument is ignored and the type is fixed at 7. With type 7,
     * `getConfigValue` takes its else branch, `newContainer` returns a cached thread pool,
     * `getFormatType` uses the `xv0` mapping and `toString` falls back to the default.
     */
    public constructor(registration: AppSetRegistration?) : this(7)

    /**
     * Throws `ClassCastException` when the node is not a `LiteralNode`, so callers must only pass
     * literal nodes.
     */
    public override fun isStringValue(node: MatchNode): Boolean = (node as LiteralNode).value() is String

    /**
     * Both arguments are cast unchecked: key must be an `AppSetServiceClient` and value a
     * `TaskCompletion`, or the casts throw before any parcel is obtained. The result does not come
     * back through the reply parcel. The service receives the callback binder that wraps
     * `completion`.
     */
    public override fun accept(key: Any?, value: Any?): Unit {
        val client: BaseServiceClient = key as AppSetServiceClient
        val completion: TaskCompletion = value as TaskCompletion
        val key1: AppSetServiceProxy = client.getService() as AppSetServiceProxy
        val callback: AppSetInfoCallback = AppSetInfoCallback(completion)
        val key2: Parcel = Parcel.obtain()
        key2.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        // `key3` is used twice: as the int written ahead of the header and as the transaction code
        // passed to `transact`.
        val key3: Int = 1
        val parcelVersion: Int = AppSetParcels.version
        key2.writeInt(key3)
        // `beginHeader` returns a position that `finishHeader` closes. Nothing is written between
        // the two calls, so the header wraps an empty body.
        ParcelHeaderWriter.finishHeader(key2, ParcelHeaderWriter.beginHeader(key2, 20293))
        // The callback goes in after the header so that it ends up at the tail of the request
        // data.
        key2.writeStrongBinder(callback)
        val reply: Parcel = Parcel.obtain()
        try {
            // Flags 0 make this a blocking binder call. `readException` rethrows any exception the
            // remote side wrote into the reply.
            key1.remote.transact(key3, key2, reply, 0)
            reply.readException()
        } finally {
            // Recycling in `finally` returns both parcels to the pool even when `transact` or
            // `readException` throws. Neither parcel may be touched afterwards.
            key2.recycle()
            reply.recycle()
        }
    }

    /**
     * Types 12 to 23 each return one value; every other type, including the companion's 24, takes
     * the else branch. The return type varies by branch (`Long`, `Int`, `String` or `Boolean`), so
     * callers must cast according to the instance's type.
     */
    public override fun getConfigValue(): Any? {
        when (this.type) {
            12 -> {
                val flags: List<*> = FlagRegistry.flags
                // The `get()` result is discarded, but the call and its cast still run before each
                // read, and a cast failure throws here.
                u2_2.b.get() as w2_2
                return w2_2.a.f(1, 3600000L, "measurement.app_uninstalled_additional_ad_id_cache_time").get() as Long
            }
            13 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                // `toInt()` keeps only the low 32 bits, so a stored value above `Int.MAX_VALUE`
                // wraps to a different number.
                return (w2_2.a.f(74, 10L, "measurement.upload.max_realtime_events_per_day").get() as Long).toInt()
            }
            14 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                return w2_2.a.f(41, 1800000L, "measurement.sgtm.batch.retry_interval").get() as Long
            }
            15 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                return w2_2.a.f(5, 86400000L, "measurement.config.cache_time").get() as Long
            }
            16 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                return w2_2.a.f(34, 604800000L, "measurement.upload.refresh_blacklisted_config_interval").get() as Long
            }
            17 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                return w2_2.a.f(36, 5000L, "measurement.service_client.idle_disconnect_millis").get() as Long
            }
            18 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                return (w2_2.a.f(21, 50L, "measurement.experiment.max_ids").get() as Long).toInt()
            }
            19 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                // The only branch that returns a `String`; its default argument is "https".
                return w2_2.a.h(60, "measurement.rb.attribution.uri_scheme", "https").get() as String
            }
            20 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                return w2_2.a.f(57, 864000000L, "measurement.rb.attribution.max_queue_time").get() as Long
            }
            21 -> {
                val flags: List<*> = FlagRegistry.flags
                u2_2.b.get() as w2_2
                return w2_2.a.f(11, 3600000L, "45769094").get() as Long
            }
            22 -> {
                val flags: List<*> = FlagRegistry.flags
                n3_2.b.a.get() as p3_2
                // This branch and the two after it return `Boolean` values rather than numbers.
                return p3_2.a.get() as Boolean
            }
            23 -> {
                val flags: List<*> = FlagRegistry.flags
                j4_2.b.get() as l4_2
                return l4_2.a.b("measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true, 4).get() as Boolean
            }
            else -> {
                c4.b.a.get() as f4_2
                val booleanValue: Boolean = f4_2.a.get() as Boolean
                return booleanValue
            }
        }
    }

    public override fun onWebLoad(json: JSONObject?, view: WebView?, details: EventDetails?, extra: Any?): Unit {
    }

    /**
     * Returns the decimal form of `String.hashCode`, which can be negative and can collide. For
     * example, "a" gives "97".
     */
    public override fun hashId(id: String): String = id.hashCode().toString()

    public override fun onImpressionTracked(json: JSONObject?, view: View?, details: ImpressionDetails?, extra: Any?): Unit {
    }

    /**
     * Codes 9, 0, negative numbers and anything above 11 map to an empty message.
     */
    public override fun logInstallResult(resultCode: Int, data: Any?): Unit {
        val key: String = when (resultCode) {
          1 -> "RESULT_INSTALL_SUCCESS"
          2 -> "RESULT_ALREADY_INSTALLED"
          3 -> "RESULT_UNSUPPORTED_ART_VERSION"
          4 -> "RESULT_NOT_WRITABLE"
          5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
          6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
          7 -> "RESULT_IO_EXCEPTION"
          8 -> "RESULT_PARSE_EXCEPTION"
          10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
          11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
          else -> ""
        }
        when {
          // Codes 6, 7 and 8 log at error level with `data` as the throwable. A null `data` passes
          // the cast; a non-null value that is not a `Throwable` throws `ClassCastException`. All
          // other codes log at debug level and ignore `data`.
          resultCode == 6 || resultCode == 7 || resultCode == 8 -> Log.e("ProfileInstaller", key, data as Throwable?)
          else -> Log.d("ProfileInstaller", key)
        }
    }

    public override fun onViewBound(json: JSONObject?, view: View?, extra: Any?): Unit {
    }

    public override fun createComponent(container: ApiRetrofit): Any? = AnalyticsConnectorRegistrar.zza(container)

    public override fun logDiagnosticProfile(): Unit {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * `shutdown` stops the executor from accepting new tasks and lets queued and running ones
     * finish. Any object that is not an `ExecutorService` throws on the cast.
     */
    public override fun shutdownExecutor(executor: Any?): Unit {
        (executor as ExecutorService).shutdown()
    }

    /**
     * Type 11 yields an empty list and type 26 a new `ValueHolder`. Every other type, including
     * `EXECUTOR_POOL` (29), gets a fresh cached pool whose threads are named from the pattern.
     * Each call creates a separate pool, which can later be passed to `shutdownExecutor`.
     */
    public override fun newContainer(): Any? {
        when (this.type) {
          11 -> return ArrayList<Any?>()
          26 -> return ValueHolder()
          else -> return Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"))
        }
    }

    public override fun onVisible(json: JSONObject?, view: View?, extra: Any?): Unit {
    }

    public override fun onAttach(json: JSONObject?, view: WebView?, extra: Any?): Unit {
    }

    public override fun onDetach(json: JSONObject?, view: View?, extra: Any?): Unit {
    }

    public override fun onHidden(json: JSONObject?, view: View?, details: EventDetails?, extra: Any?): Unit {
    }

    public override fun onAdClicked(json: JSONObject?, view: View?, extra: Any?): Unit {
    }

    /**
     * Type 2 delegates the lookup to `wg2` and falls back to its unspecified constant on null.
     * Other types map 0 to 8 onto `xv0` constants. For example, 6 gives `FORMAT_NATIVE`, while 9
     * or -1 gives `UNRECOGNIZED`.
     */
    public override fun getFormatType(nativeFormat: Int): Any? {
        when (this.type) {
          2 -> return wg2.a(nativeFormat) ?: wg2.USER_POPULATION_UNSPECIFIED
          else -> {
              val format: xv0? = when (nativeFormat) {
                0 -> xv0.FORMAT_UNKNOWN
                1 -> xv0.FORMAT_BANNER
                2 -> xv0.FORMAT_INTERSTITIAL
                3 -> xv0.FORMAT_REWARDED
                4 -> xv0.FORMAT_REWARDED_INTERSTITIAL
                5 -> xv0.FORMAT_APP_OPEN
                6 -> xv0.FORMAT_NATIVE
                7 -> xv0.FORMAT_ICON
                8 -> xv0.FORMAT_SWIPEABLE_INTERSTITIAL
                else -> null
              }
              return format ?: xv0.UNRECOGNIZED
          }
        }
    }

    // Moves the indicator drawable between the bounds of two tabs by the given fraction.
    public fun updateIndicator(layout: TabLayout, startView: View?, endView: View?, fraction: Float, drawable: Drawable): Unit {
        // A null view yields an all-zero `RectF`, so its left and right both contribute 0 to the
        // interpolation.
        val startBounds: RectF = indicatorBounds(layout, startView)
        val endBounds: RectF = indicatorBounds(layout, endView)
        // Only left and right are interpolated. Top and bottom are copied from the drawable's
        // current bounds, so the indicator moves horizontally only. Float edges are truncated to
        // `Int` before `lerp`.
        drawable.setBounds(
            AnimUtil.lerp(startBounds.left.toInt(), fraction, endBounds.left.toInt()),
            drawable.bounds.top,
            AnimUtil.lerp(startBounds.right.toInt(), fraction, endBounds.right.toInt()),
            drawable.bounds.bottom,
        )
    }

    /**
     * Type 1 passes a fixed prefix, the hash code in hexadecimal and a value derived from the
     * `ExtrasEntry` class to a helper. A hash code of 255 contributes "ff". All other types use
     * the default `Object.toString`.
     */
    public override fun toString(): String {
        when (this.type) {
          1 -> {
              val hash: String = hashCode().toString(16)
              return androidx.recyclerview.widget.c_2.q("CreationExtras.Key@", hash, "<",
                  kotlin.jvm.internal.h_2.a(ExtrasEntry::class.java).f(), ">")
          }
          else -> return super.toString()
        }
    }

    /**
     * These presets are single shared instances. Types 12 to 23 match the `getConfigValue`
     * branches, 24 reaches its else branch, and 29 reaches the thread-pool branch of
     * `newContainer`.
     */
    public companion object {
        @JvmField public val UNINSTALLED_AD_ID_CACHE_TIME: MultiTypeFactory = MultiTypeFactory(12)
        @JvmField public val MAX_REALTIME_EVENTS_PER_DAY: MultiTypeFactory = MultiTypeFactory(13)
        @JvmField public val SGTM_BATCH_RETRY_INTERVAL: MultiTypeFactory = MultiTypeFactory(14)
        @JvmField public val CONFIG_CACHE_TIME: MultiTypeFactory = MultiTypeFactory(15)
        @JvmField public val REFRESH_BLACKLISTED_CONFIG_INTERVAL: MultiTypeFactory = MultiTypeFactory(16)
        @JvmField public val IDLE_DISCONNECT_MILLIS: MultiTypeFactory = MultiTypeFactory(17)
        @JvmField public val EXPERIMENT_MAX_IDS: MultiTypeFactory = MultiTypeFactory(18)
        @JvmField public val ATTRIBUTION_URI_SCHEME: MultiTypeFactory = MultiTypeFactory(19)
        @JvmField public val ATTRIBUTION_MAX_QUEUE_TIME: MultiTypeFactory = MultiTypeFactory(20)
        @JvmField public val NUMBERED_FLAG_INTERVAL: MultiTypeFactory = MultiTypeFactory(21)
        @JvmField public val SERVICE_FLAG_ENABLED: MultiTypeFactory = MultiTypeFactory(22)
        @JvmField public val MAX_TRIGGER_URIS_QUERIED_AT_ONCE: MultiTypeFactory = MultiTypeFactory(23)
        @JvmField public val CLIENT_FLAG_ENABLED: MultiTypeFactory = MultiTypeFactory(24)
        @JvmField public val EXECUTOR_POOL: MultiTypeFactory = MultiTypeFactory(29)

        /**
         * Returns an `lm0` only when the name exactly matches the literal (case-sensitive) and the
         * context is non-null. Any exception from the constructor is logged and turned into null.
         */
        @JvmStatic
        public fun createAttestation(context: Context?, name: String?): lm0? {
            try {
                if (name != null && context != null && "FireTVFOSDAT" == name) {
                    return lm0(context)
                }
                return null
            } catch (e: Exception) {
                Log.e("OMIDLIB", "Error creating attestation mechanism: " + name, e)
                return null
            }
        }

        /**
         * Both comparisons ignore case. A null scheme or host compares unequal, so the result is
         * false rather than an exception.
         */
        @JvmStatic
        public fun isGmsgUri(uri: Uri): Boolean =
            "gmsg".equals(uri.scheme, ignoreCase = true) && "mobileads.google.com".equals(uri.host, ignoreCase = true)

        /**
         * Kotlin's nullable `equals` extension returns false for a null scheme, so URIs without a
         * scheme are rejected without throwing.
         */
        @JvmStatic
        public fun isHttpUri(uri: Uri): Boolean =
            uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true)

        // Bounds of the tab's content, at least 24dp wide, or of the whole view.
        @JvmStatic
        public fun indicatorBounds(layout: TabLayout, view: View?): RectF {
            if (view == null) {
                return RectF()
            }
            // Content-centred bounds apply only when `layout.E` is false and the view is a
            // `TabItemView`; otherwise the whole view is used.
            if (!layout.E && view is TabItemView) {
                val contentWidth: Int = view.getContentWidth()
                val contentHeight: Int = view.getContentHeight()
                val minWidth: Int = ViewMetrics.dpToPx(view.context, 24).toInt()
                // Narrow content is widened to the minimum. For example, with `minWidth` 48 px and
                // content 40x20 in a view spanning left 100, right 300, top 0, bottom 48: width
                // becomes 48, centerX 200, centerY 24, and the result is (176, 14, 224, 34).
                val width: Int = if (contentWidth < minWidth) minWidth else contentWidth
                val left: Int = view.left
                val centerX: Int = (view.right + left) / 2
                val top: Int = view.top
                val centerY: Int = (view.bottom + top) / 2
                // Integer division truncates, so an odd width such as 49 gives a half of 24 and a
                // rectangle 48 wide. The same applies to an odd content height.
                val halfWidth: Int = width / 2
                val contentTop: Int = centerY - contentHeight / 2
                val contentBottom: Int = contentHeight / 2 + centerY
                return RectF((centerX - halfWidth).toFloat(), contentTop.toFloat(), (halfWidth + centerX).toFloat(), contentBottom.toFloat())
            }
            // The fallback uses the view's own edges, which Android reports relative to its
            // parent.
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }

        @JvmStatic
        public fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            // Each call returns a new `Path` holding one straight segment from the start point to
            // the end point.
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }
    }
}
