package notification

import a3.i_2

import ads_mobile_sdk.kf3
import ads_mobile_sdk.lf3
import ads_mobile_sdk.mf3
import ads_mobile_sdk.nf3
import ads_mobile_sdk.yi3

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.BaseBundle
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.widget.TextView

import androidx.lifecycle.f0_2

import app.callbacks.ProxyCallbacks

import app.ads.ab

import com.ironsource.adqualitysdk.sdk.StringFog
import com.norrofen.shufadaquan.main.MyApplication
import com.vungle.ads.nativead.NativeVideoListener

import d8.b_2
import d8.d_2
import d8.j_2
import d8.l

import ads.nativeview.al
import ads.nativeview.bi_2
import ads.nativeview.ci_2
import ads.nativeview.fn
import ads.nativeview.lr
import ads.nativeview.p4_2
import ads.nativeview.s5_2
import ads.nativeview.v1
import ads.nativeview.vk
import ads.nativeview.wc_2
import ads.nativeview.yh_2
import ads.nativeview.z_2

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.MissingFormatArgumentException
import java.util.regex.Pattern

import app.measurement.g1_2
import app.measurement.t1_2

import kotlin.coroutines.EmptyCoroutineContext

import l3.c_2

import nf.w0_2

import org.json.JSONArray
import org.json.JSONException

import p.b2_2

import qj.g_2
import qj.k0_2
import qj.q_2

import retrofit2.HttpException

import u6.e_2

import uh.k

class NotificationParams(@JvmField val wrapped: Any?) : wc_2, ge.a_2, b2_2, f0_2<Any?>, NativeVideoListener,
    g_2<Any?>, e_2 {

    constructor(wrapped: Any?, extra: Any?) : this(wrapped)
    constructor(parent: t1_2, logHost: g1_2) : this(logHost)
    constructor(i: Int) : this(
        when (i) {
            10 -> LinkedHashMap<Any?, Any?>((8 / .75F + 1.0F).toInt())
            18 -> s3.q_2(500L)
            22 -> ArrayDeque<c_2>(0)
            else -> selectDelegate()
        }
    )
    constructor(bundle: Bundle?) : this(
        when {
            bundle == null -> throw NullPointerException("data")
            else -> Bundle(bundle) // 创建安全副本
        }
    )
    constructor(source: ProxyCallbacks) : this(source.target as ab?)

    companion object {
        @Volatile
        @JvmField
        var sharedInstance: NotificationParams? = null

        @JvmStatic
        fun getInstance(): NotificationParams? {
            if (sharedInstance == null) {
                synchronized(NotificationParams::class.java) {
                    if (sharedInstance == null) {
                        sharedInstance = NotificationParams(0)
                    }
                }
            }
            return sharedInstance
        }

        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            return "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        // 懒加载共享的本地存储实例
        private fun selectDelegate(): Any? {
            if (ProxyCallbacks.sharedInstance == null) {
                synchronized(ProxyCallbacks::class.java) {
                    if (ProxyCallbacks.sharedInstance == null) {
                        if (MyApplication.getAppContext() == null) {
                            throw IllegalStateException("LocalStorage requires BaseApplication to be initialized first")
                        }
                        val context: Context = MyApplication.getAppContext()
                        val localStorage = ProxyCallbacks() // 实例化
                        localStorage.target = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
                        ProxyCallbacks.sharedInstance = localStorage
                    }
                }
            }
            return ProxyCallbacks.sharedInstance
        }
    }

    override fun D(value: Any?) {
        (wrapped as TextView).text = value as String?
    }

    override fun a(response: vk) {
        val result = response.c as al
        val code = result.a
        val message = result.b
        val callbackData = wrapped as i_2
        if (code >= 200 && code <= 299) {
            val tag = StringFog.decrypt("", "")
            s5_2.i(tag, tag, StringFog.decrypt("", ""), callbackData.a as JSONArray, true)
            val items = callbackData.b as ArrayList<*>
            val size = items.size
            for (i in 0 until size) {
                val item = items[i] as yh_2
                val target = (callbackData.d as bi_2).d
                lr.p().post(z_2(17, target, item.a))
            }
            p4_2.a(z_2(15, this, response))
            return
        }
        if (code == 403) {
            val lock = callbackData.d as bi_2
            synchronized(lock) {
                val listeners = (callbackData.d as bi_2).j
                val size = listeners.size
                for (i in 0 until size) {
                    val listener = listeners[i] as ci_2
                    p4_2.a(v1(listener, 22))
                }
            }
        } else {
            s5_2.h(StringFog.decrypt("", ""), StringFog.decrypt("", "") + code + " " + message)
        }
        p4_2.a(fn(this, 1))
    }

    fun wrapNegated(element: d_2): d_2 {
        if (element is l) {
            return element
        }
        return b_2(-(wrapped as j_2).l(), element)
    }

    fun getBoolean(key: String): Boolean {
        val value = getRawValue(key)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    override fun e(response: vk, error: String?) {
        p4_2.a(fn(this, 0))
    }

    override fun f(call: qj.d_2<Any?>, e: Throwable) {
        (wrapped as k<Any?>).resumeWith(Result.failure(e))
    }

    fun getInteger(key: String): Int? {
        val value = getRawValue(key)
        if (!TextUtils.isEmpty(value)) {
            return try {
                Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + value + ") into an int"
                )
                null
            }
        }
        return null
    }

    override fun get(key: String?): Bitmap? {
        return (wrapped as ge.a_2).get(key)
    }

    fun getJsonArray(key: String): JSONArray? {
        val value = getRawValue(key)
        if (!TextUtils.isEmpty(value)) {
            return try {
                JSONArray(value)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + value + ", falling back to default"
                )
                null
            }
        }
        return null
    }

    override fun i(call: qj.d_2<Any?>, response: k0_2<Any?>) {
        val continuation = wrapped as k<Any?>
        if (response.a.i()) {
            val body = response.b
            if (body == null) {
                val request = call.j()
                val invocation = q_2::class.java.cast(request.e[q_2::class.java])!!
                val service = invocation.a
                val method = invocation.c
                continuation.resumeWith(
                    Result.failure(
                        KotlinNullPointerException(
                            "Response from " + service.name + "." + method.name +
                                " was null but response body type was declared as non-null"
                        )
                    )
                )
                return
            }
            continuation.resumeWith(Result.success(body))
            return
        }
        continuation.resumeWith(Result.failure(HttpException(response)))
    }

    fun getLightSettings(): IntArray? {
        val array = getJsonArray("gcm.n.light_settings") ?: return null
        val settings = IntArray(3)
        try {
            if (array.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val color = Color.parseColor(array.optString(0))
            if (color == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            settings[0] = color
            settings[1] = array.optInt(1)
            settings[2] = array.optInt(2)
            return settings
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: " + array + ". Skipping setting LightSettings")
        } catch (e: IllegalArgumentException) {
            Log.w(
                "NotificationParams",
                "LightSettings is invalid: " + array + ". " + e.message + ". Skipping setting LightSettings"
            )
        }
        return null
    }

    fun getLocalizationArgs(key: String): Array<out Any?>? {
        val array = getJsonArray(key + "_loc_args") ?: return null
        val length = array.length()
        val args = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            args[i] = array.optString(i)
        }
        return args
    }

    fun getLocalizationKey(key: String): String? {
        return getRawValue(key + "_loc_key")
    }

    fun getEventTime(): Long? {
        val value = getRawValue("gcm.n.event_time")
        if (!TextUtils.isEmpty(value)) {
            return try {
                java.lang.Long.parseLong(value)
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripNotificationPrefix("gcm.n.event_time") + "(" + value + ") into a long"
                )
                null
            }
        }
        return null
    }

    fun getLocalizedString(resources: Resources, packageName: String?, locKey: String): String? {
        val value = getRawValue(locKey)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val localizationKey = getLocalizationKey(locKey)
        if (TextUtils.isEmpty(localizationKey)) {
            return null
        }
        val resId = resources.getIdentifier(localizationKey, "string", packageName)
        if (resId == 0) {
            Log.w(
                "NotificationParams",
                stripNotificationPrefix(
                    locKey + "_loc_key"
                ) + " resource not found: " + locKey + " Default value will be used."
            )
            return null
        }
        val args = getLocalizationArgs(locKey)
        if (args == null) {
            return resources.getString(resId)
        }
        return try {
            resources.getString(resId, *args)
        } catch (e: MissingFormatArgumentException) {
            Log.w(
                "NotificationParams",
                "Missing format argument for " + stripNotificationPrefix(
                    locKey
                ) + ": " + Arrays.toString(args) + " Default value will be used.", e
            )
            null
        }
    }

    // 找不到 gcm.n. 前缀的键时，改用旧的 gcm.notification. 前缀
    fun getRawValue(key: String): String? {
        val bundle: BaseBundle = wrapped as Bundle
        var resolvedKey = key
        if (!bundle.containsKey(resolvedKey) && resolvedKey.startsWith("gcm.n.")) {
            val oldPrefixName = if (!resolvedKey.startsWith("gcm.n.")) resolvedKey else resolvedKey.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(oldPrefixName)) {
                resolvedKey = oldPrefixName
            }
        }
        return bundle.getString(resolvedKey)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (wrapped as j.z_2).b_4.onMenuItemSelected(0, item)
    }

    override fun onVideoEnd() {
        (wrapped as m4.e_2).m.a.f()
    }

    override fun onVideoMute() {
        val listener = (wrapped as m4.e_2).m.a.a()
        if (listener != null) {
            val scope = listener.a
            val block = kf3(listener, null)
            val context = EmptyCoroutineContext
            uh.b0_2.r(scope, context, null, yi3(block, null), 2)
        }
    }

    override fun onVideoPause() {
        val listener = (wrapped as m4.e_2).m.a.a()
        if (listener != null) {
            val scope = listener.a
            val block = lf3(listener, null)
            val context = EmptyCoroutineContext
            uh.b0_2.r(scope, context, null, yi3(block, null), 2)
        }
    }

    override fun onVideoPlay() {
        val listener = (wrapped as m4.e_2).m.a.a()
        if (listener != null) {
            val scope = listener.a
            val block = mf3(listener, null)
            val context = EmptyCoroutineContext
            uh.b0_2.r(scope, context, null, yi3(block, null), 2)
        }
    }

    override fun onVideoUnmute() {
        val listener = (wrapped as m4.e_2).m.a.a()
        if (listener != null) {
            val scope = listener.a
            val block = nf3(listener, null)
            val context = EmptyCoroutineContext
            uh.b0_2.r(scope, context, null, yi3(block, null), 2)
        }
    }

    fun getVibrateTimings(): LongArray? {
        val array = getJsonArray("gcm.n.vibrate_timings") ?: return null
        try {
            if (array.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val length = array.length()
            val timings = LongArray(length)
            for (i in 0 until length) {
                timings[i] = array.optLong(i)
            }
            return timings
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + array + ". Skipping setting vibrateTimings.")
            return null
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + array + ". Skipping setting vibrateTimings.")
            return null
        }
    }

    fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag ?: "NO_TAG", message)
    }

    // 按行拆分，每行加上边框前缀后输出
    fun logLines(priority: Int, tag: String?, message: String) {
        val lines = Pattern.compile(System.getProperty("line.separator")).split(message)
        for (line in lines) {
            log(priority, tag, "\u2502 " + line)
        }
    }

    // 只保留 google.c.a. 开头的键和 from
    fun extractAnalyticsParams(): Bundle {
        val source = wrapped as Bundle
        val bundle = Bundle(source)
        for (key in source.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    @Synchronized
    fun releaseV3(entry: c_2) {
        entry.b = null
        entry.c = null
        (wrapped as ArrayDeque<c_2>).offer(entry)
    }

    fun writeHeaders(metadata: w0_2, payload: ByteArray?) {
        wf.b_2.c()
        var path = "/" + ((wrapped as pf.g_2).j.c as String?)
        if (payload != null) {
            (wrapped as pf.g_2).q = true
            path = path + "?" + s8.d_2.e.c(payload)
        }
        synchronized((wrapped as pf.g_2).n.w) {
            pf.f_2.j((wrapped as pf.g_2).n, metadata, path)
        }
    }

    fun isDebugLoggable(): Boolean {
        val logger = (wrapped as g1_2).f
        g1_2.l(logger)
        return Log.isLoggable(logger.N(), 3)
    }
}
