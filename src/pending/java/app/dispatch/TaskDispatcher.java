// SDK-only parts cut from the merged class app.dispatch.TaskDispatcher (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
    /**
     * This returns early when no callback is registered at entry. Otherwise exactly one of
     * onLoaded or onFailed is reported under the lock, and cleanUp runs on both paths.
     */
    private final void loadEmojiMetadata() {
        // The target is cast to FontMetadataLoader. Its lock guards every read of callback in this
        // method, while the fetch, typeface and metadata work between the locked blocks runs
        // without holding it.
        FontMetadataLoader loader = (FontMetadataLoader) this.target;
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        // failure is assigned only in the catch, and the code after the try is reached only on
        // that path because the success path returns.
        Throwable failure;
        try {
            // fetchFontInfo runs outside the lock. If it throws, the catch records the throwable
            // and it is reported through onFailed just like a bad result code.
            FontEntry fontEntry = loader.fetchFontInfo();
            int resultCode = fontEntry.resultCode;
            if (resultCode == 2) {
                // only acquires and releases the lock
                synchronized (loader.lock) {
                }
            }
            // Any non-zero result code is a failure, including 2 after the lock round-trip above.
            if (resultCode != 0) {
                // For a result code of 1 the message reads "fetchFonts result is not OK. (1)", and
                // the outer catch turns this into the onFailed report.
                throw new RuntimeException(
                        "fetchFonts result is not OK. (" + resultCode + ")");
            }
            PageRenderer pageRenderer;
            try {
                int traceState = TraceGuard.state;
                // Trace sections close in last-opened order on the same thread. Each beginSection
                // here needs a matching endSection on both the normal and the throwing path.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface"
                );
                TypefaceBuilder typefaceBuilder = loader.fontHelper;
                Context context = loader.context;
                // getClass on a null fontHelper throws NullPointerException, which also ends up in
                // onFailed.
                typefaceBuilder.getClass();
                FontEntry[] fontEntries = new FontEntry[]{fontEntry};
                TypefaceImpl typefaceImpl = TypefaceFactory.impl;
                com.bumptech.glide.e_2.a("TypefaceCompat.createFromFontInfo"
                );
                Typeface typeface;
                try {
                    // The finally ends a trace section whether or not createTypeface throws.
                    typeface = TypefaceFactory.impl.createTypeface(context, fontEntries, 0);
                } finally {
                    Trace.endSection();
                }
                // The file is mapped only after the typeface is built, so a typeface failure never
                // maps it. A null from either step is handled by the check below.
                MappedByteBuffer mappedByteBuffer = FileMapper.mapFile(loader.context, fontEntry.uri);
                // A missing buffer and a missing typeface are rejected alike, before any metadata
                // is read.
                if (mappedByteBuffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file."
                    );
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create"
                    );
                    // MetadataReader.read parses the mapped buffer, and the PageRenderer pairs the
                    // result with the typeface. This object is the only thing handed to onLoaded.
                    pageRenderer = new PageRenderer(typeface, MetadataReader.read(mappedByteBuffer));
                } catch (Throwable th) {
                    int innerTraceState = TraceGuard.state;
                    // This closes the MetadataRepo.create section before rethrowing, so the outer
                    // catch can then close buildTypeface.
                    Trace.endSection();
                    throw th;
                }
                // On success the MetadataRepo.create section closes here, and buildTypeface closes
                // after the outer try.
                Trace.endSection();
            } catch (Throwable th2) {
                int outerTraceState = TraceGuard.state;
                // This closes buildTypeface on the throwing path. The rethrow then reaches the
                // catch that records failure.
                Trace.endSection();
                throw th2;
            }
            Trace.endSection();
            // The callback is read again under the lock because it may have been cleared since the
            // check at entry. A null callback means nobody is notified.
            synchronized (loader.lock) {
                AppFlags appFlags = loader.callback;
                if (appFlags != null) {
                    // onLoaded runs while the lock is held, so a callback change waiting on the
                    // lock happens only after notification.
                    appFlags.onLoaded(pageRenderer);
                }
            }
            // cleanUp runs after success and after failure alike.
            loader.cleanUp();
            return;
        } catch (Throwable th3) {
            failure = th3;
        }
        synchronized (loader.lock) {
            AppFlags appFlags = loader.callback;
            if (appFlags != null) {
                // onFailed receives the throwable unchanged, whether it came from a bad result
                // code, the unable-to-open check, or a throw inside the fetch, typeface or
                // metadata code.
                appFlags.onFailed(failure);
            }
        }
        // cleanUp is called outside the lock, after any callback has been notified.
        loader.cleanUp();
    }


            case 0:
                i_2.i((i_2) this.target
                );
                return;
            /**
             * Kind 1 asks the activity to invalidate its options menu so that it is rebuilt.
             */
            case 1:
                ((ComponentActivity) this.target).invalidateMenu();
                return;
            case 2:
                n_2 callbackHolder = (n_2) this.target;
                Runnable runnable = callbackHolder.b;
                /**
                 * A null runnable means nothing is pending, and the run does nothing.
                 */
                if (runnable != null) {
                    runnable.run();
                    // The runnable is cleared only after it returns normally. A throw leaves it
                    // set for a later run.
                    callbackHolder.b = null;
                }
                return;
            case 3:
                androidx.activity.p_2.a(
                        (androidx.activity.p_2) this.target);
                return;
            case 4:
                j0_2 processOwner = (j0_2) this.target;
                y_2 registry = processOwner.f;
                /**
                 * Trace: with b 0, a 0 and c false, c becomes true, ON_PAUSE then ON_STOP are sent
                 * and d is set. With b 1, ON_PAUSE is skipped, and ON_STOP follows only if c was
                 * already true from an earlier run.
                 */
                if (processOwner.b == 0) {
                    processOwner.c = true;
                    registry.e(Lifecycle.Event.ON_PAUSE
                    );
                }
                // ON_STOP needs both a at zero and c set. Here c is set only together with
                // ON_PAUSE, so in a single run pause is sent before stop.
                if (processOwner.a == 0 && processOwner.c) {
                    registry.e(Lifecycle.Event.ON_STOP
                    );
                    // d is set only on the path that sent ON_STOP.
                    processOwner.d = true;
                    return;
                }
                return;
            case 5:
                bp3 watcher = (bp3) this.target;
                ap3 activeListener = new ap3(
                        watcher
                );
                /**
                 * The catch is for Throwable, so errors raised by the lookup or the registration
                 * call are swallowed too, not only exceptions.
                 */
                try {
                    Object appOps = watcher.b.getSystemService(
                            "appops");
                    // getClass throws on a null service. That failure, like a failed registration,
                    // is swallowed by the catch, leaving no listener and no error.
                    appOps.getClass();
                    ((AppOpsManager) appOps).startWatchingActive(
                            bp3.h, watcher.c, activeListener);
                } catch (Throwable unused) {
                }
                return;
            case 6:
                ew1 adHolder = (ew1) this.target;
                /**
                 * The holder is the monitor, so this block runs serially with any other code that
                 * synchronizes on the same ew1 instance.
                 */
                synchronized (adHolder
                ) {
                    // The spacer view is built once, full width (-1) and zero height, and reused.
                    // It is added only when the ad view is not already its parent, so repeated
                    // runs add it once.
                    if (!adHolder.d.get()
                    ) {
                        Context context =
                                adHolder.b.getContext();
                        // A null context skips both creating and attaching the view, so e stays as
                        // it was and a later run can try again.
                        if (context != null) {
                            if (adHolder.e == null
                            ) {
                                View view = new View(context);
                                view.setLayoutParams(
                                        new FrameLayout.LayoutParams(-1, 0
                                        ));
                                adHolder.e = view;
                            }
                            NativeAdView nativeAdView = adHolder.b;
                            View view2 = adHolder.e;
                            // Trace: on the first run e is new and has no parent, so null is
                            // compared, the test passes and the view is added. On later runs its
                            // parent is the ad view, so nothing is added.
                            if (!nativeAdView.equals(
                                    view2 != null ? view2.getParent() : null
                            )) {
                                adHolder.b.addView(adHolder.e);
                            }
                        }
                    }
                }
                return;
            case 7:
                f32 networkMonitor = (f32) this.target;
                DefaultNetworkCallback networkCallback = new DefaultNetworkCallback(
                        networkMonitor, 1);
                /**
                 * As in kind 5, the catch is for Throwable, so an Error from the lookup or
                 * registration is swallowed as well.
                 */
                try {
                    Object connectivity = networkMonitor.a.getSystemService(
                            "connectivity");
                    // A null service or a failed registration is swallowed here, so no
                    // default-network callback is installed and nothing is reported.
                    connectivity.getClass();
                    ((ConnectivityManager) connectivity).registerDefaultNetworkCallback(
                            networkCallback);
                } catch (Throwable unused2) {
                }
                return;
            /**
             * Kind 8 only disconnects the target connection. Nothing is read or returned.
             */
            case 8:
                ((HttpURLConnection) this.target
                ).disconnect();
                return;
            case 9:
                ul2 delayedTask = (ul2) this.target;
                zm3 task = (zm3) delayedTask.a.get();
                long delay = delayedTask.e;
                // A positive delay reposts the work as kind 10 so it runs later. Zero or a
                // negative delay runs it now.
                if (delay > 0) {
                    // The repost is a new dispatcher of kind 10, whose case calls a() on the same
                    // task, so delayed and immediate runs end in the same call. The delay value is
                    // passed on unchanged.
                    task.e.a(new TaskDispatcher(
                            task, 10), delay);
                    return;
                } else {
                    task.a();
                    return;
                }
            case 10:
                ((zm3) this.target).a();
                return;

            case 15:
                PreferenceWriter preferenceWriter = (PreferenceWriter) this.target;
                // The deque is locked while it is joined, so the snapshot stays consistent with
                // writers that lock it too.
                synchronized ((ArrayDeque) preferenceWriter.values
                ) {
                    // The editor is created and applied inside the lock, so no writer that locks
                    // the deque can change it between the join and putString.
                    SharedPreferences.Editor editor = ((SharedPreferences) preferenceWriter.prefs
                    ).edit();
                    String key = (String) preferenceWriter.key;
                    // every value is followed by the separator, the last one too
                    StringBuilder builder = new StringBuilder();
                    // Values "a" and "b" with separator "," are stored as "a,b,". An empty deque
                    // stores the empty string.
                    for (String value : (ArrayDeque<String>) preferenceWriter.values) {
                        builder.append(value);
                        builder.append((String) preferenceWriter.separator);
                    }
                    // apply commits to memory at once and writes to disk in the background.
                    editor.putString(key, builder.toString()).apply(
                    );
                }
                return;
            case 16:
                ResultHolder resultHolder = (ResultHolder) this.target;
                /**
                 * getAction may return null, and string concatenation then prints "null" in the
                 * message, so the warning is still logged.
                 */
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + resultHolder.intent.getAction()
                                + " finishing.");
                // The wait is abandoned after the warning is logged with the intent's action.
                resultHolder.completion.d(
                        null);
                return;
            case 17:
                UnityAdsImplementation.a((InternalLoadListener) this.target
                );
                return;
            case 18:
                SdkProperties.e((InitializationListener) this.target
                );
                return;
            case 19:
                com.vungle.ads.internal.omsdk.c_2.a(
                        (com.vungle.ads.internal.omsdk.c_2) this.target);
                return;
            case 20:
                SettleTracker settleTracker = (SettleTracker) this.target;
                // The posted flag is cleared first, so a new settle step can be posted from inside
                // this one.
                settleTracker.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTracker.behavior;
                /**
                 * The drag helper may be null, and a null helper skips the first branch.
                 */
                DragHelper dragHelper = sideSheetBehavior.i;
                // While a drag is still active, settling continues toward targetState. Otherwise
                // the target is applied through f only when h is 2, and any other value ends here
                // with no change.
                if (dragHelper != null && dragHelper.isActive()) {
                    // settleTo gets the same targetState, so settling keeps heading there while
                    // the drag helper stays active.
                    settleTracker.settleTo(settleTracker.targetState);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.f(settleTracker.targetState);
                    return;
                } else {
                    return;
                }

            case 22:
                ThumbSlider slider = (ThumbSlider) this.target;
                // An index of -1 leaves no thumb active. invalidate redraws without the highlight.
                slider.setActiveThumbIndex(-1
                );
                slider.invalidate();
                return;

                return;
            case 24:
                // The scheduler is reached through the target's dispatcher owner, not through the
                // target itself.
                FrameScheduler scheduler = (FrameScheduler) ((FrameScheduler) this.target).dispatcher.owner;
                // There are two clock reads. The first is the frame time stamped on every motion.
                // The second decides only whether a delayed start has come due.
                long uptimeMillis = SystemClock.uptimeMillis();
                /**
                 * callbacks is read once into arrayList. The same list is compacted at the end,
                 * and its size decides whether another frame is posted.
                 */
                ArrayList arrayList = scheduler.callbacks;
                long uptimeMillis2 =
                        SystemClock.uptimeMillis();
                // Motions that finish mid-loop are set to null rather than removed, so the indexes
                // of the motions still to visit stay put. The nulls are compacted after the loop.
                for (int index = 0; index < arrayList.size(); index++) {
                    // size() is re-read on each pass, so entries appended during the loop are
                    // visited in this same frame.
                    SpringMotion motion = (SpringMotion) arrayList.get(index);
                    if (motion != null) {
                        DelayMap delayMap = scheduler.delayedStartTimes;
                        Long startTime = (Long) delayMap.get(motion);
                        // Trace: with a start time of 1000, a clock reading of 1000 still waits.
                        // At 1001 the entry is removed and the motion steps this frame.
                        if (startTime != null) {
                            // still waiting for its delayed start
                            if (startTime >= uptimeMillis2) {
                                continue;
                            }
                            delayMap.remove(motion);
                        }
                        long lastFrameTime = motion.lastFrameTime;
                        // A lastFrameTime of zero marks a motion's first frame. The time is
                        // recorded and the current value applied without stepping the spring.
                        if (lastFrameTime == 0) {
                            motion.lastFrameTime = uptimeMillis;
                            motion.applyValue(motion.value);
                        } else {
                            motion.lastFrameTime = uptimeMillis;
                            // durationScale comes from SpringMotion.scheduler(), the same accessor
                            // used when a finished motion is removed below, not from the local
                            // scheduler.
                            float durationScale =
                                    SpringMotion.scheduler().durationScale;
                            // Spring time advances by the wall-clock gap divided by the duration
                            // scale, so 16 ms at scale 0.5 counts as 32 ms. A scale of zero turns
                            // the step into Integer.MAX_VALUE ms, which carries the spring
                            // straight to rest.
                            long frameDelta = durationScale == 0.0f ? 2147483647L : (long) ((uptimeMillis - lastFrameTime) / durationScale);
                            boolean finished;
                            // An end request skips the physics. It adopts any pending position as
                            // the final one, jumps there with zero velocity and counts the motion
                            // as finished.
                            if (motion.endRequested) {
                                float pendingPosition = motion.pendingPosition;
                                // Float.MAX_VALUE marks that no position is pending. Resetting the
                                // field to it after adoption keeps a later frame from adopting the
                                // same target again.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    motion.spring.finalPosition = pendingPosition;
                                    motion.pendingPosition = Float.MAX_VALUE;
                                }
                                // End requests skip the rest test, so the value is set exactly to
                                // finalPosition, converted to float.
                                motion.value = (float) motion.spring.finalPosition;
                                motion.velocity = 0.0f;
                                motion.endRequested = false;
                                finished = true;
                            } else {
                                // With a pending target, the step is split in two: the first half
                                // runs toward the old final position and the second half toward
                                // the new one. Integer halving drops an odd millisecond, so 17 ms
                                // becomes 8 + 8.
                                if (motion.pendingPosition != Float.MAX_VALUE) {
                                    SpringModel spring = motion.spring;
                                    long halfDelta = frameDelta / 2;
                                    MotionState halfState =
                                            spring.update(motion.value, motion.velocity, halfDelta);
                                    SpringModel updatedSpring = motion.spring;
                                    updatedSpring.finalPosition = motion.pendingPosition;
                                    motion.pendingPosition = Float.MAX_VALUE;
                                    // The second half starts from the first half's value and
                                    // velocity, so the motion carries its momentum into the new
                                    // target.
                                    MotionState endState = updatedSpring.update(halfState.value, halfState.velocity, halfDelta);
                                    motion.value = endState.value;
                                    motion.velocity = endState.velocity;
                                } else {
                                    // Without a pending target, the whole frameDelta is spent in a
                                    // single update.
                                    MotionState state =
                                            motion.spring.update(motion.value, motion.velocity, frameDelta);
                                    motion.value = state.value;
                                    motion.velocity = state.velocity;
                                }
                                // The value is clamped before the rest test, so the distance to
                                // finalPosition is measured from a value inside [minValue,
                                // maxValue].
                                motion.value = Math.max(motion.value, motion.minValue);
                                motion.value = Math.min(motion.value, motion.maxValue);
                                float clampedValue = motion.value;
                                float velocity = motion.velocity;
                                // Trace: with velocityThreshold 1 and valueThreshold 0.1, a
                                // velocity of 0.5 at distance 0.05 finishes, while a velocity of 2
                                // keeps the motion running.
                                SpringModel model = motion.spring;
                                model.getClass();
                                // At rest means both speed and distance are under their
                                // thresholds. The value then snaps exactly onto the final
                                // position.
                                if (Math.abs(velocity) < model.velocityThreshold
                                        && Math.abs(clampedValue - (float) model.finalPosition) < model.valueThreshold) {
                                    motion.value = (float) motion.spring.finalPosition;
                                    motion.velocity = 0.0f;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            // This clamps again because the snap or end request may have placed
                            // the value at a finalPosition outside the allowed range.
                            motion.value = Math.min(motion.value, motion.maxValue);
                            motion.value = Math.max(motion.value, motion.minValue);
                            // applyValue runs every frame for a stepped motion, finished or not,
                            // and always with the twice-clamped value.
                            motion.applyValue(motion.value);
                            if (finished) {
                                ArrayList endListeners =
                                        motion.endListeners;
                                // A finished motion leaves the delayed-start map and its callback
                                // slot, and listDirty triggers compaction below. Resetting
                                // lastFrameTime to zero makes a restart take the first-frame path.
                                motion.running = false;
                                FrameScheduler currentScheduler = SpringMotion.scheduler();
                                currentScheduler.delayedStartTimes.remove(motion);
                                ArrayList currentCallbacks = currentScheduler.callbacks;
                                // indexOf finds the first occurrence, and a motion absent from the
                                // list leaves listDirty unchanged.
                                int indexOf = currentCallbacks.indexOf(motion);
                                if (indexOf >= 0) {
                                    currentCallbacks.set(indexOf, null);
                                    currentScheduler.listDirty = true;
                                }
                                motion.lastFrameTime = 0;
                                motion.startValueSet = false;
                                for (int listenerIndex = 0; listenerIndex < endListeners.size(); listenerIndex++) {
                                    if (endListeners.get(listenerIndex
                                    ) != null) {
                                        EndListener endListener = (EndListener) endListeners.get(listenerIndex
                                        );
                                        float endValue = motion.value;
                                        endListener.getClass();
                                        if (endValue < 1.0f) {
                                            throw null;
                                        }
                                        throw null;
                                    }
                                }
                                // The scan runs backwards so removing a null entry does not shift
                                // the entries still to check.
                                for (int removeIndex = endListeners.size() - 1; removeIndex >= 0; removeIndex--) {
                                    if (endListeners.get(removeIndex
                                    ) == null) {
                                        endListeners.remove(removeIndex);
                                    }
                                }
                            }
                        }
                    }
                }
                /**
                 * listDirty is set only when a finished motion's slot was nulled, so frames where
                 * nothing finished skip compaction.
                 */
                if (scheduler.listDirty) {
                    // Compaction runs back to front for the same reason. Only nulls left by
                    // finished motions are dropped.
                    for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                        if (arrayList.get(size2
                        ) == null) {
                            arrayList.remove(size2);
                        }
                    }
                    // Once no motion remains on API 33 or later, the duration-scale listener is
                    // unregistered and its reference dropped. Both steps need to happen together.
                    if (
                            arrayList.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        RolloutsState rolloutsState = scheduler.scaleState;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleListener) rolloutsState.listener
                        );
                        rolloutsState.listener = null;
                    }
                    // The flag is cleared only after the list is compacted, ready for the next
                    // frame's finishing motions.
                    scheduler.listDirty = false;
                }
                // The next frame is posted only while motions remain. An empty list ends the frame
                // loop until something schedules it again.
                if (arrayList.size() > 0) {
                    // The frame callback is posted on the Choreographer held by frameSource, and
                    // it wraps the scheduler's frameTask.
                    SqlQueryWithArgs frameSource = scheduler.frameSource;
                    TaskDispatcher frameTask = scheduler.frameTask;
                    ((Choreographer) frameSource.choreographer).postFrameCallback(
                            new FrameCallbackTask(frameTask)
                    );
                }
                return;
            case 25:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    // Both static values are read up front. mainHandler is used only for the two
                    // posts and method only on the reflective path.
                    Handler mainHandler = ActivityRestarter.mainHandler;
                    Method method = ActivityRestarter.relaunchMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 28 on, a plain recreate is used.
                    if (sdkInt >= 28) {
                        activity.recreate();
                    } else {
                        // The reflective path needs one of the stop methods, and on API 26 and 27
                        // it also needs the relaunch method. Without them, a plain recreate
                        // follows.
                        if ((sdkInt != 26 && sdkInt != 27 || method != null) && (ActivityRestarter.stopMethodAlt != null
                                || ActivityRestarter.stopMethod != null)) {
                            try {
                                // The token and main-thread values are read reflectively. An
                                // IllegalAccessException or any other throw lands in the catch and
                                // ends in a plain recreate.
                                Object token = ActivityRestarter.tokenField.get(
                                        activity);
                                // A null token or activity thread skips the reflective path and
                                // falls through to the plain recreate below.
                                if (token != null) {
                                    Object activityThread = ActivityRestarter.mainThreadField.get(
                                            activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        RecreateCallbacks recreateCallbacks = new RecreateCallbacks(
                                                activity);
                                        // The callbacks are registered before the restart so they
                                        // observe it.
                                        application.registerActivityLifecycleCallbacks(
                                                recreateCallbacks);
                                        // This post is queued before the relaunch and the kind 6
                                        // post in finally after it. Both go to mainHandler, so
                                        // they run in that order.
                                        mainHandler.post(new k0_2(5, recreateCallbacks, token));
                                        boolean relaunchDirectly = sdkInt == 26 || sdkInt == 27;
                                        // The post in finally runs whether or not the relaunch
                                        // throws. A throw still reaches the outer catch and the
                                        // plain recreate.
                                        try {
                                            if (relaunchDirectly) {
                                                // On API 26 and 27 the relaunch is invoked directly
                                                // with nine arguments, which must match the
                                                // reflected method's parameter list. Booleans are
                                                // passed boxed.
                                                method.invoke(activityThread, token, null, null, 0, Boolean.FALSE,
                                                        null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            mainHandler.post(new k0_2(6, application, recreateCallbacks));
                                        }
                                        // Returning here skips the fallback below, so a reflective
                                        // restart is not followed by a second recreate.
                                        return;
                                    }
                                }
                            } catch (Throwable unused4) {
                                // falls back to a plain recreate below
                            }
                        }
                        // Reached when the version or method precondition fails, when the token or
                        // activity thread is null, or after a swallowed throw.
                        activity.recreate();
                    }
                }
                return;
            /**
             * Kind 26 runs the whole emoji metadata load, including the font fetch, synchronously
             * on the dispatching thread.
             */
            case 26:
                loadEmojiMetadata();

                return;
            case 28:
                com.vungle.ads.internal.session.b_2.b(
                        (File) this.target);
                return;
            default:
                TaskCounter taskCounter = (TaskCounter) this.target;
                // Every unmatched kind only increments runCount.
                taskCounter.runCount++;

