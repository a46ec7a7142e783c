// SDK-only parts cut from the merged class app.support.WrappedDelegate (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
) : ElementParser, FileChannelSource, InsetsListener, MeasurementCallback, MenuPresenterCallback, ApiCallback, Disposable, DigestUpdater {
    override fun subscribe(subscriber: Emitter) {
        Logger2.debug("Subscribing to analytics events.")
        val client = delegate as ServiceHolder
        val registry = client.connector
        val listener = ServiceLocator().apply {
            emitter = subscriber
        }
        client.registrationHandle = registry.registerListener(listener)
    }


    constructor(view: View) : this(run {
        if (Build.VERSION.SDK_INT >= 30) {
            ViewControlApi30(view, 24).apply { this.boundView = view }
        } else {
            PolymorphicHolder(view, 24)
        }
    })

    constructor(count: Int, duration: Long) : this(PooledConnections(TaskScheduler.SHARED, count, duration))


    override fun updateDigest(bytes: ByteArray, value: Any?, digest: MessageDigest) {
        val integer = value as Int? ?: return
        digest.update(bytes)
        val buffer = delegate as ByteBuffer
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            digest.update(buffer.putInt(integer).array())
        }
    }

    override fun logMeasurementEvent(name: String, code: Int, error: Throwable?, payload: ByteArray?, params: Map<*, *>?) {
        (delegate as com.google.android.gms.measurement.internal.d_2).B(name, code, error, payload, params)
    }

    fun createOutputDeviceInfo(view: View): JSONObject {
        val deviceInfo = JsonComparer.createBounds(0, 0, 0, 0)
        val uiModeManager = DeviceStatus.uiModeManager
        val currentType = if (uiModeManager != null) {
            when (uiModeManager.currentModeType) {
                Configuration.UI_MODE_TYPE_NORMAL -> DeviceCategory.MOBILE
                Configuration.UI_MODE_TYPE_TELEVISION -> DeviceCategory.CTV
                else -> DeviceCategory.OTHER
            }
        } else {
            DeviceCategory.OTHER
        }
        val outputDeviceStatus =
            if (currentType != DeviceCategory.CTV) OutputDeviceStatus.UNKNOWN else DeviceStatus.outputDeviceStatus
        val noOutputDevice = when (outputDeviceStatus) {
            OutputDeviceStatus.NOT_DETECTED -> true
            else -> false
        }
        try {
            deviceInfo.put("noOutputDevice", noOutputDevice)
        } catch (exception: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", exception)
        }
        return deviceInfo
    }

    override fun openFileChannel(): FileChannel {
        val mPfd = delegate as ParcelFileDescriptor
        return if (mPfd.statSize == -1L) {
            mPfd.close()
            throw IllegalArgumentException("Not a file: $mPfd")
        } else {
            ParcelFileDescriptor.AutoCloseInputStream(mPfd).channel
        }
    }

    override fun fetchResponse(list: ArrayList<*>): Any {
        val parser = delegate as ExpressionParser
        val expression: Expression = parser.parsePrimary(list)
        if (expression !is Literal && expression !is Identifier) {
            parser.fail(StringFog.decrypt("", "") + expression)
            throw NullPointerException()
        }
        return expression
    }

    override fun onMenuItemSelected(arg0: MenuBuilder, arg1: MenuItem): Boolean = false

    override fun onFailure(call: ApiCall, t: Throwable) {
        (delegate as CallFuture).completeExceptionally(t)
    }

    override fun onResponse(call: ApiCall, response: ApiResponse) {
        (delegate as CallFuture).apply {
            if (response.raw.isSuccessful()) complete(response.body)
            else completeExceptionally(HttpException(response))
        }

    }

    override fun onApplyWindowInsets(view: View, originalInsets: WindowInsetsHolder): WindowInsetsHolder {
        val originalTopInset = originalInsets.topInset()
        val delegateContainer = delegate as ComponentContainer
        var topInset = originalInsets.topInset()
        val actionModeView = delegateContainer.actionModeView
        if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegateContainer.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
            val shown = delegateContainer.actionModeView.isShown
            var marginsChanged = false
            if (shown) {
                if (delegateContainer.baseInsets == null) {
                    delegateContainer.baseInsets = Rect()
                    delegateContainer.fittedInsets = Rect()
                }
                val baseSystemWindowInsets = delegateContainer.baseInsets!!
                val windowMargin = delegateContainer.fittedInsets!!
                baseSystemWindowInsets.set(
                    originalInsets.leftInset(),
                    originalInsets.topInset(),
                    originalInsets.rightInset(),
                    originalInsets.bottomInset()
                )
                val systemInsets = originalInsets.impl.getInsets(2)
                val contentRoot = delegateContainer.contentRoot
                marginsChanged = true
                if (Build.VERSION.SDK_INT >= 29) {
                    ViewUtils.initialized
                    FitSystemWindowsApi29.computeFitSystemWindows(contentRoot, baseSystemWindowInsets, windowMargin)
                } else {
                    if (!ViewUtils.initialized) {
                        ViewUtils.initialized = true
                        try {
                            val method = View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            ViewUtils.computeFitSystemWindowsMethod = method
                            if (!method.isAccessible) {
                                method.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val computeMethod = ViewUtils.computeFitSystemWindowsMethod
                    if (computeMethod != null) {
                        try {
                            computeMethod.invoke(contentRoot, baseSystemWindowInsets, windowMargin)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                val windowMarginInsets = InsetValues.of(
                    max(0, systemInsets.left - windowMargin.left),
                    max(0, systemInsets.top - windowMargin.top),
                    max(0, systemInsets.right - windowMargin.right),
                    max(0, systemInsets.bottom - windowMargin.bottom)
                )
                val newRightMargin = windowMarginInsets.right
                val newLeftMargin = windowMarginInsets.left
                if (layoutParams.leftMargin == newLeftMargin && layoutParams.rightMargin == newRightMargin) {
                    marginsChanged = false
                } else {
                    layoutParams.leftMargin = newLeftMargin
                    layoutParams.rightMargin = newRightMargin
                }
                delegateContainer.actionModeView.run {
                    u = baseSystemWindowInsets.left - newLeftMargin
                    v = baseSystemWindowInsets.top
                    w = baseSystemWindowInsets.right - newRightMargin
                    k()
                }
                if (!delegateContainer.overlayActionMode && baseSystemWindowInsets.top > 0) {
                    topInset = 0
                }
            }
            if (marginsChanged) {
                delegateContainer.actionModeView.layoutParams = layoutParams
            }
        }
        return ViewCompatHelper.applyInsets(view, if (originalTopInset != topInset) originalInsets.replaceInsets(originalInsets.leftInset(), topInset, originalInsets.rightInset(), originalInsets.bottomInset()) else originalInsets)
    }


    fun refreshView() {
        (delegate as ScreenHost).apply {
            manager.refresh()
        }

    }


    }

    override fun dispatchMenu(menu: MenuBuilder) {
        val toolbar = delegate as Toolbar
        val actionMenuPresenter = toolbar.a.t
        if (actionMenuPresenter == null || !actionMenuPresenter.isOverflowMenuShowing()) {
            for (menuHost in toolbar.G.providers) menuHost.prepareMenu(menu)
        }
        val callback = toolbar.O
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }

    fun isPlayStoreCompatible(): Boolean {
        val service = delegate as MeasurementService
        val versionCode: Int
        try {
            val packageManager = PackageWrappers.packageManager(service.context)
            if (packageManager == null) {
                val logger = service.logger
                MeasurementService.ensureInitialized(logger)
                logger.errorChannel.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            versionCode = packageManager.getPackageInfo(128, "com.android.vending").versionCode
        } catch (exception: Exception) {
            val logger = service.logger
            MeasurementService.ensureInitialized(logger)
            logger.errorChannel.logWithArg(exception, "Failed to retrieve Play Store version for Install Referrer")
            return false
        }
        return versionCode >= 80837300
    }

    fun getCachedBytes(): ByteArray =
        (delegate as ConcurrentHashMap<*, *>)
            .run {
                val cached = this[1] as CachedBytes?
                    ?: throw IllegalArgumentException(StringFog.decrypt("", "") + 1)
                val source = cached.bytes
                val copy = source.copyOf(source.size)
                ByteArray(copy.size).also { cachedBytes ->
                    System.arraycopy(copy, 0, cachedBytes, 0, copy.size)
                }
            }

