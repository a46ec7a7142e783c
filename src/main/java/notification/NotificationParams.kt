/*
 * Reads a push-notification payload held in a copied Bundle and turns its string values into typed
 * settings: booleans, ints, longs, JSON arrays, light and vibration settings and localized text.
 * Every getter goes through getRawValue, which tries the "gcm.n." key first and falls back to the
 * same key under "gcm.notification.". Values that fail to parse are logged and come back as null
 * instead of throwing. The companion also offers a lazily built shared instance, made through the
 * Int constructor, whose wrapped object comes from selectDelegate rather than a Bundle, plus plain
 * logging helpers.
 */
package notification

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.BaseBundle
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log

import app.callbacks.ProxyCallbacks

import com.norrofen.shufadaquan.main.MyApplication

import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException

/**
 * The typed getters and extractAnalyticsParams cast wrapped to Bundle, so they need an instance
 * built from a Bundle.
 */
class NotificationParams(@JvmField val wrapped: Any?) {

    /**
     * The Int value is ignored: every i falls to the else branch and wraps the shared object from
     * selectDelegate.
     */
    constructor(i: Int) : this(
        when (i) {
            else -> selectDelegate()
        }
    )
    /**
     * A null bundle throws NullPointerException("data"); otherwise the mappings are copied, so
     * later puts or removes on the caller's bundle are not seen here.
     */
    constructor(bundle: Bundle?) : this(
        when {
            bundle == null -> throw NullPointerException("data")
            else -> Bundle(bundle) as Any // 创建安全副本
        }
    )

    companion object {
        // Volatile lets the double-checked locking in getInstance publish a fully built instance
        // to other threads.
        @Volatile
        @JvmField
        var sharedInstance: NotificationParams? = null

        @JvmStatic
        fun getInstance(): NotificationParams {
            if (sharedInstance == null) {
                synchronized(NotificationParams::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each creating an instance.
                    if (sharedInstance == null) {
                        sharedInstance = NotificationParams(0)
                    }
                }
            }
            return sharedInstance!!
        }

        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // Checks both prefixes: the replace turns "gcm.n.e" into "gcm.notification.e", and a
            // value of "1" under either key counts.
            return "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // 6 is the length of "gcm.n.", so "gcm.n.event_time" becomes "event_time"; other keys
            // come back unchanged. Used only to shorten keys in log messages.
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        // 懒加载共享的本地存储实例
        private fun selectDelegate(): Any? {
            if (ProxyCallbacks.sharedInstance == null) {
                synchronized(ProxyCallbacks::class.java) {
                    if (ProxyCallbacks.sharedInstance == null) {
                        // Fails before creating anything if the application context is not yet
                        // available, so sharedInstance stays null and a later call can retry.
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

    fun getBoolean(key: String): Boolean {
        val value = getRawValue(key)
        // True for "1" or a case-insensitive "true"; a missing key gives null, which parseBoolean
        // treats as false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun getInteger(key: String): Int? {
        val value = getRawValue(key)
        // isEmpty covers both a missing key (null) and an empty string, which both return null
        // without a log.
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

    fun getLightSettings(): IntArray? {
        val array = getJsonArray("gcm.n.light_settings") ?: return null
        val settings = IntArray(3)
        try {
            // Exactly three entries are required: a color string followed by two numbers; optInt
            // turns a non-numeric entry into 0.
            if (array.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            // parseColor throws IllegalArgumentException for an unknown color string, which is
            // caught below. For example, ["#FF0000", 100, 200] gives [-65536, 100, 200].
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
        // For "gcm.n.title" this reads "gcm.n.title_loc_args", so the old-prefix fallback in
        // getRawValue applies here too.
        val array = getJsonArray(key + "_loc_args") ?: return null
        val length = array.length()
        val args = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            // optString turns each element, numbers included, into its string form for use as a
            // format argument.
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

    /**
     * Resolution order: the literal value wins; otherwise the "_loc_key" names a string resource,
     * which is formatted with the "_loc_args" values when they are present.
     */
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
        // getIdentifier returns 0 when no string resource of that name exists in packageName.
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
            // Too few arguments for the format's placeholders throws
            // MissingFormatArgumentException, which gives null; extra arguments are ignored by the
            // formatter.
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
        // The fallback is tried only when the key is absent and uses the new prefix; if neither
        // key exists, the original key is looked up and getString returns null.
        if (!bundle.containsKey(resolvedKey) && resolvedKey.startsWith("gcm.n.")) {
            // For example, "gcm.n.body" becomes "gcm.notification.body".
            val oldPrefixName = if (!resolvedKey.startsWith("gcm.n.")) resolvedKey else resolvedKey.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(oldPrefixName)) {
                resolvedKey = oldPrefixName
            }
        }
        return bundle.getString(resolvedKey)
    }

    fun getVibrateTimings(): LongArray? {
        val array = getJsonArray("gcm.n.vibrate_timings") ?: return null
        try {
            // At least two entries are needed, so [] and [500] are both rejected; optLong turns
            // non-numeric entries into 0.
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
        // A null tag is replaced with "NO_TAG", since Log.println is given a non-null tag.
        Log.println(priority, tag ?: "NO_TAG", message)
    }

    // 按行拆分，每行加上边框前缀后输出
    fun logLines(priority: Int, tag: String?, message: String) {
        // The system line separator is compiled as a regex pattern, and each resulting line is
        // logged separately with a box-drawing bar in front.
        val lines = Pattern.compile(System.getProperty("line.separator")).split(message)
        for (line in lines) {
            log(priority, tag, "\u2502 " + line)
        }
    }

    // 只保留 google.c.a. 开头的键和 from
    fun extractAnalyticsParams(): Bundle {
        val source = wrapped as Bundle
        val bundle = Bundle(source)
        // The loop walks the source's keys while removing from the copy, so the set being iterated
        // is never changed. For example, {google.c.a.e, from, gcm.n.title} keeps only the first
        // two.
        for (key in source.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

}
