/*
 * Wraps a single object in target and implements many unrelated callback and factory interfaces
 * over it. Each interface method casts target to the type that role needs, so calling a method on
 * an instance built for another role fails with a ClassCastException. Constructors fill target:
 * the kind-only one makes an empty map or deque, the ByteBuffer one fixes kind 22, and the
 * ClipData one fixes kind 20 with a ContentInfo builder. The byte-reading methods share the
 * buffer's position and advance it in call order. The content setters change the same builder that
 * build later reads, so they take effect only if called before it.
 */
package app.holder2

import android.content.ClipData
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.work.impl.WorkDatabase

import app.ads.ContentInfoHelper

import binder.BaseProxy
import binder.ParcelHelper

import client.ServiceClient
import client.ServiceProxy

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.j_2
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.p_2
import com.ironsource.adqualitysdk.sdk.StringFog
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme

import ads.nativeview.AdSettings
import ads.nativeview.BaseConfig
import ads.nativeview.ConfigManager
import ads.nativeview.ConfigRule
import ads.nativeview.EventDispatcher
import ads.nativeview.EventRecord
import ads.nativeview.PayloadReceiver
import ads.nativeview.PolymorphicHolder
import ads.nativeview.QueuedEvent
import ads.nativeview.TaggedRunnable
import ads.nativeview.TypedDelegate

import api.Call
import api.Callback
import api.Converter
import api.Response

import compat.ContentBuilder
import compat.ContentInfoCompat
import compat.MenuItemHandler
import compat.OnApplyWindowInsetsListener
import compat.WindowInsetsCompat

import coroutine.SuspendedCall

import factory.CompositeFactory

import gms.RemoteCall

import imageheader.ByteReader

import imageloader.ImageStreamProvider

import inject.DoubleCheck
import inject.Provider

import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.PriorityQueue
import java.util.concurrent.ConcurrentHashMap

import jsonstream.JsonReader

import loader.AssetFetcherFactory
import loader.ModelLoader
import loader.ModelLoaderFactory
import loader.MultiModelLoaderFactory
import loader.UriModelLoader

import menu.MenuBuilder
import menu.MenuCallback

import module.AppModule
import module.ModuleProvider

import network.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import request.ServiceRequest

import schema.SchemaKey

import serial.SerialDescriptor

import sheet.EdgeToEdgeCallback
import sheet.SheetDialog

import tasks.TaskCompletionSource

import widget.ProviderSet

import workmodel.JobPreference

/**
 * Multi-purpose holder: [kind] selects which role the instance plays and [target]
 * holds the object that role works on.
 */
class TaggedHolder : PayloadReceiver, Converter, ImageStreamProvider, Observer<Any?>,
    OnApplyWindowInsetsListener, MenuCallback, Callback, ModelLoaderFactory,
    AssetFetcherFactory, ContentBuilder, RemoteCall, ByteReader {

    /**
     * Fixed at construction; among the methods here only createLoader branches on it, and the
     * single-argument constructor uses it to pick the container.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so callers may assign it after construction; null until a constructor or
     * caller sets it.
     */
    @JvmField
    var target: Any? = null

    /**
     * Records only kind and leaves target null.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 10 gets a ConcurrentHashMap with initial capacity 16, which is the shape
        // getCachedValue expects; kind 16 gets an empty ArrayDeque; every other kind gets a
        // HashMap.
        target = when (kind) {
            10    -> ConcurrentHashMap<Any, Any>(16)
            16    -> ArrayDeque<Any>()
            else  -> HashMap<Any, Any>()
        }
    }

    constructor(buffer: ByteBuffer) {
        kind = 22
        target = buffer
        // Changes the byte order of the caller's buffer in place, since target is that same buffer
        // object.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    constructor(data: ClipData, source: Int) {
        kind = 20
        target = ContentInfoHelper.createBuilder(data, source)
    }

    /**
     * Requires target to be an AppModule and throws IllegalStateException naming that class
     * otherwise. The first, second and fourth to seventh providers are wrapped by
     * DoubleCheck.provider, while the third is stored unwrapped. The four CompositeFactory
     * providers take the first three as inputs and differ only in the trailing int (3, 2, 0, 1).
     */
    fun buildProviders(): ProviderSet {
        val module = target as AppModule?
        if (module == null) {
            throw IllegalStateException(AppModule::class.java.canonicalName + " must be set")
        }
        val providers = ProviderSet()
        providers.firstProvider = DoubleCheck.provider(ModuleProvider(module, 0))
        val second = DoubleCheck.provider(ModuleProvider(module, 2))
        providers.secondProvider = second
        val third = ModuleProvider(module, 1)
        providers.thirdProvider = third
        val first = providers.firstProvider as Provider
        providers.fourthProvider = DoubleCheck.provider(CompositeFactory(first, second, third, 3))
        providers.fifthProvider = DoubleCheck.provider(
            CompositeFactory(
                providers.firstProvider as Provider,
                providers.secondProvider as Provider,
                providers.thirdProvider as ModuleProvider,
                2
            )
        )
        providers.sixthProvider = DoubleCheck.provider(
            CompositeFactory(
                providers.firstProvider as Provider,
                providers.secondProvider as Provider,
                providers.thirdProvider as ModuleProvider,
                0
            )
        )
        providers.seventhProvider = DoubleCheck.provider(
            CompositeFactory(
                providers.firstProvider as Provider,
                providers.secondProvider as Provider,
                providers.thirdProvider as ModuleProvider,
                1
            )
        )
        return providers
    }

    /**
     * Two-level lookup: target's map is keyed by descriptor and yields an inner map keyed by
     * schema key. Returns null when either the descriptor or the key is absent.
     */
    fun getCachedValue(descriptor: SerialDescriptor, key: SchemaKey?): Any? {
        val cached = (target as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        val value = cached?.get(key)
        if (value == null) {
            return null
        }
        return value
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = target as SheetDialog
        val previous = dialog.edgeToEdgeCallback
        // Removes the dialog's previous callback from the behavior's a0 list first, so repeated
        // inset passes leave only the newest one registered.
        if (previous != null) {
            dialog.behavior.a0.remove(previous)
        }

        val callback = EdgeToEdgeCallback(dialog.bottomSheet, insets)
        dialog.edgeToEdgeCallback = callback
        callback.setWindow(dialog.window)

        val behavior: BottomSheetBehavior<*> = dialog.behavior
        val current = dialog.edgeToEdgeCallback
        val callbacks = behavior.a0
        // The membership check keeps the callback from being added twice to a0.
        if (!callbacks.contains(current)) {
            callbacks.add(current)
        }
        // Returns the insets unchanged, so callers receive the same insets that were passed in.
        return insets
    }

    override fun accept(client: Any?, completion: Any?) {
        val taskSource = completion as TaskCompletionSource
        val service: BaseProxy = (client as ServiceClient).service as ServiceProxy
        val request = target as ServiceRequest?
        val parcel = Parcel.obtain()
        // Parcel layout: interface token, then 1 followed by the request's own fields, or a lone 0
        // when the request is null.
        parcel.writeInterfaceToken(service.descriptor)
        val flags = ParcelHelper.flags
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }

        try {
            // Transaction code 1 with flag 1, which is IBinder.FLAG_ONEWAY, and a null reply
            // parcel, so nothing is read back.
            service.remote.transact(1, parcel, null, 1)
        } finally {
            // The finally block recycles the parcel even when transact throws.
            parcel.recycle()
        }

        // Reached only if transact returned; an exception propagates and the task is left
        // incomplete.
        taskSource.setResult(null)
    }

    override fun createFetcher(
        assetManager: AssetManager,
        path: String
    ): DataFetcher<*> {
        return j_2(assetManager, path, 0)
    }

    override fun createLoader(factory: MultiModelLoaderFactory): ModelLoader {
        return when (kind) {
            // For kind 18, target must be an AssetManager and this instance is passed as the
            // fetcher factory, so createFetcher above supplies the fetchers. Any other kind treats
            // target as Resources and delegates to a Uri-to-AssetFileDescriptor loader built by
            // the factory.
            18    -> UriModelLoader(0, target as AssetManager, this)
            else  -> UriModelLoader(target as Resources, factory.build(Uri::class.java, AssetFileDescriptor::class.java))
        }
    }

    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        try {
            // Reads the whole body into memory before parsing.
            val bodyText = body.string()
            // Parsing through JSONObject accepts only a JSON object. A body such as "[1]" or plain
            // text raises JSONException, which is logged and rethrown as IOException.
            val normalized = JSONObject(bodyText).toString()
            val adapter = target as p_2
            val reader = StringReader(normalized)
            return adapter.b(JsonReader(reader))
        } catch (e: JSONException) {
            Log.e("MyConvertFactory.ResponseBodyConverter", "Server returned a non-JSON response", e)
            throw IOException("Server returned a non-JSON response", e)
        }
    }

    fun dispatchPending(records: ArrayList<*>) {
        try {
            // With no records, it only clears the dispatcher's sending flag and returns.
            if (records.isEmpty()) {
                val dispatcher = target as EventDispatcher
                synchronized(dispatcher) {
                    dispatcher.sending = false
                }
                return
            }

            // Records go through a PriorityQueue, so events are processed in QueuedEvent's
            // ordering rather than in list order.
            val queue = PriorityQueue<QueuedEvent>()
            val size = records.size
            var index = 0
            while (index < size) {
                val record = records[index]
                index++
                queue.add(QueuedEvent(record as EventRecord))
            }

            val ready = ArrayList<QueuedEvent>()
            while (true) {
                val event = queue.poll() ?: break
                val dispatcher = target as EventDispatcher
                val config: BaseConfig = ConfigManager.getConfig()
                // Each read of the record's payload takes the event's lock.
                val payload = synchronized(event) { event.record.payload }
                val key = payload.optString(StringFog.decrypt("", ""))
                val sessionId = dispatcher.sessionId
                val rule = if (key != null) {
                    config.entries()[key] as ConfigRule?
                } else {
                    null
                }

                // When a config rule exists for the payload's key and matches the session, the
                // record is posted to the main thread as a kind-17 TaggedRunnable with the
                // listener. Such a record is not added to the batch sent below.
                if (rule != null && rule.matches(sessionId)) {
                    val listener = (target as EventDispatcher).listener
                    val record = event.record
                    PolymorphicHolder.mainHandler().post(TaggedRunnable(17, listener, record))
                } else {
                    val extras = synchronized(event) { event.record.payload }
                    // The two-argument optString returns the null fallback for a missing key, so
                    // the token is filled in when the field is missing or empty.
                    if (TextUtils.isEmpty(extras.optString(StringFog.decrypt("", ""), null))) {
                        val state = (target as EventDispatcher).store.state
                        val token = synchronized(state) { state.token }
                        try {
                            val current = synchronized(event) { event.record.payload }
                            // A JSONException from put is ignored, and the event is still queued
                            // without the token.
                            current.put(StringFog.decrypt("", ""), token)
                        } catch (jsonException: JSONException) {
                            /* NO-OP */
                        }
                    }
                    ready.add(event)
                }
            }

            if (!ready.isEmpty()) {
                // Sends only when at least one event was not routed to the listener.
                EventDispatcher.send(target as EventDispatcher, ready, TypedDelegate(this, 6))
            }
        } catch (ex: Exception) {
            // On any exception the sending flag is cleared, so it does not stay set after a
            // failure.
            val dispatcher = target as EventDispatcher
            synchronized(dispatcher) {
                dispatcher.sending = false
            }
        }
    }

    override fun build(): ContentInfoCompat {
        val builder = target as ContentInfo.Builder
        // Builds from the builder's current state, so earlier setter calls are included.
        return ContentInfoCompat(TypedDelegate(builder.build()))
    }

    override fun onChanged(value: Any?) {
        // A null or non-String value fails the cast before the TextView is touched.
        val text = value as String
        (target as TextView).text = text
    }

    override fun setJsonPayload(jsonStr: String?) {
        val settings = target as AdSettings
        // Null or empty input is skipped. Invalid JSON is ignored and leaves the existing payload
        // in place.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                settings.payload = JSONObject(jsonStr)
            } catch (ex: JSONException) { /* NO-OP */ }
        }
    }

    override fun skip(length: Long): Long {
        val buffer = target as ByteBuffer
        // Clamps to what remains. With 5 bytes left, skip(10) advances 5 and returns 5.
        val count = Math.min(
            buffer.remaining().toLong(),
            length
        ).toInt()
        (buffer as Buffer).position(buffer.position() + count)

        return count.toLong()
    }

    @Throws(EndOfFileException::class)
    override fun readUnsignedShort(): Int {
        // The left operand is evaluated first, so the first byte becomes the high byte: bytes 0x12
        // then 0x34 give 0x1234 (4660). If only one byte remains, that byte is consumed before
        // EndOfFileException is thrown.
        return (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()
    }

    @Throws(EndOfFileException::class)
    override fun readUnsignedByte(): Short {
        val buffer = target as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfFileException()
        }
        // Masking with 0xFF turns a signed byte such as -1 into 255.
        return (buffer.get().toInt() and 0xFF).toShort()
    }

    @Throws(IOException::class)
    override fun openInputStream(uri: String): InputStream {
        // Network schemes (the first two) are not served by this provider.
        val ordinal = Scheme.ofUri(uri).ordinal
        if (ordinal == 0 || ordinal == 1) {
            throw IllegalStateException()
        }
        // All other schemes are handed to the wrapped provider.
        return (target as ImageStreamProvider).openInputStream(uri)
    }

    override fun resumeWithException(call: Call, error: Throwable) {
        (target as SuspendedCall<Any?>).resumeWith(Result.failure(error))
    }

    override fun resumeWithResult(call: Call, response: Response) {
        (target as SuspendedCall<Any?>).resumeWith(Result.success(response))
    }

    override fun onMenuChanged(menu: MenuBuilder) {
        (target as ActionMenuView)
            .v
            ?.onMenuChanged(menu)
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).A
        if (listener != null) {
            // The listener from A must be a PolymorphicHolder whose target is a Toolbar.
            val toolbar = (listener as PolymorphicHolder).target as Toolbar
            val iterator = toolbar.G.menuProviders.iterator()
            var handled: Boolean
            while (true) {
                if (!iterator.hasNext()) {
                    // If no provider handles the item, toolbar.I gets onMenuItemClick when it is
                    // set; otherwise the result is false.
                    val clickListener = toolbar.I
                    handled = clickListener?.onMenuItemClick(item) ?: false
                    break
                }
                // Menu providers are asked in iteration order, and the first one that returns true
                // stops the walk.
                if ((iterator.next() as MenuItemHandler).onMenuItemSelected(item)) {
                    handled = true
                    break
                }
            }
            if (handled) {
                return true
            }
            return false
        }
        return false
    }

    override fun setContentUri(uri: Uri) {
        // This setter and the two below write into the builder held in target, so they must run
        // before build.
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun setContentFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun setExtras(
        extras: Bundle
    ) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, extras)
    }

    fun nextJobSchedulerId(maxId: Int): Int {
        var result = 0
        // Locks on the class, so concurrent callers in this process never read and bump the
        // counter at the same time.
        synchronized(TaggedHolder::class.java) {
            val database = target as WorkDatabase
            database.c()

            val current = try {
                val stored = database.q().getLongValue("next_job_scheduler_id")
                // A missing stored value counts as 0.
                val storedId = stored?.toInt() ?: 0
                // Wrap around instead of overflowing.
                val nextId = if (storedId == Int.MAX_VALUE) 0 else storedId + 1
                database.q().insertPreference(JobPreference(nextId, "next_job_scheduler_id"))
                database.n()
                // Returns the value read before the increment; database.k() runs in the finally
                // block even if the read or the write throws.
                storedId
            } finally {
                database.k()
            }

            // Example: stored 3 with maxId 10 returns 3 and leaves 4 stored. Stored 7 with maxId 5
            // first stores 8, then overwrites it with 1 and returns 0, so the next call returns 1.
            if (current >= 0 && current <= maxId) {
                result = current
            } else {
                (target as WorkDatabase).q().insertPreference(JobPreference(1, "next_job_scheduler_id"))
            }
        }
        return result
    }

    override fun readBytes(length: Int, destination: ByteArray): Int {
        val buffer = target as ByteBuffer
        // Always copies into destination starting at index 0.
        val count = Math.min(length, buffer.remaining())
        // Returns -1 when the buffer is exhausted or length is 0. With 3 bytes left, readBytes(8,
        // …) fills destination[0..2] and returns 3.
        if (count == 0) return -1

        buffer.get(destination, 0, count)
        return count
    }
}
