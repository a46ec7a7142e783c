// SDK-only parts cut from the merged class app.imageloader.ImageManager (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
class ImageManager : ArgumentsHandler, Transformer, ImageTransitionFactory, MenuCallback, TimerListener,
    CipherProvider, ResultCallback, CompletionListener, InstanceFactory, ResponseCallback, DataEncoder,
    LoaderFactory {

    }

    constructor(libConfig: Int) {
        when (libConfig) {
            3 -> this.libConfig = ArrayList<Any?>()

            22 -> this.libConfig = KeyedCache(18)

            23 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.createAsync(mainLooper)
                } else {
                    // Before API 28 the asynchronous handler constructor is only reachable by reflection.
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        ).newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                this.libConfig = handler
            }

            24 -> this.libConfig = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            else -> this.libConfig = StateFlows.create(IdleState)
        }

        val builder = LoaderConfigBuilder()
        builder.taskExecutor = null
        builder.cachedTaskExecutor = null
        builder.customExecutor = false
        builder.customCachedExecutor = false
        builder.threadPoolSize = 3
        builder.denyMultipleSizes = false
        val defaultQueule = QueueProcessingType.FIFO
        builder.diskCacheSize = 0L
        builder.memoryCache = null
        builder.diskCache = null
        builder.fileNameGenerator = null
        builder.downloader = null
        builder.defaultDisplayOptions = null

        builder.context = appContext

        if (builder.taskExecutor != null || builder.cachedTaskExecutor != null) {
            LoaderLog.log(
                5,
                null,
                "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls."
            )
        }

        if (builder.diskCache != null) {
            LoaderLog.log(
                5,
                null,
                "diskCache() and diskCacheFileNameGenerator() calls overlap each other"
            )
        }

        if (builder.diskCache != null) {
            LoaderLog.log(
                5,
                null,
                "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other"
            )
        }

        if (builder.taskExecutor == null) {
            builder.taskExecutor =
                ExecutorFactory.create(builder.threadPoolSize, 3, defaultQueule)
        } else {
            builder.customExecutor = true
        }
        if (builder.cachedTaskExecutor == null) {
            builder.cachedTaskExecutor =
                ExecutorFactory.create(builder.threadPoolSize, 3, defaultQueule)
        } else {
            builder.customCachedExecutor = true
        }
        if (builder.diskCache == null) {
            if (builder.fileNameGenerator == null) {

            val diskCacheSize1 = builder.diskCacheSize
            var cacheDir = CacheDirs.getCacheDirectory(appContext, false)
            val individualCacheDir = File(cacheDir, "uil-images")
            if (individualCacheDir.exists() || individualCacheDir.mkdir()) {
                cacheDir = individualCacheDir
            }
            var diskCache: DiskStore? = null
            if (diskCacheSize1 > 0L) {
                val externalCacheDir = CacheDirs.getCacheDirectory(appContext, true)
                val externalImagesDir = File(externalCacheDir, "uil-images")
                val reserveCacheDir =
                    if (!externalImagesDir.exists() && !externalImagesDir.mkdir()) externalCacheDir else externalImagesDir
                try {
                    diskCache = SizedDiskStore(
                        reserveCacheDir,
                        cacheDir,

                        diskCacheSize1
                    )
                } catch (e: IOException) {
                    LoaderLog.logError(e)
                }
            }
            if (diskCache == null) {
                val externalCacheDir = CacheDirs.getCacheDirectory(appContext, true)
                diskCache = PlainDiskStore(externalCacheDir, cacheDir, diskCacheFileNameGenerator)
            }

        }
        if (builder.memoryCache == null) {
            val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryClass = activityManager.memoryClass
            val largeHeap = (appContext.applicationInfo.flags and 0x100000) != 0
            val memoryCacheSize =
                (if (largeHeap) activityManager.largeMemoryClass else memoryClass) * 1048576 / 8
            builder.memoryCache = SizedMemoryCache(memoryCacheSize)
        }

            builder.memoryCache = KeyedCache(
                builder.memoryCache,
                r_2(16)
            )
        }
        if (builder.downloader == null) {
            builder.downloader = ImageFetcher(appContext, 1)
        }
        if (builder.decoder == null) {
            builder.decoder = BitmapDecoder(25)
        }
        if (builder.defaultDisplayOptions == null) {
            builder.defaultDisplayOptions =
                DisplayOptions(
                    DisplayOptions()
                )
        }

            } else {
                LoaderLog.log(
                    5,
                    null,
                    "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first."
                )
            }

        if (bitmapConfig == null) {
            throw IllegalArgumentException("bitmapConfig can't be null")
        }
        builder2.decodingOptions.inPreferredConfig = bitmapConfig

    }

    fun setFlag(key: String, value: Boolean) {
        val crashDetectionHandler = libConfig as AppInstance
        crashDetectionHandler.checkNotDeleted()
        val firebaseApp = crashDetectionHandler.applicationContext as Application
        firebaseApp.getSharedPreferences("com.google.firebase.inappmessaging", Context.MODE_PRIVATE)
            .edit().apply {
                putBoolean(key, value)
                apply()
            }

    override fun apply(t: Any?): Any? {
        @Suppress("UNCHECKED_CAST") val list: MutableList<Any?> =
            t as MutableList<Any?>
        @Suppress("UNCHECKED_CAST")
        Collections.sort(list, libConfig as ItemComparator as Comparator<Any?>)
        return list
    }

    override fun onFinish() {
        val display = (libConfig as ImpressionTimerHost).display
        val message = display.currentMessage
        if (message != null && display.callbacks != null) {
            InAppLog.debug("Impression timer onFinish for: " + (message.metadata.campaignName as String))
            (display.callbacks as DisplayCallbacks).onImpression()
        }
    }

    override fun create(dataSource: DataSource): ImageTransition {
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoOpTransition.instance
        }

        if (libConfig == null) {
            libConfig = DefaultTransition()
        }
        return libConfig as DefaultTransition
    }

    override fun newInstance(): Any {
        val config = libConfig as ExecutorBundle
        return LoadJob(
            config.diskExecutor as TaskExecutor,
            config.sourceExecutor as TaskExecutor,
            config.unlimitedExecutor as TaskExecutor,
            config.animationExecutor as TaskExecutor,
            config.jobListener as b_2,
            config.resourceListener as b_2,
            config.loader as ImageDisplayService
        )
    }

    override fun encode(
        data: Any,
        file: File,
        options: EncodeOptions,
    ): Boolean {
        val stream = data as InputStream
        val pool = libConfig as BufferPool
        val buffer: ByteArray = pool.get(65536, ByteArray::class.java)
        var success = false
        val os: OutputStream

        var outputStream: OutputStream? = null
        try {
            os = FileOutputStream(file)
            outputStream = os
            while (true) {
                val read: Int = stream.read(buffer)
                if (read == -1) break
                os.write(buffer, 0, read)
            }
            os.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                    // do nothing
                }
            }
            pool.put(buffer)
        }
        return success
    }

    override fun onComplete(result: TaskResult) {
        (libConfig as CountDownLatch).countDown()
    }

    override fun onActivityResult(t: Any?) {
        val activityResult = t as ResultData
        val fm = libConfig as FragmentHost
        val pendingResult = fm.launchedFragments.pollLast() as LaunchRecord?
        if (pendingResult == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = pendingResult.who
        val requestCode = pendingResult.requestCode
        val frag = fm.fragmentStore.findByWho(who)
        if (frag == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        frag.deliverResult(
            requestCode,
            activityResult.resultCode,
            activityResult.data
        )
    }

    override fun onFailure(call: HttpCall, e: Throwable) {
        (libConfig as ResponseFuture).completeExceptionally(e)
    }

    override fun handle(v: ArrayList<Any?>): Any {
        val call = libConfig as ArgumentsParser
        val result = call.parse(v)
        if (result !is PrimaryResult && result !is SecondaryResult) {
            call.fail(StringFog.decrypt("", "") + result)
        }
        return result
    }

    override fun onResponse(call: HttpCall, v: HttpResponse) {
        (libConfig as ResponseFuture).complete(v)
    }

    override fun onCloseMenu(menu: MenuStructure, b: Boolean) {
        (libConfig as CompatDelegate).closeMenu(menu)
    }

    override fun onOpenSubMenu(menu: MenuStructure): Boolean {
        val callback: Window.Callback? =
            (libConfig as CompatDelegate).window.callback
        if (callback != null) {
            callback.onMenuOpened(
                108,
                menu
            )
        }
        return true
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun obtain(fileName: String): Any? {
        return (libConfig as CipherFactory).getInstance(
            fileName,
            null
        )
    }

    override fun build(keys: LoaderRegistry): Loader {
        return CachingLoader(libConfig as KeyedCache)
    }



    fun updateState(newState: LoadState) {
        @Suppress("UNCHECKED_CAST")
        val flow = libConfig as MutableStateFlow<LoadState>
        while (true) {
            val prevState = flow.value

            // Cleared and idle states always yield; leveled states only to a higher level; sticky states stay.
            val nextState = when (prevState) {
                is ClearedState, IdleState -> newState
                is LeveledState -> if (newState.level <= prevState.level) prevState else newState
                is StickyState -> prevState
            }
            if (flow.compareAndSet(prevState, nextState)) return
        }
    }

    fun hasPendingUri(): Boolean {
        val state = (libConfig as MeasurementRuntime).persistedState
        MeasurementRuntime.checkPersisted(state)
        return state.pendingUriTimestamp.get() > 0
    }

    fun isPendingUriExpired(): Boolean {
        if (hasPendingUri()) {
            val runtime = libConfig as MeasurementRuntime

            val now = System.currentTimeMillis()
            val state = runtime.persistedState
            MeasurementRuntime.checkPersisted(state)

            if (now - state.pendingUriTimestamp.get() > runtime.config.getLong(
                    null,
                    Flags.pendingUriTimeout
                )
            ) {
                return true
            }
        }
        return false
    }

    fun forwardLog(level: Int, description: String?, params: MutableList<Any?>, primary: Boolean, secondary: Boolean) {
        val holder: ServiceHolder = libConfig as LogForwarder
        val logger: LogLevelWriter
        when (level - 1) {
            0 -> {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.levelOneLog
            }

            1 -> if (primary) {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.levelTwoPrimaryLog
            } else if (!secondary) {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.levelTwoLog
            } else {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.levelTwoSecondaryLog
            }

            3 -> {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.levelFourLog
            }

            4 -> if (primary) {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.levelFivePrimaryLog
            } else if (!secondary) {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.levelFiveLog
            } else {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.levelFiveSecondaryLog
            }

            else -> {
                val log = (holder.target as MeasurementRuntime).log
                MeasurementRuntime.checkInitialized(log)
                logger = log.defaultLog
            }
        }

        when (params.size) {
            1 -> logger.logOne(
                params[0],
                description
            )

            2 -> logger.logTwo(
                params[0],
                params[1],
                description
            )

            3 -> logger.logThree(
                description,
                params[0],
                params[1],
                params[2]
            )

            else -> logger.log(
                description
            )
        }
    }

    fun currentState(): LoadState {
        @Suppress("UNCHECKED_CAST")
        val flow = libConfig as MutableStateFlow<LoadState>
        return flow.value
    }

    fun storePendingUri(params: Bundle, origin: String) {
        val runtime: MeasurementRuntime = libConfig as MeasurementRuntime
        val worker = runtime.worker
        val state = runtime.persistedState
        MeasurementRuntime.checkInitialized(worker)
        worker.checkOnWorkerThread()
        if (!runtime.isSuppressed()) {
            var uri: String? = null
            if (!params.isEmpty) {
                val builder = Uri.Builder()
                builder.path(origin)
                for (key in params.keySet()) {
                    builder.appendQueryParameter(key, params.getString(key))
                }
                uri = builder.build().toString()
            }

            if (!TextUtils.isEmpty(uri)) {
                MeasurementRuntime.checkPersisted(state)
                state.pendingUri.set(uri)
                val timestamp: PersistedLong = state.pendingUriTimestamp
                timestamp.set(System.currentTimeMillis())
            }
        }
    }


