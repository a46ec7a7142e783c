/*
 * Collects unrelated helpers around one Consumer type whose instances discard every value and
 * differ only by an integer tag. The companion holds a lazily created singleton, a fixed set of
 * named tagged instances, and static utilities. These utilities strip bodies from OkHttp
 * responses, filter hop-by-hop headers, copy list prefixes, validate HttpResponse results, build
 * JSON request bodies and load one copybook record through RxJava. The static helpers share no
 * state with each other. Only getInstance reads and writes the instance field.
 */
package app.network.response

import android.content.pm.PackageManager
import android.content.pm.Signature
import com.google.gson.Gson
import com.norrofen.shared.http.HttpResponse
import com.norrofen.shared.repository.bean.LanrotiaBean
import com.norrofen.shufadaquan.main.MyApplication
import com.norrofen.shufadaquan.model.LanrotiaInfo
import io.reactivex.Maybe
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.NoSuchElementException
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import registration.client.RemoteRegistrationRepository

class MultiTypeHolder(
    @JvmField val tag: Int
) : Consumer<Any?> {

    /**
     * The flag argument is never read, so every instance built this way carries tag 3.
     */
    constructor(flag: Boolean) : this(3)

    /**
     * Every value is discarded, so the instance works as a no-op callback wherever an RxJava
     * Consumer is expected.
     */
    override fun accept(value: Any?) {}

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? =
        manager.getPackageInfo(packageName, 64).signatures

    override fun toString(): String {
        // Only tag 8 gets a fixed name. Every other tag falls back to the default class-and-hash
        // text.
        if (tag == 8) return "EmptyConsumer"
        return super.toString()
    }

    companion object {
        /**
         * Volatile so that the double-checked locking in getInstance publishes a fully built
         * object to other threads.
         */
        @Volatile
        @JvmField
        var instance: MultiTypeHolder? = null

        @JvmField
        var sharedPrimary: MultiTypeHolder? = null

        @JvmField
        var sharedSecondary: MultiTypeHolder? = null

        @JvmField
        val BOOLEAN_FLAG = MultiTypeHolder(11)

        @JvmField
        val STRING_FLAG = MultiTypeHolder(12)

        @JvmField
        val SGTM_UPLOAD_APPS_LIST = MultiTypeHolder(13)

        @JvmField
        val SGTM_BATCHES_RETRIEVAL_LIMIT = MultiTypeHolder(14)

        @JvmField
        val REALTIME_UPLOAD_INTERVAL = MultiTypeHolder(15)

        @JvmField
        val UPLOAD_RETRY_COUNT = MultiTypeHolder(16)

        @JvmField
        val CONFIG_URL_AUTHORITY = MultiTypeHolder(17)

        @JvmField
        val ATTRIBUTION_CACHE_TTL = MultiTypeHolder(18)

        @JvmField
        val ATTRIBUTION_APP_ALLOWLIST = MultiTypeHolder(19)

        @JvmField
        val MAX_TRIGGER_REGISTRATIONS_PER_DAY = MultiTypeHolder(20)

        @JvmField
        val SECOND_BOOLEAN_FLAG = MultiTypeHolder(21)

        @JvmField
        val THIRD_BOOLEAN_FLAG = MultiTypeHolder(22)

        @JvmField
        val FALLBACK_BOOLEAN_FLAG = MultiTypeHolder(23)

        @JvmField
        val SECOND_FALLBACK_BOOLEAN_FLAG = MultiTypeHolder(25)

        // Returns a copy of the response without its body.
        @JvmStatic
        fun stripBody(response: Response?): Response? {
            var current = response
            // A null response, or one that already has no body, is returned as the same object.
            // Otherwise a rebuilt copy is returned with a null body.
            if (current?.body() != null) {
                val builder = current.newBuilder()
                builder.body(null)
                current = builder.build()
            }
            return current
        }

        @JvmStatic
        fun loadLanrotia(bid: Int): Maybe<LanrotiaInfo> {
            val source = (RemoteRegistrationRepository.getInstance(MyApplication.getInstance()).target as RemoteRegistrationRepository)
                .getLanrotiaById(bid)
            // Only a successful answer holding at least one copybook passes; the first is mapped.
            val filtered = source.filter { it.code == 0 && it.data != null && it.data.isNotEmpty() }.firstElement()
            // data[0] is cast to LanrotiaBean, so an element of any other type fails the Maybe
            // with a ClassCastException.
            val mapped = filtered.map { LanrotiaInfo.fromShared(it.data[0] as LanrotiaBean) }
            val notFound = NoSuchElementException("Lanrotia not found for bid=" + bid)
            // If nothing passes the filter, for example because of a non-zero code or empty data,
            // the Maybe fails with NoSuchElementException instead of completing empty.
            return mapped.switchIfEmpty(Maybe.error(notFound))
        }

        @JvmStatic
        fun getInstance(): MultiTypeHolder {
            if (instance == null) {
                synchronized(MultiTypeHolder::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each creating an instance.
                    if (instance == null) {
                        instance = MultiTypeHolder(0)
                    }
                }
            }
            return instance!!
        }

        // Returns false for hop-by-hop headers.
        @JvmStatic
        fun isEndToEnd(name: String?): Boolean {
            // A null name equals none of the eight listed names, so it counts as end-to-end and
            // the result is true.
            return !"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(name, ignoreCase = true)
                    && !"Proxy-Authenticate".equals(name, ignoreCase = true) && !"Proxy-Authorization".equals(name, ignoreCase = true)
                    && !"TE".equals(name, ignoreCase = true) && !"Trailers".equals(name, ignoreCase = true)
                    && !"Transfer-Encoding".equals(name, ignoreCase = true) && !"Upgrade".equals(name, ignoreCase = true)
        }

        // Copies up to count items from the start of the list; count <= 0 copies all.
        @JvmStatic
        fun firstItems(list: List<*>, count: Int): ArrayList<Any?> {
            // start is always 0, because min(0, size) is 0 for any list size.
            val start = Math.max(0, Math.min(0, list.size))
            // For a list of size 5, count 3 gives end 3 and three items, while count 0 or 10 gives
            // end 5 and the whole list.
            val end = Math.min(if (count <= 0) list.size else count + start, list.size)
            return ArrayList<Any?>(list.subList(start, end))
        }

        @JvmStatic
        fun requireSuccess(response: HttpResponse<*>?, action: String?) {
            // The checks run in order: missing response, then non-zero code, then data that is not
            // true. Each one throws IllegalStateException with the action in its message.
            if (response == null) {
                throw IllegalStateException("$action failed (-1): empty response")
            }
            if (response.code != 0) {
                throw IllegalStateException("$action failed (${response.code}): ${response.message}")
            }
            // Only Boolean TRUE passes, so false, null or any non-Boolean data fails.
            if (java.lang.Boolean.TRUE != response.data) {
                throw IllegalStateException("$action failed (${response.code}): " +
                    (response.message ?: "response data was not true"))
            }
        }

        @JvmStatic
        fun toJsonBody(body: Any?): RequestBody {
            // A new Gson is created on every call, and a null body serializes to the JSON text
            // null.
            val json = Gson().toJson(body)
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        }
    }
}
