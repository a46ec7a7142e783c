// SDK-only parts cut from the merged class app.state2.TaggedHolder (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
            3 -> primary = BoundedCache(6)
            5 -> {
                primary = com.google.android.gms.internal.measurement.b_2("", 0L, null)
                secondary = com.google.android.gms.internal.measurement.b_2("", 0L, null)
                tertiary = ArrayList<Any?>()
            }
            else -> primary = (AppRegistry.getInstance().get(RemoteConfigProvider::class.java) as RemoteConfigProvider).getDefault()

    /**
     * Attaching is one-shot: a non-null secondary means a listener is already registered, so
     * repeat calls add nothing.
     */
    fun attachWindowFocusListener(view: View) {
        if (secondary != null) return
        secondary = WindowFocusListener()
        view.getViewTreeObserver().addOnWindowFocusChangeListener(this.secondary as WindowFocusListener)
        // A listener added while the window already has focus gets no event for that current
        // state, so the state is synced here at once.
        if (view.hasWindowFocus()) {
            FocusTracker.getInstance()
            val state = i6_2.d
            val focused = state.a()
            // The stored value and the callback change only when the focus reading differs from
            // state.c, and the callback runs only while state.b is set.
            if (state.c != focused) {
                state.c = focused
                if (state.b) {
                    state.a(focused)
                    val callback = state.e as FocusChangeCallback?
                    callback?.onFocusChanged(focused)
                }
            }
        }
    }


    }

    // Replaces the row stored for the key, or appends a new row when none exists.
    fun putOption(value: OptionValue) {
        // Rows are [key, value] pairs found by linear search. For example, with 2 rows and no
        // match the array grows to 3 and the new row goes at index 2.
        var index = -1
        val key = OptionKeys.primaryKey
        var i2 = 0
        while (true) {
            val options = tertiary as Array<Array<Any?>>
            if (i2 >= options.size) break
            if (key == options[i2][0]) {
                index = i2
                break
            }
            i2++
        }
        if (index == -1) {
            val len = 1 + (tertiary as Array<Array<Any?>>).size
            // The new array is one row longer. Old rows are copied by reference, and only the last
            // row is filled in below.
            val newOptions: Array<Array<Any?>> = java.lang.reflect.Array.newInstance(Any::class.java, len, 2) as Array<Array<Any?>>
            val oldOptions = tertiary as Array<Array<Any?>>
            System.arraycopy(oldOptions, 0, newOptions, 0, oldOptions.size)
            tertiary = newOptions
            index = newOptions.size - 1
        }
        val options2 = tertiary as Array<Array<Any?>>
        // The row is replaced with a new pair rather than edited in place, so row arrays shared
        // with the old array are not changed.
        options2[index] = arrayOf<Any?>(key, value)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Only kind 5 supports cloning. It deep-clones primary and every entry in tertiary, and
        // the new holder's secondary is a fresh clone of the cloned primary.
        return when (this.kind) {
            5 -> {
                val holder = TaggedHolder((this.primary as com.google.android.gms.internal.measurement.b_2).clone())
                for (entry in this.tertiary as ArrayList<*>) {
                    val event = entry as com.google.android.gms.internal.measurement.b_2
                    (holder.tertiary as ArrayList<Any?>).add(event.clone())
                }
                holder
            }
            else -> throw CloneNotSupportedException(javaClass.name)
        }
    }

    @Throws(GeneralSecurityException::class)
    fun buildParameters(): CmacParameters {
        // All three values must be set. They are checked in the order key size, tag size, variant,
        // and the first missing one is reported.
        val keySize = this.primary as Int?
            ?: throw GeneralSecurityException("key size not set")
        val tagSize = this.secondary as Int?
            ?: throw GeneralSecurityException("tag size not set")
        val variant = this.tertiary as CmacVariant?
            ?: throw GeneralSecurityException("variant not set")
        return CmacParameters(keySize, tagSize, variant)
    }

    @Throws(IOException::class)
    fun encodeObject(obj: Any?, writer: ByteArrayOutputStream) {
        val encoders = this.primary as HashMap<Any?, Any?>
        val context = StreamEncoderContext(writer, encoders, this.secondary as HashMap<Any?, Any?>, this.tertiary as ValueEncoder)
        // A null object writes nothing, although the context is still built.
        if (obj == null) return
        // Encoders are looked up by the exact runtime class, so a subclass needs its own entry.
        val encoder: BaseEncoder = encoders[obj.javaClass] as ValueEncoder?
            ?: throw EncodingException("No encoder for " + obj.javaClass.toString())
        encoder.encode(obj, context)

        var value = ValueResolver.getString(activeCache, key)
        if (value != null) {
            resolver.notifyUsed(key, activeCache.getCurrent())
        } else {
            value = ValueResolver.getString(resolver.defaultsCache, key)
            if (value == null) {
                ValueResolver.logMissing(key, "String")
                value = ""
            }
        }

    fun findSystemIdInfo(workSpecId: String?): SystemIdInfo? {
        val db: BaseDatabase = this.primary as WorkDatabase_Impl
        val sql = BoundQuery.acquire(1, "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?")
        // A null id binds SQL NULL, and work_spec_id = NULL never matches, so the result is null.
        if (workSpecId == null) sql.bindNull(1) else sql.bindString(1, workSpecId)
        db.assertNotMainThread()
        val cursor = db.query(sql)
        try {
            val indexWorkSpecId = CursorHelper.columnIndexOrThrow(cursor, "work_spec_id")
            val indexSystemId = CursorHelper.columnIndexOrThrow(cursor, "system_id")
            // Only the first matching row is read.
            return if (cursor.moveToFirst()) SystemIdInfo(cursor.getString(indexWorkSpecId), cursor.getInt(indexSystemId)) else null
        } finally {
            cursor.close()
            sql.release()
        }
    }

    fun insertSystemIdInfo(value: SystemIdInfo) {
        val db: BaseDatabase = this.primary as WorkDatabase_Impl
        db.assertNotMainThread()
        // If the insert throws, endTransaction runs without setTransactionSuccessful and the
        // insert is rolled back.
        db.beginTransaction()
        try {
            (this.secondary as SystemIdInfoInsert).insert(value)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteSystemIdInfo(workSpecId: String?) {
        val db: BaseDatabase = this.primary as WorkDatabase_Impl
        db.assertNotMainThread()
        val deleteQuery = this.tertiary as SystemIdInfoDelete
        // The statement is acquired before the transaction and returned through c() only after
        // endTransaction, even on failure.
        val stmt = deleteQuery.a()
        if (workSpecId == null) stmt.bindNull(1) else stmt.bindString(1, workSpecId)
        db.beginTransaction()
        try {
            stmt.execute()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteQuery.c(stmt)
        }
    }

    fun setAddresses(addrs: List<*>) {
        Checks.checkArgument("addrs is empty", addrs.isNotEmpty())
        // The list is copied before being wrapped, so later changes to the caller's list are not
        // seen.
        this.primary = Collections.unmodifiableList(ArrayList(addrs))
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // The size is in bytes and the message reports bits. For example, 16 means 128-bit and 32
        // means 256-bit.
        if (keySize != 16 && keySize != 32) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported", keySize * 8))
        }
        this.primary = keySize
    }

    @Throws(GeneralSecurityException::class)
    fun setTagSize(tagSize: Int) {
        // Tag sizes from 10 to 16 inclusive are accepted.
        if (tagSize < 10 || 16 < tagSize) {
            throw GeneralSecurityException(androidx.recyclerview.widget.c_2.j(tagSize, "Invalid tag size for AesCmacParameters: "))
        }
        this.secondary = tagSize
    }

    override fun onFailure(adError: LoadError) {
        (this.secondary as f01).a(adError)
    }

    override fun onSuccess(result: Any?): Any {
        val ad = result as LoadedAd
        (this.primary as ResultHandler).invoke(ad)
        (this.secondary as f01).a()
        return zo1(this.tertiary as kh0)
    }

    fun loadFlagSnapshot(): SnapshotResult {
        val packageName = this.tertiary as String
        val flags = this.primary as bb_2
        val storage = flags.f
        if (!sa_2.i(flags.b)) {
            return SnapshotResult(ud_2.A(), sd_2(3, 17, 0, 0.toByte()))
        }
        // The isolated check is cached in the companion, so the platform is queried at most once
        // per process, apart from concurrent first calls.
        if (isolated == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                isolated = android.os.Process.isIsolated()
            } else {
                // Below API 28 the method is called by reflection, and any reflective failure
                // counts as not isolated.
                try {
                    val isIsolated = android.os.Process::class.java.getMethod("isIsolated").invoke(android.os.Process::class.java)
                    isolated = isIsolated as Boolean
                } catch (e: ReflectiveOperationException) {
                    isolated = false
                }
            }
        }
        if (isolated!!) {
            return SnapshotResult(ud_2.A(), sd_2(3, 18, 0, 0.toByte()))
        }
        val configuration = flags.g.b()
        val internalSnapshot = configuration.c
        val mode = zzabz.FILE
        za_2.a
        // Text after '#' is a tag. It is dropped for the allow and deny list checks, but the full
        // name still keys the storage file. An '@' is rejected only when no '#' is present.
        val hashIndex = packageName.indexOf("#")
        val packageNameWithoutTag = if (hashIndex >= 0) packageName.substring(0, hashIndex) else {
            if (packageName.contains("@")) throw IllegalArgumentException("Invalid package name: $packageName")
            packageName
        }
        // 0 lets the shared storage file be read; any other value says why it is skipped.
        val status = if (!configuration.h) {
            14
        } else if (!configuration.a || !configuration.b.contains(mode)) {
            3
        } else if (internalSnapshot.c() != 0) {
            val allowedPackages = configuration.f
            // An empty allow list admits every package, and the deny list is checked only after
            // the allow list passes.
            if (!allowedPackages.isEmpty() && !allowedPackages.contains(packageNameWithoutTag)) {
                5
            } else if (configuration.g.contains(packageNameWithoutTag)) {
                6
            } else {
                0
            }
        } else {
            4
        }
        val sharedRead = run readShared@{
            if (status != 0) return@readShared lc_2(null, sd_2(status))
            try {
                var applicationInfoDataDir = configuration.e
                if (applicationInfoDataDir.isEmpty()) {
                    val appInfoOpt = flags.h.get() as Optional<*>
                    if (!appInfoOpt.c()) {
                        sa_2.g(Level.WARNING, flags.a(), null, "Unable to get GMS application info, using defaults.")
                        return@readShared lc_2(yb_2.c, sd_2(3, 7, 0, 0.toByte()))
                    }
                    applicationInfoDataDir = (appInfoOpt.b() as ApplicationInfo).dataDir
                }
                val fs = File.separator
                val dirName = configuration.d
                val baseDir = applicationInfoDataDir + fs + dirName
                val storageKey = StorageKey(internalSnapshot, packageName)
                val builder = Uri.Builder().scheme("file")
                val fileName = storageKey.toFileName().toString()
                val uri = builder.appendEncodedPath(fs + baseDir + fs + fileName).build()
                // Disk reads are permitted only for the duration of this read. The finally block
                // restores the caller's thread policy even when the read throws.
                val originalPolicy = StrictMode.getThreadPolicy()
                StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(originalPolicy).permitDiskReads().build())
                try {
                    val snapshot = (storage.get() as fe_2).a(uri, ReadOptions(configuration.k.t())) as yb_2
                    lc_2(snapshot, sd_2(5, 2, 0, 0.toByte()))
                } catch (e2: FileNotFoundException) {
                    sa_2.g(Level.INFO, flags.a(), null, "Shared storage file not found for %s", packageName)
                    lc_2(null, sd_2(8))
                } catch (e2: zzaeh) {
                    sa_2.g(Level.SEVERE, flags.a(), e2, "Failed to parse snapshot from shared storage for %s", packageName)
                    lc_2(null, sd_2(9))
                } finally {
                    StrictMode.setThreadPolicy(originalPolicy)
                }
            } catch (e: Exception) {
                sa_2.g(Level.WARNING, flags.a(), e, "Failed to read shared file for %s", packageName)
                lc_2(yb_2.c, sd_2(3, 10, 0, 0.toByte()))
            }
        }
        val readStatus = sharedRead.b
        val sharedSnapshot = sharedRead.a
        // A snapshot from shared storage is returned as is. Otherwise the status code of the
        // shared attempt is carried into the status of the per-package file result.
        if (sharedSnapshot != null) return SnapshotResult(sharedSnapshot, readStatus)
        val parseStatus = readStatus.c
        val result = try {
            val fe = storage.get() as fe_2
            val snapshotUri = this.secondary as Uri
            val snapshotBuilder = ud_2.A().s(7) as b2_2
            w0_2.a
            com.google.android.gms.internal.measurement.k0_2.a
            val registry = w0_2.b
            val parsed: f1_2 = a1.d(fe.b(snapshotUri)).use { stream ->
                (snapshotBuilder as d1_2).a(stream, registry)
            }
            SnapshotResult(parsed as ud_2, sd_2(4, parseStatus, 0, 0.toByte()))
        } catch (e: IOException) {
            sa_2.g(Level.INFO, flags.a(), null, "Unable to retrieve flag snapshot for %s, using defaults.", packageName)
            // IOException and RuntimeException share one fallback, which depends on whether file
            // storage is enabled.
            if (isFileStorageEnabled()) SnapshotResult(yb_2.c, sd_2(3, 16, 0, 0.toByte())) else SnapshotResult(ud_2.A(), sd_2(3, 11, 0, 0.toByte()))
        } catch (e: RuntimeException) {
            sa_2.g(Level.INFO, flags.a(), null, "Unable to retrieve flag snapshot for %s, using defaults.", packageName)
            if (isFileStorageEnabled()) SnapshotResult(yb_2.c, sd_2(3, 16, 0, 0.toByte())) else SnapshotResult(ud_2.A(), sd_2(3, 11, 0, 0.toByte()))
        }
        return result
    }

    fun isFileStorageEnabled(): Boolean {
        val storageConfig = (this.primary as bb_2).g.c()
        return storageConfig.v() && (storageConfig.A() as AbstractCollection<*>).contains(zzabz.FILE)
    }

    constructor(kind: Int, flag: Boolean) : this(kind, null, null, null)

    /**
     * Arguments map first to primary, second to secondary and third to tertiary. The primary
     * constructor takes tertiary first.
     */
    constructor(first: Serializable, second: Any?, third: Any?, kind: Int) : this(kind, third, first, second)

    constructor(context: bb_2, packageName: String) : this(6, packageName, context, null) {
        val ctx = context.b
        je_2.a
        val uriBuilder = ApiRetrofit(ctx)
        uriBuilder.setModule("phenotype")
        // The per-package file is named after the full package name plus ".pb".
        uriBuilder.setRelativePath("/$packageName.pb")
        this.secondary = uriBuilder.build()
    }

    constructor(shadow: com.google.android.gms.internal.measurement.b_2) : this(5, ArrayList<Any?>(), shadow, shadow.clone())

    constructor(database: WorkDatabase_Impl) : this(4, null, database, null) {
        this.secondary = SystemIdInfoInsert(database, 2)
        this.tertiary = SystemIdInfoDelete(database, 0)
    }

    constructor(delegate: ViewDelegate, mainView: View) : this(18, mainView, null, delegate) {
        // Below API 33 there is no helper and primary stays null.
        this.primary = if (Build.VERSION.SDK_INT >= 34) Api34Helper() else if (Build.VERSION.SDK_INT >= 33) Api33Helper() else null
    }

    constructor(context: Context, locationManager: LocationManager) : this(9, LocationState(), context, locationManager)

    constructor(service: SessionService, callback: SessionCallback, componentName: ComponentName) : this(15, componentName, Any(), callback)

    constructor(period: Any) : this(11, null, period, null)

    constructor(loadState: kh0, listener: f01, handler: ResultHandler) : this(1, loadState, handler, listener)



        @JvmField
        var isolated: Boolean? = null

        @JvmField
        var sharedInstance: TaggedHolder? = null

                    settingsCopy.fetchInterval = settings.fetchInterval
                    val executor: Executor = client.executor
                    val fetch = com.bumptech.glide.c_2.d(TaggedTask(7, client, settingsCopy), executor)

