/*
 * Pairs a kind tag with a payload object whose type the constructor picks, and offers many roles
 * that each cast payload to the type they expect. The roles are mixing a long into a digest
 * through a shared 8-byte buffer, opening a file channel, moving view focus and hiding the
 * keyboard, and forwarding ad-quality callbacks. They also cover collecting name=value parameters,
 * registering migrations by start and end version, reading and writing a key-value store through a
 * codec, building a transport component graph and scheduling cascading popup menus on hover. kind
 * also selects the tracker type and the toString output. The companion object resolves flags into
 * a holder of kind 8 and lazily creates one shared background handler.
 */
package ads.nativeview

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.holder2.TaskRunnable
import app.main.support.ViewActionRunnable
import app.measurement.ConsentCodes
import app.measurement.EventCallback
import app.measurement.MeasurementService
import appcontext.ContextHolder
import cachekey.DigestUpdater
import caching.CachedSources
import channels.ChannelSource
import com.google.android.gms.measurement.internal.d_2
import com.google.android.gms.measurement.internal.zzji
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType
import com.ironsource.adqualitysdk.sdk.StringFog
import com.ironsource.adqualitysdk.sdk.i.u13d0
import flags.FlagSource
import flags.FlagValue
import flags.ResolvedFlag
import io.reactivex.internal.operators.maybe.g_2
import mapping.Mapper
import migration.VersionMigration
import popup.ItemHoverListener
import popup.PopupCallback
import popupmenu.CascadingPopup
import popupmenu.PopupMenuItem
import popupmenu.PopupMenuModel
import popupmenu.ShownMenu
import scheduling.ScheduleFactory
import storage.SqlQueryWithArgs
import storageconfig.StoreConfigFactory
import tracing.TraceSection
import tracking.ResourceTracker
import tracking.SourceTracker
import tracking.Tracker
import tracking.TrackerConfig
import tracking.TrackerDefaults
import tracking.TrackerFactory
import tracking.TrackerSource
import transport.BaseFactory
import transport.IndexedSource
import transport.TransportComponent
import transport.TripleSource
import transportctx.PairSource
import transportctx.ValueSource
import uploading.DispatchFactory
import uploading.RecoveryFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.util.StringTokenizer
import java.util.TreeMap

open class PolymorphicHolder :
    ElementParser,
    ISAdQualityAdListener,
    ChannelSource,
    Mapper,
    EventCallback,
    ItemHoverListener,
    PopupCallback,
    TrackerFactory,
    DigestUpdater
{
    @JvmField
    val kind: Int

    @JvmField
    var payload: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Mixes the key bytes and the given long value into the digest.
     */
    override fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        // The key bytes go in first, then the 8 bytes of the long in the buffer's default
        // big-endian order; for example, 1L adds seven zero bytes followed by 0x01.
        val size = value as Long
        digest.update(keyBytes)
        val crcBuffer = payload as ByteBuffer
        // The buffer is shared by every call, so the position reset and putLong must not
        // interleave across threads.
        synchronized(crcBuffer) {
            (crcBuffer as Buffer).position(0)
            digest.update(crcBuffer.putLong(size).array())
        }
    }

    @Throws(FileNotFoundException::class)
    override fun openChannel(): FileChannel {
        val file: File = payload as File
        // Each call opens a new stream, and closing the returned channel closes that stream; a
        // missing file throws FileNotFoundException.
        return FileInputStream(file).channel
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.payload = value
    }

    constructor(text: EditText) {
        kind = 10
        payload = SqlQueryWithArgs(text)
    }

    fun focusView() {
        // The target is chosen in order: the view itself if it edits text or is in edit mode, then
        // whatever already has focus in its tree, then the content root.
        val view = payload as View?
        if (view != null) {
            var findFocus: View? = null
            if (view.isInEditMode || view.onCheckIsTextEditor()) {
                view.requestFocus()
                findFocus = view
            }

            if (findFocus == null) {
                findFocus = view.rootView.findFocus()
            }
            if (findFocus == null) {
                findFocus = view.rootView.findViewById(android.R.id.content)
            }
            // A runnable is posted only if the chosen view has window focus.
            if (findFocus != null && findFocus.hasWindowFocus()) {
                findFocus.post(ViewActionRunnable(1, findFocus))
            }
        }
    }

    fun hideKeyboard() {
        val view = payload as View?
        if (view != null) {
            val systemService: Any = view.context.getSystemService("input_method")
            val imm =
                systemService as InputMethodManager
            // Uses the view's own window token, so the view must be attached for the call to hide
            // anything.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    constructor(context: Context) {
        kind = 19
        payload = ContextHolder(context)

    }

    constructor(context: Context, name: String?, password: String?) {
        kind = 0
        payload = SqlQueryWithArgs(context, name, password)

    }

    override fun adDisplayed(adNetwork: String, adType: ISAdQualityAdType) {
        // The event is dropped when no listener is configured.
        val listener = ((payload as AdQualityController).config as AdQualityConfig).adListener
        if (listener != null) {
            listener.adDisplayed(adNetwork, adType)
        }
    }

    override fun adClosed(adNetwork: String, adType: ISAdQualityAdType) {
        val listener = ((payload as AdQualityController).config as AdQualityConfig).adListener
        if (listener != null) {
            listener.adClosed(adNetwork, adType)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds map to payloads as follows: 6 to a query object, 17 to the parameter list, 20 to
        // an insertion-ordered set, 22 to a tracker source, and 26 to one 8-byte buffer that holds
        // one long for updateDigest. Every other kind gets the LinkedHashMap that addMigrations
        // expects.
        when (kind) {
            6 -> {
                val data = SqlQueryWithArgs(11, false)
                payload = data
            }
            17 -> {
                payload = ArrayList<String>()
            }
            20 -> {
                payload = LinkedHashSet<Any?>()
            }
            22 -> {
                payload = TrackerSource(7)
            }
            26 -> {
                payload = ByteBuffer.allocate(8)
            }
            else -> payload = LinkedHashMap<Any?, Any?>()
        }

    }

    companion object {
        @JvmStatic
        fun ofSingleChar(p: String?): PolymorphicHolder {
            return PolymorphicHolder(
                    if (!TextUtils.isEmpty(p)) if (p!!.length > 1) zzji.UNINITIALIZED else ConsentCodes.parse(p[0]) else zzji.UNINITIALIZED, 11
            )
        }

        @JvmField
        var mainHandler: Handler? = null

        @JvmStatic
        fun resolveFlags(
            flagStateResolver: FlagSource,
            qualifier: String?,
            apiLevel: String,
            isForceConfig: Boolean
        ): PolymorphicHolder {
            // A trace section is opened here and closed on both the success path and the failure
            // path.
            TraceSection.begin("Cronet ResolvedFlags#resolve")
            val result = try {
                val versionArray = parseVersion(apiLevel)
                val flagMap = HashMap<String, ResolvedFlag>()
                for (entry in (flagStateResolver.getFlags() as Map<*, *>).entries) {
                    try {
                        val cronetCommandLineFlag = ResolvedFlag.resolve(
                            entry.value as FlagValue,
                            qualifier,
                            versionArray,
                            isForceConfig
                        )
                        // Flags that resolve to null are left out of the map.
                        if (cronetCommandLineFlag == null) {
                            continue
                        }
                        flagMap[entry.key as String] = cronetCommandLineFlag
                    } catch (e: RuntimeException) {
                        // The failure is wrapped so that the message names the key that failed.
                        throw IllegalArgumentException(
                            "Unable to resolve HTTP flag `" + (entry.key as String) + "`",
                            e
                        )
                    }
                }
                // The resolved map becomes the payload of a kind-8 holder.
                PolymorphicHolder(flagMap, 8)
            } catch (e: Throwable) {
                // If endSection also throws, that error is attached as suppressed so the original
                // failure still propagates.
                try {
                    Trace.endSection()
                } catch (suppressed: Throwable) {
                    e.addSuppressed(suppressed)
                }
                throw e
            }
            Trace.endSection()
            return result
        }

        @JvmStatic
        fun parseVersion(apiLevel: String): IntArray {
            // For example, "1.2.3" gives [1, 2, 3], and StringTokenizer skips empty pieces, so
            // "1..2" gives [1, 2]. An empty string or a non-numeric piece such as "1.x" ends in
            // IllegalArgumentException, with the cause kept.
            return try {
                require(!apiLevel.isEmpty()) { "Version string is empty" }
                val tokenizedVersion = StringTokenizer(apiLevel, ".")
                val count = tokenizedVersion.countTokens()
                val result = IntArray(count)
                for (i in 0 until count) {
                    result[i] = tokenizedVersion.nextToken().toInt()
                }
                result
            } catch (e: RuntimeException) {
                throw IllegalArgumentException(
                    "Unable to parse HTTP flags version string: `$apiLevel`", e
                )
            }
        }

        @JvmStatic
        fun getBackgroundHandler(): Handler {
            // The class lock ensures concurrent first calls start only one HandlerThread, and that
            // thread is never quit.
            synchronized(PolymorphicHolder::class.java) {
                if (mainHandler == null) {
                    val thread = HandlerThread(StringFog.decrypt("", ""))
                    thread.start()
                    mainHandler = Handler(thread.looper)
                }
                return mainHandler!!
            }
        }
    }

    override fun toString(): String {
        if (kind == 17) {
            // For example, after appendParam(1, "a") and appendParam(2, "b") this returns "[a=1,
            // b=2]".
            return (payload as ArrayList<*>).toString()
        }
        return super.toString()
    }

    @Suppress("UNCHECKED_CAST")
    fun appendParam(value: Any?, name: String?) {
        (payload as ArrayList<String>).add("$name=$value")
    }

    fun addMigrations(vararg migrations: VersionMigration) {
        for (migration in migrations) {
            val start = migration.startVersion
            val end = migration.endVersion
            @Suppress("UNCHECKED_CAST")
            val byStart = payload as LinkedHashMap<Int, TreeMap<Int, VersionMigration>>
            var targetMap: TreeMap<Int, VersionMigration>? = byStart[start]
            if (targetMap == null) {
                targetMap = TreeMap()
                byStart[start] = targetMap
            }
            // A second migration with the same start and end replaces the first, after a warning.
            if (targetMap.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + targetMap[end] + " with " + migration)
            }
            targetMap.put(end, migration)
        }
    }

    override fun onEvent(
        type: String?,
        event: String?,
        intent: Bundle?
    ) {
        val measurement = payload as d_2
        // Without a type, the event is logged as a warning when the service exists and is then
        // discarded.
        if (TextUtils.isEmpty(type)) {
            val measurementService = measurement.l
            if (measurementService != null) {
                val logger = measurementService.logger
                MeasurementService.checkInitialized(logger)
                logger.warn.log(event, "AppId not known when logging event")
            }
            return
        }
        // Otherwise the event is handed, with this holder, to the handler from the payload.
        measurement.h().post(TaskRunnable(this, type, event, intent, 10))
    }

    override fun apply(input: Any?): Any? {
        return ((payload as g_2)).b.apply(arrayOf(input))
    }

    override fun execute(parameters: ArrayList<*>?): Any? {
        return ((payload as ExpressionParser)).parseConditional(parameters)
    }

    fun buildModule(): TransportComponent {
        val context = payload as Context?
        if (context == null) {
            // The builder is filled in order, and later steps read back fields set earlier, such
            // as contextSource and configSource, so steps cannot be reordered.
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }
        val builder = TransportComponent()

        builder.baseSource = CachedSources.of(BaseFactory.DEFAULT)

        val contextSource = ValueSource(context, 1)
        builder.contextSource = contextSource
        val wrappedContext = ValueSource(contextSource, 0)
        // Pairs the context source with a wrapper around it; CachedSources.of wraps several
        // sources below as well.
        builder.combinedSource = CachedSources.of(PairSource(contextSource, wrappedContext, 0))

        val configContext = builder.contextSource
        builder.configSource = StoreConfigFactory(configContext, 1)
        val storeConfig = CachedSources.of(StoreConfigFactory(configContext, 0))
        val configSource = builder.configSource
        val storeSource = CachedSources.of(PairSource(configSource, storeConfig, 1))
        builder.storeSource = storeSource

        val indexed = IndexedSource(1)
        val componentContext = builder.contextSource
        val triple = TripleSource(componentContext, storeSource, indexed, 1)
        val baseSource = builder.baseSource
        val combinedSource = builder.combinedSource
        // The schedule, dispatch and recovery factories share the same base, combined, triple and
        // store sources, and rootSource bundles all three.
        val schedule = ScheduleFactory(baseSource, combinedSource, triple, storeSource, storeSource)
        val dispatch = DispatchFactory(componentContext, combinedSource, storeSource, triple, baseSource, storeSource, storeSource)
        val recovery = RecoveryFactory(baseSource, storeSource, triple, storeSource)
        builder.rootSource = CachedSources.of(TripleSource(schedule, dispatch, recovery, 0))

        return builder
    }

    fun getValue(s: String?): String? {
        val obj = payload as SqlQueryWithArgs
        val stored: String?
        try {
            stored = (obj.store as KeyValueStore).get(s)
            // A null or empty stored value is returned as it is, without decoding.
            if (stored == null || TextUtils.isEmpty(stored)) {
                return stored
            }
        } catch (e: Throwable) {
            // Any failure reading the store yields null.
            return null
        }
        return try {
            (obj.codec as ValueCodec).decode(stored)
        } catch (e: u13d0) {
            ""
        } catch (e: Throwable) {
            null
        }
    }

    fun putValue(key: String?, value: String?) {
        val obj = payload as SqlQueryWithArgs
        try {
            // Any exception from encoding or storing is caught and discarded, so the value is
            // simply not written.
            val serializedValue = (obj.codec as ValueCodec).encode(value)
            (obj.store as KeyValueStore).put(key, serializedValue)
        } catch (e: Throwable) {
        }
    }

    fun removeEntry(key: String?) {
        val obj = payload as SqlQueryWithArgs
        try {
            val store = obj.store as KeyValueStore
            // The delete runs under the store's lock, with the key as the only selection argument;
            // any failure is discarded.
            synchronized(store) {
                store.database.delete(KeyValueStore.TABLE, StringFog.decrypt("", ""), arrayOf(key))
            }
        } catch (e: Throwable) {
        }
    }

    override fun createTracker(config: TrackerConfig?): Tracker {
        return when(kind) {
            // Kind 22 wraps its TrackerSource; every other kind must hold Resources, and config is
            // ignored.
            22 -> SourceTracker(payload as TrackerSource, 1)
            else -> ResourceTracker(payload as Resources, TrackerDefaults.DEFAULT)
        }
    }

    override fun removeCallbacks(token: PopupMenuModel, callback: MenuItem) {
        (payload as CascadingPopup)
            .handler
            .removeCallbacksAndMessages(token)
        return
    }

    // Posts the menu that follows the hovered one, after a short delay.
    override fun postNext(token: PopupMenuModel, item: PopupMenuItem) {
        val handler: CascadingPopup = payload as CascadingPopup
        val messageQueue =
            handler.handler
        // Clearing all pending messages first means only the most recent hover stays scheduled.
        messageQueue.removeCallbacksAndMessages(null)
        val list: List<*> = handler
            .shownMenus
        val size = list.size
        var index = -1
        for (i in 0 until size) {
            // The hovered menu is found by reference; if no shown menu matches, nothing is posted.
            if (token === (list[i] as ShownMenu).menu) {
                index = i
                break
            }
        }
        if (index == -1) {
            return
        }
        val nextOperation: ShownMenu?
        if (index + 1 <
            handler.shownMenus.size
        ) {
            // The hovered menu's successor, or null when it is the last shown menu.
            nextOperation = handler.shownMenus[index + 1] as ShownMenu
        } else {
            nextOperation = null
        }
        // Tagged with the token so removeCallbacks can cancel it; at uptime 1000 ms it runs at
        // 1200 ms.
        messageQueue.postAtTime(
            TaskRunnable(
                this, nextOperation, item, token, 13
            ),
            token, SystemClock.uptimeMillis() + 200L
        )
    }
}
