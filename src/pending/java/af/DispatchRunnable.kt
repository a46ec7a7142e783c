// SDK-only parts cut from the merged class af.DispatchRunnable (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
     * This constructor always selects kind 29, which the else branch handles. scheduleCallback is
     * not stored, and the event goes into firstArg and eventInternal into secondArg.
     */
    constructor(scheduler: w4.a_2?, event: r4.i_2?, scheduleCallback: k9.j_2?, eventInternal: r4.h_2?) :
        this(29, scheduler, event, eventInternal)

    /**

            0 -> k.a(owner as l, firstArg as j3_2, secondArg as o_2)
            1 -> {
                val signalCollector = owner as a63
                val signals = firstArg as HashMap<String, Any>
                val context = secondArg as Context
                val providerSet = signalCollector.g
                val collected = HashMap<String, Any>()
                // Providers write into a fresh map, so signals is not modified until all of them
                // have returned. A throwing provider leaves signals unchanged.
                for (provider in providerSet.a as Set<x0_2>) {
                    provider.a(collected)
                }
                signals.putAll(collected)
                signalCollector.a(signals)
                // "f" and "ctx" are written after putAll and after signalCollector.a, so they
                // replace any provider value under those keys. signalCollector.a never sees them.
                signals.put("f", "q")
                signals.put("ctx", context)
            }
            2 -> {
                val touchHandler = owner as w53
                val touchTarget = firstArg as q_2
                val motionEvent = secondArg as MotionEvent
                try {
                    touchTarget.a(motionEvent)
                } catch (e: wo3) {
                    (touchHandler.d.a as qm1).a(15004, -1L, e, null)
                } finally {
                    // The event is recycled on every path, including after an error is reported,
                    // so no caller may touch it once this runs.
                    motionEvent.recycle()
                }
            }

            7 -> {
                val intentService = owner as cb.g_2
                val intent = firstArg as Intent
                val taskSource = secondArg as q6.h_2
                try {
                    intentService.b(intent)
                } finally {
                    taskSource.b(null)
                }
            }
            8 -> UnityAds.a(owner as IUnityAdsShowListener, firstArg as String, secondArg as Throwable)
            9 -> UnityAds.c(owner as IUnityAdsLoadListener, firstArg as String, secondArg as Throwable)
            10 -> SdkProperties.a(owner as IUnityAdsInitializationListener, firstArg as UnityAds.UnityAdsInitializationError, secondArg as String)

                }
            }
            14 -> {
                val personalization = owner as fb.f_2
                val armKey = firstArg as String
                val configContainer = secondArg as gb.g_2
                val state = personalization.a
                val analytics = (state.b_4 as wa.b_2).get() as s9.c_2?
                if (analytics == null) {
                    return
                }
                val personalizationMetadata = configContainer.e
                // Each missing piece ends the run silently, with no event logged.
                if (personalizationMetadata.length() < 1) {
                    return
                }
                val configValues = configContainer.b
                if (configValues.length() < 1) {
                    return
                }
                val armMetadata = personalizationMetadata.optJSONObject(armKey)
                if (armMetadata == null) {
                    return
                }
                val choiceId = armMetadata.optString("choiceId")
                if (choiceId.isEmpty()) {
                    return
                }
                // The check and the update are atomic under state.c, so one choiceId per armKey is
                // logged once even when runs race. The lock is released before logging.
                synchronized(state.c) {
                    if (choiceId != (state.c as MutableMap<Any?, Any?>)[armKey]) {
                        (state.c as MutableMap<Any?, Any?>)[armKey] = choiceId
                    } else {
                        return
                    }
                }
                val bundle = Bundle()
                bundle.putString("arm_key", armKey)
                bundle.putString("arm_value", configValues.optString(armKey))
                bundle.putString("personalization_id", armMetadata.optString("personalizationId"))
                // armIndex is -1 when the metadata lacks it.
                bundle.putInt("arm_index", armMetadata.optInt("armIndex", -1))
                bundle.putString("group", armMetadata.optString("group"))
                // The assignment event is sent before the _fpc event carrying the choice id.
                analytics.c("fp", "personalization_assignment", bundle)
                val bundle2 = Bundle()
                bundle2.putString("_fpid", choiceId)
                analytics.c("fp", "_fpc", bundle2)
            }
            15 -> {
                val loaderConfig = owner as h1.m_2
                val loaderCallback = firstArg as j3.k
                val threadPoolExecutor = secondArg as ThreadPoolExecutor
                try {
                    val providerResourceRequester = g5.a_2.c(loaderConfig.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = providerResourceRequester.a as h1.p_2
                    // The executor is published under fontLoader.d so other users of that lock see
                    // it.
                    synchronized(fontLoader.d) {
                        fontLoader.f = threadPoolExecutor
                    }
                    providerResourceRequester.a.b(h1.l(loaderCallback, threadPoolExecutor))
                } catch (e: Throwable) {
                    loaderCallback.x(e)
                    threadPoolExecutor.shutdown()
                }
            }
            16 -> {
                val uploadSink = owner as h0_2
                val name = firstArg as String
                val task = secondArg as u0_2
                ej.a_2.a("Cronet JavaUploadDataSinkBase#executeOnUploadExecutor $name running callback")
                try {
                    val request = (uploadSink as r0_2).m
                    try {
                        task.run()
                    } catch (e: Throwable) {
                        // Exceptions from the task are reported to the request rather than thrown.
                        // Only failures before the task runs reach the outer catch.
                        request.c(CallbackExceptionImpl("Exception received from UploadDataProvider", e))
                    }
                } catch (th: Throwable) {
                    try {
                        // The trace section is ended on the throwing path too. A failure here is
                        // attached as suppressed so the original throwable wins.
                        Trace.endSection()
                    } catch (th2: Throwable) {
                        th.addSuppressed(th2)
                    }
                    throw th
                }
                Trace.endSection()
            }
            17 -> {
                val request = owner as t0_2
                val location = firstArg as String
                val redirectTask = secondArg as a1
                // A relative location resolves against the current URL. For example, "/a/b" with
                // "c" becomes "/a/c".
                val resolved = URI.create(request.m).resolve(location).toString()
                request.p = resolved
                // e accumulates every URL in the redirect chain.
                request.e.add(resolved)
                request.g(2, 3, ad.d_2(27, request, redirectTask))
            }
            18 -> {
                val callbackWrapper = owner as q0_2
                val urlResponseInfo = firstArg as UrlResponseInfo
                val cronetException = secondArg as CronetException
                val request = callbackWrapper.d
                try {
                    // An exception from onFailed is passed to t0_2.a and does not skip the cleanup
                    // below.
                    callbackWrapper.a.onFailed(request, urlResponseInfo, cronetException)
                } catch (e: Exception) {
                    t0_2.a(request, "onFailed", e)
                }
                callbackWrapper.d()
                // The counter is decremented only after the callback and cleanup have run.
                request.s.e.decrementAndGet()
            }
            19 -> {
                val container = owner as ViewGroup
                val view = firstArg as View
                val effectsController = secondArg as m1.f_2
                // The view transition ends before the controller is notified.
                container.endViewTransition(view)
                (effectsController.c.a_4 as b1_2).c(effectsController)
            }
            20 -> {
                val callbackHolder = owner as q3.g_2
                val callback = firstArg as qj.g_2
                val response = secondArg as k0_2
                val call = callbackHolder.c as qj.l
                // A canceled call reports IOException("Canceled") even though a response arrived.
                if (call.b.p()) {
                    callback.f(call, IOException("Canceled"))
                } else {
                    callback.i(call, response)
                }
            }
            21 -> {
                val callbackHolder = owner as q3.g_2
                val callback = firstArg as qj.g_2
                val throwable = secondArg as Throwable
                callback.f(callbackHolder.c as qj.l, throwable)
            }
            22 -> {
                val config = owner as WebViewStartUpConfig
                val callback = firstArg as WebViewCompat.WebViewStartUpCallback
                val context = secondArg as Context
                val resolver = WebViewCompat.a
                com.bumptech.glide.g_2.s()
                if (v_2.s.b()) {
                    x_2.a.a(config, mb.a_2(callback, 8))
                } else {
                    if (config.shouldRunUiThreadStartUpTasks()) {
                        // This is called only for its side effect when UI-thread startup tasks are
                        // requested. The user agent is discarded.
                        WebSettings.getDefaultUserAgent(context.applicationContext)
                    }
                    // The callback is posted to the main looper, so it always runs on the UI
                    // thread.
                    Handler(Looper.getMainLooper()).post(p0_2(callback, 18))

                    adView.a()
                    val loadHandler = n0_2(loadCallback, adView, 2, false)
                    val scope = (gu0.a() as db0).h3.get() as of1
                    val component = (gu0.a() as db0).c
                    val format = qw2.BANNER
                    val disabled = false
                    val bannerComponent = bf(component, adRequest, format, disabled, disabled, adRequest)
                    scope.a(yk(bannerComponent, loadHandler, adView, null))
                    // adView.c is set after the load is launched on the scope.
                    adView.c = (bannerComponent.i as p4_2).get() as e_2

                    val keywords = LinkedHashSet<Any>()
                    val customTargeting = LinkedHashMap<Any, Any>()
                    val extras = Bundle()
                    val excludedSet = HashSet<Any>()
                    val neighboringSet = HashSet<Any>()
                    val extraMap = LinkedHashMap<Any, Any>()

                    val scope = (gu0.a() as db0).h3.get() as of1
                    val component = (gu0.a() as db0).c
                    val format = qw2.REWARDED
                    val disabled = false
                    val emptyFactory = o7_2.a
                    val tripleFactory = z2_2(emptyFactory, emptyFactory, emptyFactory)
                    val tripleProvider = gj0(tripleFactory)
                    val u0Provider = component.u0
                    val contextFactory = qv(u0Provider, 22)
                    val contextProvider = gj0(contextFactory)
                    val formatFactory = hb1.a(format)
                    val flagFactory = hb1.a(disabled)
                    val requestFactory = hb1.a(adRequest)
                    val requestWrapper = v80(requestFactory)
                    val secondFlagFactory = hb1.a(disabled)
                    val m0Provider = component.M0
                    val hProvider = component.h
                    val tProvider = component.t
                    val configFactory = e71(m0Provider, formatFactory, requestWrapper, contextProvider, secondFlagFactory, hProvider, tProvider, emptyFactory)
                    val configProvider = gj0(configFactory)
                    val secondRequestFactory = hb1.a(adRequest)
                    val lFactory = b.x_2.l
                    val lProvider = gj0(lFactory)
                    val uProvider = component.u
                    val bcFactory = bc_2(uProvider, lProvider, 9)
                    val bcProvider = gj0(bcFactory)
                    val s3Provider = component.S3
                    val t1Provider = component.t
                    val gProvider = component.G
                    val dProvider = component.d
                    val u3Provider = component.U3
                    val b0Provider = component.b0
                    val loaderFactory = jm(s3Provider, uProvider, tripleProvider, t1Provider, gProvider, contextProvider, formatFactory, dProvider, flagFactory, configProvider, secondRequestFactory, u3Provider, bcProvider, b0Provider, 7)
                    val loader = gj0(loaderFactory).get() as vr2
                    scope.a(wx2(loader, loadListener, null))

            else -> {
                // This branch handles kind 29 and any kind without its own case, so every unlisted
                // kind is read as a scheduler, an event and an internal event.
                val scheduler = owner as w4.a_2
                val event = firstArg as r4.i_2
                val backendName = event.a
                val eventInternal = secondArg as r4.h_2
                val logger = w4.a_2.f
                try {
                    val backend = scheduler.c.a(backendName)
                    // An unregistered backend only logs a warning, and nothing is passed to the
                    // guard.
                    if (backend == null) {
                        val format = String.format("Transport backend '%s' is not registered", backendName)
                        logger.warning(format)
                        IllegalArgumentException(format)
                    } else {
                        val decoratedEvent = (backend as p4.b_2).a(eventInternal)
                        val guard = scheduler.e
                        val task = fb.c_2(9, scheduler, event, decoratedEvent)
                        (guard as y4.h_2).p(task)
                    }
                } catch (e: Exception) {
                    // Any Exception while scheduling is logged and not rethrown, so the event is
                    // dropped.
                    logger.warning("Error scheduling event " + e.message)
                }
            }

