// SDK-only parts cut from the merged class app.holder.DispatchHolder (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
    constructor(context: Context, name: String?, callback: OpenCallback, flag: Boolean) : this(9, context, name, callback, flag)

    /**
     * The getter is synchronized with ensureAutoInitLoaded, so the one-time load and the read of
     * secondary happen under the same lock.
     */
    val isAutoInitEnabled: Boolean
        @Synchronized get() {
            ensureAutoInitLoaded()
            // A null secondary means neither the preferences nor the manifest gave a value (see
            // readAutoInitSetting), so the app's data collection setting decides.
            val u = secondary as Boolean?
            return u ?: (tertiary as FirebaseMessaging).a.isDataCollectionEnabled()
        }

    var storedString: String?
        get() {
            // flag marks the value as loaded. A null from preferences is cached too, and later
            // reads return it without touching preferences again.
            if (!flag) {
                flag = true
                secondary = (tertiary as PreferenceStore).getPreferences().getString(primary as String?, null)
            }
            return secondary as String?
        }
        set(value) {
            // apply() writes to disk in the background, but SharedPreferences updates its
            // in-memory copy at once. Even a getter that has not loaded yet reads the new value,
            // and the cache is updated here as well.
            val editor = (tertiary as PreferenceStore).getPreferences().edit()
            editor.putString(primary as String?, value)
            editor.apply()
            secondary = value
        }


    constructor(mapper: ArgumentMapper?, prefix: String?, wrapArgs: Boolean, bridge: BridgeContext?) : this(5, prefix, bridge, mapper, wrapArgs)

    /**
     * The callback is registered with the shared ActivityTracker for the life of this holder. It
     * stays there until unsubscribe removes it.
     */
    constructor(host: TrackedHost?) : this(6, host, Handler(Looper.getMainLooper()), null, false) {
        tertiary = TrackerCallback(this, 3)
        val tracker = ActivityTracker.getInstance()
        val callback = tertiary as TrackerCallback
        // The add happens under the tracker's lock, and unsubscribe does the same for the removal.
        synchronized(tracker) {
            tracker.listeners.add(callback)
        }
    }

    /**
     * The key must not be empty. storedString uses it as the preferences key.
     */
    constructor(store: PreferenceStore?, key: String?) : this(12, key, null, store, false) {
        Checks.checkNotEmpty(key)
    }

    constructor(target: Any?, listener: wi0?, reporter: v6_2?, flag: Boolean) : this(1, target, listener, reporter, flag)

    constructor(downstream: Observer?, fallback: Single?) : this(10, downstream, fallback, SequentialDisposable(), true)

    /**
     * The head node is a sentinel: secondary keeps the head and tertiary the tail. toString starts
     * at head.next, so the sentinel never prints.
     */
    constructor(className: String?) : this(13, className, null, null, false) {
        val head = ImageLoader(14)
        secondary = head
        tertiary = head
    }

    /**
     * There are three parallel arrays of the same size: per-slot counts, the last reported active
     * states, and the change codes that takeChangeMask fills.
     */
    constructor(size: Int) : this(4, LongArray(size), BooleanArray(size), IntArray(size), false)

    /**
     * flag is true here, so buildLaunchOptions enables instant apps.
     */
    constructor() : this(15, Intent("android.intent.action.VIEW"), ColorParams(28), null, true)

    /**
     * The same defaults apply as the no-argument constructor. The session, when given, also pins
     * the intent to its component's package and attaches its callback binder.
     */
    constructor(session: TabSession?) : this(15, Intent("android.intent.action.VIEW"), ColorParams(28), null, true) {
        val intent = primary as Intent
        if (session != null) {
            intent.setPackage((session.componentName as ComponentName).packageName)
            val callback = session.callback as SessionCallback
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", callback)
            intent.putExtras(bundle)
        }
    }

    /**
     * This goes through addEntry, so the value always prints in toString, even when null values
     * are omitted.
     */
    fun addLong(value: Long, key: String?) {
        addEntry(key, value.toString())
    }

    /**
     * A plain node is skipped in toString when its value is null and flag is set. The tail must
     * exist, which only the kind-13 constructor ensures; otherwise the !! throws
     * NullPointerException.
     */
    fun appendNode(value: Any?, param: String?) {
        val node = ImageLoader(14)
        (tertiary as ImageLoader?)!!.next = node
        tertiary = node
        node.value = value
        node.name = param
    }

    /**
     * Like addLong, this is stored as an entry that toString always prints.
     */
    fun addBoolean(key: String?, value: Boolean) {
        addEntry(key, value.toString())
    }

    override fun onError(error: Throwable) {
        (primary as Observer).onError(error)
    }

    /**
     * UnconditionalEntry is the node type toString prints whatever the null setting.
     */
    fun addEntry(key: String?, value: String?) {
        val node: ImageLoader = UnconditionalEntry(14)
        (tertiary as ImageLoader?)!!.next = node
        tertiary = node
        node.value = value
        node.name = key
    }

    override fun onResourceReady(bitmap: Bitmap?) {

    }

    /**
     * The first item clears flag, so a later onComplete goes downstream instead of switching to
     * the fallback.
     */
    override fun onNext(value: Any?) {
        if (this.flag) {
            this.flag = false
        }
        (this.primary as Observer).onNext(value)
    }

    /** Switches to the fallback source if nothing was emitted before completion. */
    override fun onComplete() {
        // flag starts true in the kind-10 constructor. If the source completes empty, this same
        // observer subscribes to the fallback, and since flag is now false, the fallback's
        // completion goes downstream.
        if (this.flag) {
            this.flag = false
            (this.secondary as Single).subscribe(this)
        } else {
            (this.primary as Observer).onComplete()
        }
    }

    /**
     * tertiary is the SequentialDisposable made by the kind-10 constructor. It receives the
     * disposable of each upstream in turn, first the source and then the fallback.
     */
    override fun onSubscribe(disposable: Disposable) {
        DisposableHelper.e(tertiary as SequentialDisposable, disposable)
    }

    constructor(spec: Spec?, binding: SpecBinding?) : this(0, binding, spec, null, false) {
        tertiary = HolderCallback(this, 3)
    }

    constructor(fragment: ArtSignatureFragment?, signature: String?, image: ImageLink?, retried: Boolean) : this(16, image, signature, fragment, retried)

    /**
     * A readable entry needs no flags. For a new one, each value slot gets a written flag, and
     * openCacheFile sets slot 0.
     */
    constructor(cache: DiskCache?, entry: CacheEntry?) : this(11, entry, null, cache, false) {
        this.secondary = if (entry!!.readable) null else BooleanArray(cache!!.valueCount)
    }

    /**
     * This mirrors the DiskCache constructor for FileStore entries.
     */
    constructor(store: FileStore?, entry: StoreEntry?) : this(7, entry, null, store, false) {
        this.secondary = if (entry!!.readable) null else BooleanArray(store!!.valueCount)
    }

    constructor(messaging: FirebaseMessaging?, subscriber: EventSubscriber?) : this(3, subscriber, null, messaging, false)

    @Throws(IOException::class)
    fun abort() {
        // Kind 7 ends the edit on the FileStore. Any other kind ends it on the DiskCache, and both
        // pass false.
        when (kind) {
            7 -> FileStore.completeEdit(tertiary as FileStore?, this, false)
            else -> DiskCache.completeEdit(tertiary as DiskCache?, this, false)
        }
    }

    fun buildLaunchOptions(): LaunchSpec {
        val intent = primary as Intent
        // A null session binder is added when no session was set, as with the no-argument
        // constructor.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
        }

        // Both constructors that build an Intent pass true for flag, so this is true unless flag
        // was changed later.
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.flag)
        intent.putExtras(Bundle())
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)

        val currentVersion = Build.VERSION.SDK_INT
        val language = LocaleCompat.getDefaultLocale()
        // Accept-Language is added only when the default locale string is non-empty and no such
        // header exists yet. An existing headers bundle is reused, so its other headers stay.
        if (!TextUtils.isEmpty(language)) {
            val headers: Bundle
            if (intent.hasExtra("com.android.browser.headers")) {
                headers = intent.getBundleExtra("com.android.browser.headers")!!
            } else {
                headers = Bundle()
            }
            if (!headers.containsKey("Accept-Language")) {
                headers.putString("Accept-Language", language)
                intent.putExtra("com.android.browser.headers", headers)
            }
        }

        // On API 34 and above, options are created if missing so share-identity can be turned off.
        // Below 34, tertiary may stay null, which gives a null options bundle.
        if (currentVersion >= 34) {
            if (tertiary as ActivityOptions? == null) {
                tertiary = OptionsCompat.makeBasic()
            }
            ShareIdentityCompat.setEnabled(tertiary as ActivityOptions?, false)
        }

        val activityOptions = tertiary as ActivityOptions?
        val optionsBundle: Bundle? = activityOptions?.toBundle()
        return LaunchSpec(intent, optionsBundle, 4)
    }

    fun openCacheFile(): File {
        synchronized(tertiary as DiskCache) {
            val entry = primary as CacheEntry
            // Only the current editor of the entry may open its file. After the edit has
            // completed, this throws IllegalStateException.
            if (entry.currentEditor != this) {
                throw IllegalStateException()
            }
            // Slot 0 is marked as written so that completing the edit knows a value was produced
            // for the new entry.
            if (!entry.readable) {
                (secondary as BooleanArray)[0] = true
            }
            val file = entry.files[0]
            (tertiary as DiskCache).directory.mkdirs()
            return file
        }
    }

    /**
     * Returns, per slot, 1 if it became active, 2 if it became inactive and 0 if unchanged since
     * the last call, or null if nothing was marked for sync.
     */
    fun takeChangeMask(): IntArray? {
        // Example: counts [2, 0] with previous states [false, false] give [1, 0]. If the counts
        // become [0, 0] and flag is set again, the next call gives [2, 0]. Clearing flag makes
        // later calls return null until the next mark.
        synchronized(this) {
            if (flag) {
                val counts = primary as LongArray
                var i = 0
                for (count in counts) {
                    val active = count > 0L
                    val states = secondary as BooleanArray
                    if (active != states[i]) {
                        (tertiary as IntArray)[i] = if (active) 1 else 2
                    } else {
                        (tertiary as IntArray)[i] = 0
                    }
                    states[i] = active
                    i++
                }
                this.flag = false
                // A copy is returned so the caller cannot change the array reused for the next
                // call.
                return (tertiary as IntArray).clone()
            }
        }
        return null
    }

    @Synchronized
    fun ensureAutoInitLoaded() {
        // The setting is read only once per holder, and flag is set only after the read and the
        // subscription.
        if (flag) {
            return
        }
        secondary = readAutoInitSetting()
        // The subscription is made only when no explicit setting exists, so an explicit value is
        // never overridden by later default changes.
        if (secondary == null) {
            // No explicit setting: follow later changes of the data collection default
            val handler = ChangeHandler(26)
            val dispatcher = primary as EventDispatcher
            dispatcher.subscribe(dispatcher.defaultExecutor, handler)
        }
        flag = true
    }

    /**
     * The preferences value wins over manifest metadata. If neither is present, or the package is
     * not found, the result is null.
     */
    fun readAutoInitSetting(): Boolean? {
        val firebaseApp = (tertiary as FirebaseMessaging).a
        firebaseApp.ensureActive()
        val applicationContext: Context = firebaseApp.context
        val sharedPreferences = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0)
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false)
        }
        try {
            val packageManager = applicationContext.getPackageManager()
            if (packageManager != null) {
                // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled
                // in.
                val applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128)
                if (applicationInfo != null) {
                    val metaData = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return metaData.getBoolean("firebase_messaging_auto_init_enabled")
                    }
                }
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return null
    }



    /** Renders `ClassName{name=value, ...}`, skipping null values when [flag] is set. */
    override fun toString(): String {
        when (kind) {
            13 -> {
                val omitNullValues = flag
                val builder = StringBuilder(32)
                builder.append(primary as String?)
                builder.append('{')
                var node = (secondary as ImageLoader).next as ImageLoader?
                var separator = ""
                while (node != null) {
                    val value = node.value
                    // UnconditionalEntry nodes always print. Other nodes with a null value are
                    // skipped only when flag is set.
                    if (node is UnconditionalEntry || value != null || !omitNullValues) {
                        builder.append(separator)
                        val name = node.name as String?
                        if (name != null) {
                            builder.append(name)
                            builder.append('=')
                        }
                        // Arrays, including primitive ones, print by content. Wrapping the array
                        // and trimming the outer brackets turns an int array {1, 2} into "[1, 2]".
                        if (value != null && value.javaClass.isArray) {
                            val text = Arrays.deepToString(arrayOf<Any?>(value))
                            builder.append(text, 1, text.length - 1)
                        } else {
                            builder.append(value)
                        }
                        separator = ", "
                    }
                    node = node.next as ImageLoader?
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    fun forwardCall(proxy: Any?, method: Method, args: Array<Any?>?) {
        val bridge = secondary as BridgeContext
        val prefix = primary as String?
        val call: BridgeCall
        try {
            // The call name joins the prefix, the decrypt result and the method name.
            val name = prefix + StringFog.decrypt("", "") + method.name
            val target = proxy as BridgeObject?
            val passedArgs: List<Any?> = if (args != null) args.asList() else ArrayList()
            var callArgs: ArrayList<*> = ArgumentMapper.mapArguments(tertiary as ArgumentMapper?, passedArgs, arrayOf<Any?>(target))
            val wrapped = ArrayList<Any?>()
            // With flag set, all mapped arguments travel as a single list argument, e.g. [a, b]
            // becomes [[a, b]].
            if (flag) {
                wrapped.add(callArgs)
                callArgs = wrapped
            }
            val session = bridge.session
            BridgeContext.dispatchCall(session.context as BridgeContext?, name, true, false, callArgs)
            val localCall = BridgeCall(session, name, false, callArgs)
            // The immediate local run ignores its failures, and the call with true is posted
            // afterwards.
            try {
                CallRunner.runNow(localCall)
            } catch (ignored: Throwable) {
            }
            call = BridgeCall(session, name, true, callArgs)
        } catch (e: Throwable) {
            // Any failure while building the call is logged with the method name and prefix, and
            // nothing is posted.
            ArgumentReader.reportError(bridge.getLogger(),
                    ArgumentReader.buildMessage("", "",
                    StringBuilder().append(StringFog.decrypt("", ""))
                    .append(method.name).append(StringFog.decrypt("", ""))
                    .append(prefix)), e, false)
            return
        }
        // Failures while posting are swallowed, so forwardCall never throws.
        try {
            CallRunner.post(CallTask(call, 1))
        } catch (ignored: Throwable) {
        }
    }

    @Synchronized
    @Throws(wo3::class)
    fun reportTouchEvent(event: MotionEvent?) {
        try {
            val currentTimeMillis = System.currentTimeMillis()
            val args = arrayOfNulls<Any>(1)
            val map = HashMap<String, Any?>()
            args[0] = map
            // A fresh Throwable records the calling stack for the reflective "he" call, along with
            // a null "aid" and the event.
            map["t"] = Throwable()
            map["aid"] = null
            map["evt"] = event
            primary!!::class.java.getDeclaredMethod("he", Map::class.java).invoke(primary, *args)
            val reporter = tertiary as v6_2
            val elapsed = System.currentTimeMillis() - currentTimeMillis
            (reporter.a as qm1).a(3003, elapsed, null, null)
            ResultTask().setResult(java.lang.Boolean.TRUE)
        } catch (e: java.lang.Exception) {
            // Any failure, including one from reflection, is rethrown as wo3 with 2005.
            // closeResource follows the same pattern with 3001 and 2003.
            throw wo3(e, 2005)
        }
    }

    @Synchronized
    @Throws(wo3::class)
    fun closeResource() {
        try {
            val currentTimeMillis = System.currentTimeMillis()
            primary!!::class.java.getDeclaredMethod("close").invoke(primary)
            val reporter = tertiary as v6_2
            val elapsed = System.currentTimeMillis() - currentTimeMillis
            (reporter.a as qm1).a(3001, elapsed, null, null)
            ResultTask().setResult(java.lang.Boolean.TRUE)
        } catch (e: java.lang.Exception) {
            throw wo3(e, 2003)
        }
    }

    /**
     * Unlike the two methods above, a failure here is reported with its elapsed time and returns
     * null instead of throwing.
     */
    @Synchronized
    fun computeSignature(params: HashMap<String?, Any?>?): ByteArray? {
        val currentTimeMillis = System.currentTimeMillis()
        var signature: ByteArray? = null
        try {
            val method = primary!!::class.java.getDeclaredMethod("xss", MutableMap::class.java, MutableMap::class.java)
            signature = method.invoke(primary, null, params) as ByteArray?
        } catch (e1: Exception) {
            (tertiary as v6_2).a(2007, System.currentTimeMillis() - currentTimeMillis, e1)
            return null
        }
        return signature
    }

    fun unsubscribe() {
        (secondary as Handler).removeCallbacksAndMessages(null)
        if (tertiary as TrackerCallback? != null) {
            val tracker = ActivityTracker.getInstance()
            val callback = tertiary as TrackerCallback
            synchronized(tracker) {
                tracker.listeners.remove(callback)
            }
            // Clearing the callback makes a second unsubscribe skip the tracker.
            tertiary = null
        }
    }

    companion object {
        @JvmStatic
        fun encodeBytes(bs: ByteArray?): String? {
            // A null input gives null, not an encoded empty value.
            if (bs == null) {
                return null
            }
            val au = le_2.o()
            au.b()
            val b_4 = au.b_4 as le_2
            le_2.d(b_4, 4)
            le_2.c(b_4, 4 or le_2.b(b_4))
            val qq = sq.a(bs, 0, bs.size)
            au.b()
            (au.b_4 as le_2).a(qq)
            // Flag 11 is URL_SAFE, NO_WRAP and NO_PADDING together, so the text has no line
            // breaks, no '=' padding, and '-' and '_' in place of '+' and '/'.
            return Base64.encodeToString((au.a() as le_2).a(), 11)
        }
    }

