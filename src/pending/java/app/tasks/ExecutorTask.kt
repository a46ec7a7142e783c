// SDK-only parts cut from the merged class app.tasks.ExecutorTask (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
    /**
     * An Action alone maps to kind 24, which just invokes it.
     */
    constructor(target: Action) : this(target, 24)


            0 -> {
                val runnable = target as DispatchRunnable
                // Every begin needs an endSection on the same thread, so the section is closed on
                // the failure path too.
                TraceSection.begin("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnFallbackExecutor  onFailed running callback")
                try {
                    runnable.run()
                } catch (e: Throwable) {
                    try {
                        Trace.endSection()
                    } catch (e1: Throwable) {
                        // If closing the section fails, that error is attached as suppressed so
                        // the callback's own exception is still what propagates.
                        e.addSuppressed(e1)
                    }
                    throw e
                }
                Trace.endSection()
            }
            1 -> {
                val task = target as ResponseTask
                try {
                    val request = task.request
                    request.trafficLogger.logTrafficInfo(request.requestId, task.buildTrafficInfo())
                } catch (e: RuntimeException) {
                    // Failures while logging traffic info are logged and dropped so they never
                    // escape run().
                    Log.i("t0", "Error while trying to log CronetTrafficInfo: ", e)
                }
            }
            2 -> {
                val serial = target as SerialExecutor
                val queue = serial.queue
                // The running flag is read and set under the queue lock, so only one drain loop
                // runs at a time. A second caller returns at once.
                var runnable = synchronized(queue) {
                    if (serial.running) return
                    val polled = serial.queue.pollFirst() as Runnable?
                    serial.running = polled != null
                    polled
                }
                while (runnable != null) {
                    try {
                        runnable.run()
                    } catch (e: Throwable) {
                        // Hand the remaining queue back to the executor before rethrowing
                        synchronized(serial.queue) {
                            // Clearing running and resubmitting the drain task lets the queued
                            // runnables still run after one throws. If the resubmission is
                            // rejected it is ignored, and the original exception is still
                            // rethrown.
                            serial.running = false
                            try {
                                serial.executor.execute(serial.drainTask)
                            } catch (e1: RejectedExecutionException) {
                            }
                        }
                        throw e
                    }
                    val lock = serial.queue
                    // running stays true only while a runnable was polled. An empty queue ends the
                    // loop with running false, so the next submit starts a new drain.
                    runnable = synchronized(lock) {
                        val polled = serial.queue.pollFirst() as Runnable?
                        serial.running = polled != null
                        polled
                    }
                }
            }
            3 -> (target as ToggleState).setActive(true)
            4 -> {
                val editState = target as EditState
                val popupShowing = editState.dropdownView.isPopupShowing()
                editState.setChecked(popupShowing)
                // The popup state is copied into both the checked state and popupShowing so the
                // two stay equal.
                editState.popupShowing = popupShowing
            }
            5 -> (target as TextInputLayout).e.requestLayout()
            6 -> z_2.a(true, target as z_2)
            7 -> g_2.a(target as g_2)
            8 -> y_2.b(target as Action)
            9 -> {
                val fragment = target as ArgFragment
                val owner = fragment.viewOwner
                val savedState = fragment.savedViewState
                owner.stateController.restore(savedState)
                // Clearing the saved state after restoring means a later run of this task has
                // nothing to restore.
                fragment.savedViewState = null
            }
            10 -> {
                val holders = (target as HolderRegistry).holders
                for (holder in holders) (holder as ActivityHolder).javaClass
            }
            11 -> MaterialButton.b(target as MaterialButton)

                        try {
                            // A NullPointerException passes through unchanged. Fatal errors are
                            // rethrown, and any other throwable goes to OssManager.onError and is
                            // then rethrown wrapped in a NullPointerException with the original as
                            // its cause.
                            call.subscribe(CallbackObserver(consumer, mapper, 1))
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            ErrorUtils.throwIfFatal(e)
                            OssManager.onError(e)
                            val wrapped = NullPointerException("Actually not, but can't throw other exceptions due to RS")
                            wrapped.initCause(e)
                            throw wrapped
                        }
                    }
                }

                Logs.registry.trees.add(DefaultTree())

                // Checking and initialising under the class lock means init() and the token
                // prefetch run at most once, even if this task runs on several threads.
                synchronized(OssManager::class.java) {
                    if (OssManager.client == null) {
                        if (MyApplication.getInstance() == null) throw IllegalStateException("AOSS requires BaseApplication to be initialized first")
                        OssManager.init()
                        val provider = OssManager.credentialProvider
                        if (provider != null) {
                            // The token is fetched on its own thread (kind 17) so this task does
                            // not wait for it.
                            Thread(ExecutorTask(provider, 17), "oss-token-prefetch").start()
                        }

            13 -> {
                val holder = target as BridgeHolder
                val bridge: ServiceBridge? = holder.bridge
                if (bridge != null) {
                    val jobState = bridge.primary as JobState
                    // Only a task that is neither cancelled nor completed is cancelled.
                    // pendingTask is cleared whether or not a bridge exists.
                    if (!jobState.cancelled && !jobState.completed) bridge.cancelTask()
                }
                holder.pendingTask = null
            }
            14 -> (target as ScheduledJob).execute()
            15 -> {
                val owner = (target as JobWrapper).owner
                owner.dispatcher.post(WorkerTask(owner, 12))
            }
            16 -> (target as CarouselLayoutManager).requestLayout()
            17 -> {
                val provider = target as OSSFederationCredentialProvider
                try {
                    provider.getValidFederationToken()
                } catch (e: ClientException) {
                    // A failed prefetch is only logged at priority 6, and the provider is left as
                    // it was.
                    Logs.registry.log(6, e, "Failed to prefetch Aliyun STS token")
                }
            }
            18 -> {
                val callback = target as WebViewCompat.WebViewStartUpCallback
                val uri = WebViewCompat.a
                callback.onSuccess(StartUpResult(28))
            }
            19 -> {
                val stateFlags = target as StateFlags
                val active = stateFlags.active
                // This reduces to active && !suppressed. For example, active=true and
                // suppressed=true gives false, and active=false always stays false.
                stateFlags.active = (!active || !stateFlags.suppressed) && active
            }

            }
            24 -> (target as Action).invoke()
            25 -> {
                val view = (target as DetachableView).view
                val parent: ViewParent? = view.parent
                // A view with no parent, or whose parent is not a ViewGroup, is left as it is.
                if (parent is ViewGroup) parent.removeView(view)
            }
            26 -> {
                val renderer = target as PageRenderer
                val renderSurface = renderer.surface as RenderSurface
                val adConfig = AdConfig(renderer, 27)
                (renderSurface as RenderEngine).enqueue(adConfig)

