// SDK-only parts cut from the merged class database.DispatchRunnable (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
            case 1: {
                // Each case casts target and argument to the types it expects, so a mismatched
                // pair fails with ClassCastException before any call is made; here both go
                // unchanged to a static helper.
                com.vungle.ads.internal.load.c_2.a((i_2) target, (com.vungle.ads.internal.model.b_2) argument);
                break;
            }
            case 2: {
                // Casting a null argument to Throwable succeeds, so k.a receives whatever was
                // supplied, including null.
                k.a((l) target, (Throwable) argument);
                break;
            }
            case 3: {
                // Any InputEvent is accepted, but only a MotionEvent is recycled afterwards; other
                // event types are left as they are.
                a63 dispatcher = (a63) target;
                InputEvent event = (InputEvent) argument;
                try {
                    // If b throws, the finally block still runs and the exception then leaves run,
                    // skipping the break.
                    dispatcher.b(event);
                } finally {
                    // The event is recycled after dispatch, even on failure. The caller must not
                    // touch it once it is handed over.
                    if (event instanceof MotionEvent) {
                        ((MotionEvent) event).recycle();
                    }
                }
                break;
            }
            case 4: {
                ew1 holder = (ew1) target;
                String markup = (String) argument;
                // The check and addView both happen under the holder's lock, so the flag cannot
                // change between them.
                synchronized (holder) {
                    // When holder.d.get() returns true, nothing is built or added and the case
                    // simply breaks.
                    if (!holder.d.get()) {
                        final FrameLayout frameLayout = holder.c;
                        final Context context = frameLayout.getContext();
                        // A container with no context ends run without adding anything.
                        if (context == null) {
                            // This return leaves run entirely rather than breaking out of the
                            // switch, and leaving the synchronized block releases the holder's
                            // lock.
                            return;
                        }
                        final FrameLayout wrapperView = new FrameLayout(context);
                        // -1, -1 makes the wrapper fill its parent in both directions.
                        wrapperView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        // loadInto runs before addView, so the wrapper is handed the markup before
                        // it is attached to the container.
                        WebContentLoader.loadInto(context, wrapperView, markup);
                        frameLayout.addView(wrapperView);
                    }
                }
                break;
            }
            case 5: {
                Integer priority = (Integer) target;
                Runnable task = (Runnable) argument;
                // mu0.a is called before the priority changes, so it still runs at the thread's
                // previous priority.
                mu0.a(new gh3(priority));
                // Applies to the current thread and is not restored afterwards. Anything run later
                // on this thread keeps this priority.
                android.os.Process.setThreadPriority(priority);
                // The task runs synchronously on this thread at the new priority, and any
                // exception it throws propagates out of run.
                task.run();
                break;
            }
            case 6: {
                ot0 cmClient = (ot0) target;
                PendingRequest mmOuRequest = (PendingRequest) argument;
                // Forwards the request to the client's executor instead of handling it on this
                // thread.
                cmClient.c.execute(new ScheduledRunnable(cmClient, mmOuRequest, 1, 0L, 0));
                break;
            }
            case 7: {
                w53 clearcutLogger = (w53) target;
                fm2 pix = (fm2) argument;

                yo3 uploader = clearcutLogger.a;
                v6_2 metrics = uploader.c;
                // The upload is timed. Success records code 3000 with the elapsed milliseconds. A
                // wo3 failure records its own code, and any other exception records 4010. Both
                // failures rethrow, so the version tag below is set only after a successful
                // upload.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    // The inner a builds a value from pix and the outer a consumes it; both are
                    // inside the try, so a failure in either is timed and recorded.
                    uploader.a(uploader.a(pix));
                    long currentTimeMillis2 = System.currentTimeMillis();
                    ((qm1) metrics.a).a(3000, currentTimeMillis2 - currentTimeMillis, null, null);
                    new TaskImpl().complete(Boolean.TRUE);
                } catch (wo3 e) {
                    metrics.a(e.a, System.currentTimeMillis() - currentTimeMillis, e);
                    // The y53 thrown here does not carry e, so the original exception reaches only
                    // metrics.a.
                    throw new y53(2);
                } catch (Exception e2) {
                    metrics.a(4010, System.currentTimeMillis() - currentTimeMillis, e2);
                    throw new y53(2);
                }
                // The tag is the fixed prefix followed by pix.a.r(), and it replaces whatever
                // value h held before.
                clearcutLogger.h.set("2.960507516." + pix.a.r());
                break;
            }

            case 11: {
                ComponentFactory logHelper = (ComponentFactory) target;
                Intent activity3 = (Intent) argument;
                // The intent is forwarded as received; this case does nothing else with it.
                logHelper.handleIntent(activity3);
                break;
            }
            case 12: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                InstallationStore completion = (InstallationStore) argument;
                try {
                    // Failures go to completion rather than being thrown from run.
                    completion.setResult(firebaseMessaging.a());
                } catch (Exception e) {
                    completion.setException(e);
                }
                break;
            }
            case 13: {
                ResultSupplier firebaseMessaging2 = (ResultSupplier) target;
                InstallationStore completion2 = (InstallationStore) argument;
                try {
                    // As in case 12, failures go to completion and are not thrown.
                    completion2.setResult(firebaseMessaging2.get());
                } catch (Exception e) {
                    completion2.setException(e);
                }
                break;
            }
            case 14: {
                ci.SelectHandle activity4 = (ci.SelectHandle) target;
                ci.SelectBranch messaging = (ci.SelectBranch) argument;
                // NoValue.INSTANCE is passed as the value for the selected branch, since this path
                // has no result of its own.
                NoValue unitInt = NoValue.INSTANCE;
                ((kotlinx.coroutines.selects.b_2) activity4).h(messaging, unitInt);
                break;
            }
            case 15: {
                IUnityAdsLoadListener cmClient2 = (IUnityAdsLoadListener) target;
                String gatewayModelStr = (String) argument;
                // Cases 15 to 17 each forward a listener and a string to a static helper without
                // reading either here.
                UnityAdsImplementation.b(cmClient2, gatewayModelStr);
                break;
            }
            case 16: {
                InitializationListener cmClient3 = (InitializationListener) target;
                String popupMessageText = (String) argument;
                SdkProperties.c(cmClient3, popupMessageText);
                break;
            }
            case 17: {
                IUnityAdsInitializationListener cmClient4 = (IUnityAdsInitializationListener) target;
                String adUnitId = (String) argument;
                SdkProperties.b(cmClient4, adUnitId);
                break;
            }

            case 20: {
                File readWriteMetalock = (File) target;
                HashMap metalockKey = (HashMap) argument;
                // No lock is taken in this case, so anything touching the file at the same time is
                // not coordinated here.
                FilePreferences.a(readWriteMetalock, metalockKey);
                break;
            }

            case 23: {
                com.vungle.ads.internal.platform.c_2 platformDiagnostics = (com.vungle.ads.internal.platform.c_2) target;
                s0.ValueConsumer diagnosticEvent = (s0.ValueConsumer) argument;
                // The diagnostics object and the event are passed together to the static helper
                // unchanged.
                com.vungle.ads.internal.platform.c_2.a(platformDiagnostics, diagnosticEvent);
                break;
            }
            case 24: {
                File sessionEndDir = (File) target;
                String validSession = (String) argument;
                // The directory and the session string go to the helper as given, with no check
                // here that the string is non-empty.
                com.vungle.ads.internal.session.b_2.a(sessionEndDir, validSession);
                break;
            }
            case 25: {
                ObserverWrapper wrappedObserver = (ObserverWrapper) target;
                RequestResult httpEngineRequest = (RequestResult) argument;
                try {
                    // Only Exception is caught, so an Error thrown by onRequestFinished still
                    // leaves run.
                    wrappedObserver.onRequestFinished(httpEngineRequest);
                } catch (Exception e) {
                    Log.e("HttpEngineWrapper", "Exception thrown from observation task", e);
                }
                break;
            }
            case 26: {
                String section = (String) target;
                CallbackRunnable callback = (CallbackRunnable) argument;
                // The section name embeds the target string, so each traced section is labelled by
                // the caller's text.
                ej.TraceSections.begin(
                        "JavaUploadDataSinkBase#executeOnExecutor " + section + " running callback");
                try {
                    callback.run();
                } catch (Throwable e) {
                    // endSection is attempted even when the callback throws, keeping begin and end
                    // paired. A failure in endSection is attached to the original error, which is
                    // rethrown.
                    try {
                        Trace.endSection();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                    throw e;
                }
                Trace.endSection();
                break;
            }
            case 27: {
                StreamCall call = (StreamCall) target;
                ResponseDetails urlResponseInfo = (ResponseDetails) argument;
                ResponseTask httpEngineNativeUrlRequest = call.task;
                String redirectUrl = call.redirectUrl;
                // The callback is built with kind 4 together with the task, the response info and
                // the redirect URL read from the call.
                fb.CallbackTask redirectCallback = new fb.CallbackTask(
                        4,
                        httpEngineNativeUrlRequest,
                        urlResponseInfo,
                        redirectUrl
                );
                // The redirect callback is posted to the request rather than run on this thread.
                httpEngineNativeUrlRequest.postCallback(
                        redirectCallback,
                        "onRedirectReceived"
                );
                break;
            }
            case 28: {
                StreamCall call2 = (StreamCall) target;
                MessageDisplayer byteBuffer = (MessageDisplayer) argument;
                // The read task is built with kind 2 from the call and the argument.
                CallbackRunnable readTask = new CallbackRunnable(
                        call2,
                        byteBuffer,
                        2
                );
                // The read runs through the call's executor rather than inline.
                call2.runOnExecutor(
                        readTask,
                        "read"
                );
                break;
            }
            default: {
                // Any id not matched above lands here, so an unexpected target or argument type
                // fails with ClassCastException.
                OrderedExecutor batch = (OrderedExecutor) target;
                Runnable command = (Runnable) argument;
                try {
                    command.run();
                } finally {
                    // scheduleNext runs in finally, so the next command is scheduled even when
                    // this one throws, and the exception still propagates afterwards.
                    batch.scheduleNext();
                }
                break;
            }

