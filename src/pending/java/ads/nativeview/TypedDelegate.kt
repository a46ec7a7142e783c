// SDK-only parts cut from the merged class ads.nativeview.TypedDelegate (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
class TypedDelegate : EventCounter, WebActionHandler, AdEventListener,
    SingleObserver, ImageStreamSource, BidTokenCallback, Observer<LifecycleOwner?>, ImageLoadListener,
    PageChangeListener, ResponseConverter, ModelLoaderFactory, AssetFetcherFactory, ContentInfoSource, ByteReader {

    /**
     * Copies the holder's map into a fresh HashMap and wraps it read-only, so later changes to the
     * holder's map do not show through. holder.target must be a HashMap; the kind is 3.
     */
    constructor(holder: TaggedHolder) : this(
        Collections.unmodifiableMap(HashMap<Any?, Any?>(holder.target as HashMap<*, *>)),
        3
    ) {

    }

    /**
     * Flattens the builder's alternating name/value list into an array under kind 17, which
     * toString prints as "name: value" lines.
     */
    constructor(builder: HeaderListBuilder) : this(builder.namesAndValues.toTypedArray<String>(), 17) {

    }

    constructor(kind: Int) : this(
        when (kind) {
            // Kind 15 gets an AtomicLong that increment() adds to; every other kind starts with an
            // empty AtomicReference.
            15 -> AtomicLong()
            else -> AtomicReference<Any?>(null)
        },
        kind
    ) {

    }

    constructor(info: ContentInfo) : this(info, 21) {

    }


    /**
     * Only the observer is kept as the target; the source argument is not stored.
     */
    constructor(source: ErrorCompletingOperator, observer: SingleObserver) : this(observer, 7) {

    }

    /**
     * Wraps the stream in a reader that decodes with TextCharsets.defaultCharset; release() later
     * returns that reader's byte buffer to the shared pool.
     */
    constructor(inputStream: InputStream) : this(CharsetStreamReader(inputStream, TextCharsets.defaultCharset), 12) {

    }

    @Throws(EndOfFileException::class)

    fun readUnsignedShort(): Int {
        // Big-endian: the first byte read is the high byte, so bytes 0x01 then 0x02 give 0x0102 =
        // 258. End of stream at either byte throws EndOfFileException.
        return (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()
    }

    @Throws(EndOfFileException::class)
    override
    fun readUnsignedByte(): Short {
        val ch = (target as InputStream).read()
        // InputStream.read returns 0..255 or -1, and the -1 end marker is turned into an exception
        // so callers never receive it as data.
        if (ch == -1) {
            throw EndOfFileException()
        }
        return ch.toShort()
    }

    @Throws(EndOfFileException::class)
    override
    fun readFully(len: Int, buffer: ByteArray): Int {
        var read = 0
        var offset = 0
        // A single read may return fewer bytes than asked for, so the loop repeats until len bytes
        // arrive or the stream ends.
        while (offset < len) {
            read = (target as InputStream).read(buffer, offset, len - offset)
            if (read == -1) {
                break
            }
            offset += read
        }
        // Throws only when nothing at all was read. A short read returns the partial count, so len
        // 10 with 4 bytes left returns 4, and len 0 returns 0.
        if (offset == 0 && read == -1) {
            throw EndOfFileException()
        }
        return offset
    }

    override
    fun skip(n: Long): Long {
        var totalSkipped: Long
        // Negative counts skip nothing.
        if (n < 0) {
            return 0L
        }
        var toSkip = n
        while (toSkip > 0) {
            val skipped = (target as InputStream).skip(toSkip)
            // InputStream.skip may return 0 before the end of the stream. Reading one byte tells
            // the end (-1, stop) apart from a stall (that byte counts as skipped).
            if (skipped <= 0) {
                if ((target as InputStream).read() == -1) {
                    break
                }
                totalSkipped = 1L
            } else {
                totalSkipped = skipped
            }
            toSkip -= totalSkipped
        }
        // Returns the bytes actually skipped: for n = 100 on a stream with 30 bytes left, toSkip
        // stops at 70 and the result is 30.
        return n - toSkip
    }

    @Throws(IOException::class)
    override
    fun openStream(imageUri: String?): InputStream? {
        // The target source opens the stream; this method only decides whether to wrap it, based
        // on the ordinal of the scheme parsed from the URI.
        val baseStream = (target as ImageStreamSource).openStream(imageUri)
        val ordinal = Scheme.ofUri(imageUri).ordinal
        // Only the first two schemes get the wrapping stream
        if (ordinal != 0 && ordinal != 1) {
            return baseStream
        }
        return SkipFullyInputStream(baseStream)
    }


    override
    fun createFetcher(assetManager: AssetManager?, str: String?): DataFetcher<*> {
        return j_2(
            assetManager,
            str, 1
        )
    }

    override
    /**
     * The observer callbacks forward to the wrapped SingleObserver stored by the kind 7
     * constructor.
     */
    fun onComplete() {
        (target as SingleObserver).onComplete()
    }

    override
    fun onSubscribe(disposable: Disposable) {
        (target as SingleObserver).onSubscribe(disposable)
    }

    override
    fun onError(e: Throwable) {
        (target as SingleObserver).onComplete()
    }

    override
    fun convert(o: Any): Any {
        // Optional.ofNullable turns a null conversion result into an empty Optional rather than
        // null; o must be an HttpResponseBody.
        return Optional.ofNullable(
            (target as ResponseConverter).convert(o as HttpResponseBody)
        )
    }

    override
    fun getClip(): ClipData {
        // These accessors read the ContentInfo stored by the kind 21 constructor.
        return (target as ContentInfo).clip
    }

    override
    fun getSource2(): Int {
        return (target as ContentInfo).source
    }

    override
    fun getFlags2(): Int {
        return (target as ContentInfo).flags
    }

    override
    fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    override
    /**
     * Each web callback casts the target to WebBridge and narrows the untyped view and context to
     * WebView and Activity. Null passes through the nullable casts, while a non-null value of
     * another type throws ClassCastException.
     */
    fun invokeWebAction(t: JSONObject?, webView: View?, context: Any?) {
        (target as WebBridge).invokeWebAction(
            t,
            webView as WebView?, context as Activity?
        )
    }

    override
    fun onWebEvent(t: JSONObject?, webView: View?, context: Any?) {
        (target as WebBridge).onWebEvent(
            t,
            webView as WebView?, context as Activity?
        )
    }

    override
    fun onWebDialog(t: JSONObject?, webView: WebView?, m: WebResultCallback?, context: Any?) {
        (target as WebBridge).onWebDialog(
            t,
            webView, m, context as Activity?
        )
    }

    override
    fun onWebNavigate(t: JSONObject?, webView: View?, l: WebRequestListener?, context: Any?) {
        (target as WebBridge).onWebNavigate(
            t,
            webView as WebView?, l, context as Activity?
        )
    }

    override
    fun onWebPageLoad(t: JSONObject?, webView: View?, context: Any?) {
        (target as WebBridge).onWebPageLoad(
            t,
            webView as WebView?, context as Activity?
        )
    }

    override
    fun onWebLoadError(t: JSONObject?, webView: View?, context: Any?) {
        (target as WebBridge).onWebLoadError(
            t,
            webView as WebView?, context as Activity?
        )
    }

    override
    /**
     * Here it is the third argument, not a context, that is narrowed to Activity.
     */
    fun onWebViewResult(t: JSONObject?, webView: WebView?, arg: Any?) {
        (target as WebBridge).onWebViewResult(
            t,
            webView, arg as Activity?
        )
    }

    override
    fun onWebPageEvent(t: JSONObject?, webView: View?, m: WebResultCallback?, activity: Any?) {
        (target as WebBridge).onWebPageEvent(
            t,
            webView as WebView?, m, activity as Activity?
        )
    }

    /**
     * Returns the reader's buffer to the shared pool while the pool stays under its limit.
     */
    fun release() {
        // The target must be the CharsetStreamReader created by the InputStream constructor.
        val reader = target as CharsetStreamReader
        val pool = ByteArrayPools.shared
        val bytes = reader.byteBuffer.array()
        // Locking the pool keeps the read of total, its update and the addLast together when
        // several releases run at once.
        synchronized(pool) {
            val total = pool.total
            // The buffer is pooled only while its size plus the current total stays under
            // PoolLimits.maxBytes; otherwise it is left for garbage collection.
            if (bytes.size + total < PoolLimits.maxBytes) {
                pool.total = total + bytes.size / 2
                pool.arrays.addLast(bytes)
            }
        }
    }

    fun onAppForeground() {
        val controller = target as SessionController
        controller.checkOnWorkerThread()
        val host = controller.host as MeasurementHost
        val store = host.store
        MeasurementHost.checkStore(store)
        // Acts only when the store reports that the session has expired at the current time.
        if (store.isSessionExpired(System.currentTimeMillis())) {
            val currentStore = host.store
            MeasurementHost.checkStore(currentStore)
            // The pending flag is set before the importance check, so a process that is not in the
            // foreground still leaves a pending session for checkSessionExpiry to start.
            currentStore.sessionPending.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // 100 is the foreground importance
            if (runningAppProcessInfo.importance == 100) {

                var j: Long = 0
                val logger = host.logger
                MeasurementHost.checkLogger(logger)
                logger.verbose.log("Detected application was in foreground")
                val currentTimeMillis = System.currentTimeMillis()
                // The elapsed-realtime stamp passed to startSession stays 0 unless this flag is
                // enabled.
                if (host.config.isFlagEnabled(
                    null,
                    FlagDefinitions.elapsedRealtimeSessions
                )
                ) {
                    j = SystemClock.elapsedRealtime()
                }
                startSession(currentTimeMillis, j)
            }
        }
    }

    /**
     * Marks the session pending and notifies the session manager if it has expired. It then always
     * records the activity time, and starts a session whenever the pending flag is set, including
     * a flag left by onAppForeground.
     */
    fun checkSessionExpiry(currentTimeMillis: Long, currentTimeMillis2: Long) {
        val controller = target as SessionController
        controller.checkOnWorkerThread()
        controller.checkInitialized()
        val host = controller.host as MeasurementHost
        val store = host.store
        MeasurementHost.checkStore(store)
        if (store.isSessionExpired(currentTimeMillis)) {
            MeasurementHost.checkStore(store)
            store.sessionPending.set(true)
            host.sessionManager().onSessionExpired()
        }
        MeasurementHost.checkStore(store)
        store.lastActivityTime.set(currentTimeMillis)
        if (store.sessionPending.get()) {
            startSession(currentTimeMillis, currentTimeMillis2)
        }
    }

    fun startSession(
        currentTimeMillis: Long,
        j: Long
    ) {
        val controller = target as SessionController
        controller.checkOnWorkerThread()
        val host = controller.host as MeasurementHost
        // When the host is disabled, nothing happens, so the pending flag stays set and the next
        // check tries again.
        if (host.isEnabled()) {
            val store = host.store
            MeasurementHost.checkStore(store)
            store.lastActivityTime.set(currentTimeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = host.logger
            MeasurementHost.checkLogger(logger)
            logger.verbose.logValue(elapsedRealtime, "Session started, time")
            // The session id is the start time in whole seconds: 12345678 ms gives 12345.
            val millis = currentTimeMillis / 1000
            val eventLogger = host.eventLogger
            MeasurementHost.checkEventLogger(eventLogger)
            eventLogger.O(
                currentTimeMillis,
                millis,
                "auto", "_sid"
            )
            MeasurementHost.checkStore(store)
            store.sessionId.set(millis)
            // Clearing the pending flag after storing the id stops checkSessionExpiry from
            // starting the same session again.
            store.sessionPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", millis)
            MeasurementHost.checkEventLogger(eventLogger)
            eventLogger.L(currentTimeMillis, j, bundle, "auto", "_s")
            val t = store.featureRollouts.get()
            // A second event carrying the rollout string under "_ffr" is logged only when that
            // string is non-empty.
            if (!TextUtils.isEmpty(t)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", t)
                MeasurementHost.checkEventLogger(eventLogger)
                eventLogger.L(currentTimeMillis, j, bundle2, "auto", "_ssr")
            }
        }
    }

    override
    fun onChanged(viewOwner: LifecycleOwner?) {
        val dialogFragment = target as DialogFragment

        // Acts only when a view owner exists and the fragment shows as a dialog. error() throws
        // IllegalStateException if the view already has a parent.
        if (viewOwner != null && dialogFragment.showsDialog) {
            val contentView = dialogFragment.requireView()
            if (contentView.parent != null) {
                error("DialogFragment can not be attached to a container view")
            }
            if (dialogFragment.dialog != null) {
                // Level 3 is Log.DEBUG.
                if (FragmentManager.isLoggingEnabled(3)) {
                    Log.d(
                        "FragmentManager",
                        "DialogFragment $this setting the content view on ${dialogFragment.dialog}"
                    )
                }
                dialogFragment.dialog.setContentView(contentView)
            }
        }
    }

    override
    /**
     * These page, scale and level callbacks are intentionally no-ops.
     */
    fun onPageScroll(dy: Int) {

    }

    override
    fun onScaleChanged(newScale: Int, dx: Float) {

    }

    override
    fun onLevelChanged(i: Int) {

    }

    override
    fun onEvent(adError: AdEvent?) {
        // The holder's own target is the AdController. onEvent reports the event and also
        // deactivates the controller, while onEventWithArg only reports it.
        val impl = target as TaggedHolder
        AdController.onEventReceived(impl.target as AdController)
        (impl.target as AdController).setActive(false)
    }

    override
    fun onEventWithArg(adEvent: AdEvent, str: String?) {
        AdController.onEventReceived((target as TaggedHolder).target as AdController)
    }

    override
    fun onBidTokenCollected(bidToken: String) {
        Log.d(VungleMediationAdapter.TAG, "Liftoff Monetize bidding token=$bidToken")
        ((target as SignalCallbacks) as BidSignalCallbacks).onSuccess(
            bidToken
        )
    }

    override
    fun onBidTokenError(str: String) {
        // Builds a mediation error with code 108 and logs it before the single completion below.
        val adError = MediationError(
            108,
            "Liftoff Monetize returned an empty bid token.",
            "com.google.ads.mediation.vungle"
        )
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val callbacks = (target as SignalCallbacks) as BidSignalCallbacks
        val result = callbacks.result as tz2
        // getAndSet(true) makes completion happen once: only the first caller fills the result and
        // resumes the continuation, and later calls do nothing.
        if (!(callbacks.completed as AtomicBoolean).getAndSet(true)) {
            result.f = 2
            // The elapsed interval is the current elapsedRealtime in milliseconds minus
            // callbacks.startTime.
            result.g = DurationOps.toLongValue(
                DurationOps.subtract(
                    DurationFactory.create(SystemClock.elapsedRealtime(), DurationUnit.MILLISECONDS),
                    callbacks.startTime
                )
            )
            result.e = adError.message
            (callbacks.continuation as ResultContinuation).resumeWith(result)
        }
    }

    override
    fun increment() {
        (target as AtomicLong).getAndAdd(1L)
    }

    override
    fun toString(): String {
        when (kind) {
            17 -> {
                val sb = StringBuilder()
                val targetArr = target as Array<String>
                // Pairs adjacent entries: ["A","1","B","2"] prints "A: 1\nB: 2\n". With an odd
                // size, the last entry is dropped because size / 2 rounds down.
                for (i in 0 until targetArr.size / 2) {
                    sb.append(targetArr.getOrNull(i * 2))
                    sb.append(": ")
                    sb.append(targetArr.getOrNull(i * 2 + 1))
                    sb.append("\n")
                }
                return sb.toString()
            }
            21 -> return "ContentInfoCompat{${target as ContentInfo}}"
        }
        // All other kinds use the default Object representation.
        return super.toString()
    }

    override
    fun build(factory: MultiModelLoaderFactory): ModelLoader<Uri?, InputStream?> {
        return when (kind) {

            // Kind 19 treats the target as an AssetManager and passes itself as the fetcher
            // factory, so createFetcher is used. Other kinds treat the target as Resources and
            // delegate to the factory's Uri-to-InputStream loader.
            19 -> UriModelLoader(0, target as AssetManager?, this)
            else -> UriModelLoader(target as Resources?, factory.build(Uri::class.java, InputStream::class.java))
        }
    }

}
