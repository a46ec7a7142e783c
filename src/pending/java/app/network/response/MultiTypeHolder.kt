package app.network.response

import ads_mobile_sdk.dw0
import ads_mobile_sdk.yw
import ads_mobile_sdk.zt3

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.v0_2
import androidx.lifecycle.x0_2

import app.lookup.ApiRetrofit

import client.ApiClient

import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.b5_2
import com.google.android.gms.internal.measurement.c5_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.p4_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.q4_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.r4_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.u2_2
import com.google.android.gms.internal.measurement.w2_2
import com.google.gson.Gson
import com.norrofen.shared.http.HttpResponse
import com.norrofen.shufadaquan.Aliyun.SecurityInfo
import com.norrofen.shufadaquan.data.DataManager.ApiResponseException
import com.norrofen.shufadaquan.data.IAliyun
import com.norrofen.shufadaquan.main.MyApplication

import http.MediaType
import http.RequestBody
import http.Response

import io.reactivex.internal.operators.observable.d_2

import java.io.IOException
import java.util.ArrayList
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import mappers.TaggedFunction

import maybe.ErrorMaybe
import maybe.MaybeOperator
import maybe.MaybeWrapper

import measurement.FlagSupplier
import measurement.MeasurementFlags

import observers.BlockingObserver

import proto.ProtoAccessor
import proto.ProtoFactory

import reactive.Scheduler
import reactive.Single

import repository.BeitieRepository

import rxfunctions.Consumer2

import rxinternal.ConstantSupplier
import app.util.Preconditions

import schedulers.IoScheduler

import tasks.Continuation
import tasks.Task

import util.Converters

import viewmodel.CreationParams

/**
 * Behaviour is chosen by tag: each interface method below switches on it, so one instance serves
 * many roles.
 */
class MultiTypeHolder(
    @JvmField val tag: Int
) : x0_2, ProtoFactory, ProtoAccessor, Consumer2, FlagSupplier, Continuation {

    /**
     * The flag is ignored; every instance built this way has tag 3.
     */
    constructor(flag: Boolean) : this(3)

    override fun byteAt(bytes: zt3, index: Int): Byte = bytes.a(index)

    override fun accept(value: Any?) {}

    override fun b(kClass: kotlin.jvm.internal.b_2, extras: CreationParams): v0_2 =
        c(Converters.toJavaClass(kClass), extras)

    override fun c(modelClass: Class<*>, extras: CreationParams): v0_2 = a(modelClass)

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? =
        manager.getPackageInfo(packageName, 64).signatures

    @Throws(IOException::class)
    override fun then(task: Task): Any? {
        // A successful task's result must be a Bundle or null, or the cast throws.
        if (task.isSuccessful()) return task.getResult() as Bundle?
        if (Log.isLoggable("Rpc", 3)) {
            Log.d("Rpc", "Error making request: " + task.getException())
        }
        // Every failure surfaces as the same IOException, with the task's exception as cause.
        throw IOException("SERVICE_NOT_AVAILABLE", task.getException())
    }

    override fun toString(): String {
        if (tag == 8) return "EmptyConsumer"
        return super.toString()
    }

    /**
     * Each tag reads one measurement flag. The javaClass lines keep the provider lookup and its
     * casts, so a provider of the wrong type throws ClassCastException before the flag is read.
     */
    override fun get(): Any? {
        return when (tag) {
            11 -> {
                (a3_2.b.a.get() as b3_2 as d3_2).javaClass
                val booleanValue = d3_2.a.get() as Boolean
                java.lang.Boolean(booleanValue)
            }
            12 -> {
                val flags = MeasurementFlags.ALL
                (h3_2.b.a.get() as i3_2 as j3_2).javaClass
                j3_2.b.get() as String?
            }
            13 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.h(44, "measurement.sgtm.service_upload_apps_list", "").get() as String?
            }
            14 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                (w2_2.a.f(46, 5L, "measurement.sgtm.upload.batches_retrieval_limit").get() as Long).toInt()
            }
            15 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.f(33, 10000L, "measurement.upload.realtime_upload_interval").get() as Long?
            }
            16 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                (w2_2.a.f(76, 6L, "measurement.upload.retry_count").get() as Long).toInt()
            }
            17 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.h(7, "measurement.config.url_authority", "app-measurement.com").get() as String?
            }
            18 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.f(61, 604800000L, "measurement.sdk.attribution.cache.ttl").get() as Long?
            }
            19 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                w2_2.a.h(32, "measurement.rb.attribution.app_allowlist", "").get() as String?
            }
            20 -> {
                val flags = MeasurementFlags.ALL
                (u2_2.b.get() as w2_2).javaClass
                (w2_2.a.f(24, 1000L, "measurement.rb.max_trigger_registrations_per_day").get() as Long).toInt()
            }
            21 -> {
                val flags = MeasurementFlags.ALL
                (q3_2.b.a.get() as r3_2 as s3_2).javaClass
                s3_2.c.get() as Boolean?
            }
            22 -> {
                val flags = MeasurementFlags.ALL
                (b5_2.b.a.get() as c5_2 as d5_2).javaClass
                d5_2.a.get() as Boolean?
            }
            else -> {
                val flags = MeasurementFlags.ALL
                (p4_2.b.a.get() as q4_2 as r4_2).javaClass
                r4_2.a.get() as Boolean?
            }
        }
    }

    /**
     * Never returns null: unknown numbers map to UNRECOGNIZED.
     */
    override fun findValueByNumber(number: Int): Any = when (tag) {
        4 -> {
            // With tag 4 only 0 is known; every other number is UNRECOGNIZED.
            val value: dw0? = if (number != 0) null else dw0.TAG_UNKNOWN
            value ?: dw0.UNRECOGNIZED
        }
        else -> {
            val value: yw? = yw.a(number)
            value ?: yw.UNRECOGNIZED
        }
    }

    /**
     * Needs 0 <= start <= end <= size, else IndexOutOfBoundsException. For size 10, start 2 and
     * end 5 copy 3 bytes, and start == end gives an empty array. The result never shares the
     * source array.
     */
    override fun copyRange(source: zt3, start: Int, end: Int): zt3 {
        if (start >= 0 && start <= end) {
            val bytes = source.a
            if (end <= bytes.size) {
                if (start > end || end > bytes.size) {
                    throw IndexOutOfBoundsException()
                }
                val length = end - start
                val copy: ByteArray
                if (length == 0) {
                    copy = ByteArray(0)
                } else {
                    copy = ByteArray(length)
                    System.arraycopy(bytes, start, copy, 0, length)
                }
                return zt3(copy)
            }
        }
        throw IndexOutOfBoundsException()
    }

    /**
     * Always tag 3, through the Boolean constructor.
     */
    override fun newInstance(): ProtoFactory = MultiTypeHolder(false)

    override fun a(modelClass: Class<*>): v0_2 = com.bumptech.glide.f_2.e(modelClass)

    companion object {
        // Volatile so the double-checked locking in getInstance publishes a fully built instance.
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

        // Tags 23 and 25 both fall to the else branch of get, so these two read the same flag.
        @JvmField
        val FALLBACK_BOOLEAN_FLAG = MultiTypeHolder(23)

        @JvmField
        val SECOND_FALLBACK_BOOLEAN_FLAG = MultiTypeHolder(25)

        // Returns a copy of the response without its body.
        @JvmStatic
        fun stripBody(response: Response?): Response? {
            // A null response, or one without a body, is returned unchanged.
            var current = response
            if (current?.body != null) {
                val builder = current.newBuilder()
                builder.body = null
                current = builder.build()
            }
            return current
        }

        @JvmStatic
        fun fetchSecurityInfo(): SecurityInfo {
            // Blocks the calling thread until the request, run on the IO scheduler, emits or
            // fails.
            val subscribed = (ApiClient.getInstance(MyApplication.getAppContext()).retrofit as ApiRetrofit)
                .create(IAliyun::class.java).getAliyunSecurity().subscribeOn(IoScheduler.io)
            val unit = TimeUnit.SECONDS
            val scheduler: Scheduler = IoScheduler.computation
            Preconditions.requireNonNull(unit, "timeUnit is null")
            Preconditions.requireNonNull(scheduler, "scheduler is null")
            val single: Single = d_2(subscribed, scheduler)
            val observer = BlockingObserver(1)
            single.subscribe(observer)
            // Waits only while the latch count is above zero; a result that has already arrived
            // needs no wait.
            if (observer.count != 0L) {
                try {
                    observer.await()
                } catch (e: InterruptedException) {
                    // Disposing first cancels the request before the interrupt is rethrown.
                    observer.dispose()
                    throw io.reactivex.internal.util.a_2.c(e)
                }
            }
            val error = observer.error
            if (error != null) {
                throw io.reactivex.internal.util.a_2.c(error)
            }
            // Completing without a value is reported as NoSuchElementException.
            val value = observer.value ?: throw NoSuchElementException()
            return value as SecurityInfo
        }

        @JvmStatic
        fun loadLanrotia(bid: Int): MaybeOperator {
            val source: Single = (BeitieRepository.getInstance(MyApplication.getAppContext()).delegate as BeitieRepository)
                .findLanrotia(bid)
            val filter = TaggedFunction(24)
            val filtered = MaybeOperator(source, filter, 3)
            val mapper = TaggedFunction(26)
            val mapped = MaybeOperator(filtered, mapper, 2)
            val wrapped = MaybeWrapper(mapped)
            // The not-found error is built once here, when the chain is assembled, not on each
            // subscription.
            val notFound = NoSuchElementException(androidx.recyclerview.widget.c_2.j(bid, "Lanrotia not found for bid="))
            val errorSupplier = ConstantSupplier(notFound, 0)
            val errorSource = ErrorMaybe(errorSupplier, 0)
            return MaybeOperator(wrapped, errorSource, 5)
        }

        @JvmStatic
        fun getInstance(): MultiTypeHolder {
            if (instance == null) {
                synchronized(MultiTypeHolder::class.java) {
                    // The second check under the lock stops two threads that both saw null from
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
            // Names are compared ignoring case; a null name counts as end-to-end.
            return !"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(name, ignoreCase = true)
                    && !"Proxy-Authenticate".equals(name, ignoreCase = true) && !"Proxy-Authorization".equals(name, ignoreCase = true)
                    && !"TE".equals(name, ignoreCase = true) && !"Trailers".equals(name, ignoreCase = true)
                    && !"Transfer-Encoding".equals(name, ignoreCase = true) && !"Upgrade".equals(name, ignoreCase = true)
        }

        // Copies up to count items from the start of the list; count <= 0 copies all.
        @JvmStatic
        fun firstItems(list: List<*>, count: Int): ArrayList<Any?> {
            // start is always 0. With 5 items, count 3 copies items 0–2 and count 10 copies all 5.
            val start = Math.max(0, Math.min(0, list.size))
            val end = Math.min(if (count <= 0) list.size else count + start, list.size)
            // A new ArrayList, so later changes to the source list do not show in it.
            return ArrayList<Any?>(list.subList(start, end))
        }

        @JvmStatic
        fun requireSuccess(response: HttpResponse?, action: String?) {
            // Success means a non-null response with code 0 and data exactly Boolean.TRUE. A null
            // response is reported with code -1.
            if (response == null) {
                throw ApiResponseException(action, -1, "empty response")
            }
            if (response.code != 0) {
                throw ApiResponseException(action, response.code, response.message)
            }
            if (java.lang.Boolean.TRUE != response.data) {
                throw ApiResponseException(action, response.code,
                    response.message ?: "response data was not true")
            }
        }

        @JvmStatic
        fun toJsonBody(body: Any?): RequestBody {
            // Gson writes a null body as the JSON text null.
            val json = Gson().toJson(body)
            val pattern: Pattern = MediaType.TOKEN_PATTERN
            return RequestBody.create(Converters.parseMediaType("application/json; charset=utf-8"), json)
        }
    }
}
