// SDK-only parts cut from the merged class app.ads2.TaggedCallback (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
    @Override
    public void a(float f, float f1) {
        com.vungle.ads.internal.ui.view.m_2.a((com.vungle.ads.internal.ui.view.m_2)this.target, f, f1);
    }


     * Ignores kind. If the fetcher has no subscription the event is dropped without any notice.
     * Otherwise the message is shown with a binding made from every client part plus the event's
     * message and trigger.

    public void accept(final Object o) {
        final InAppMessageFetcher inAppMessageFetcher = (InAppMessageFetcher)this.target;
        final MessageEvent messageEvent = (MessageEvent)o;
        final MessageDisplayer subscription = inAppMessageFetcher.subscription;
        if (subscription != null) {
            final InAppMessage message = messageEvent.message;
            final AdContext client = inAppMessageFetcher.client;
            final String trigger = messageEvent.trigger;
            subscription.displayMessage(message, new MessageBinding((AdState)client.state, (MessageFormat)client.format, (AdDisplay)client.display, (AdRenderer)client.renderer, (RateLimit)client.rateLimit, (AdSession)client.session, (MessageStyle)client.style, message, trigger));
        }

            }
        }
    }

    /**
     * The incoming value is ignored, so the chained result depends only on the captured response.
     */
    @Override
    public AsyncOperationImpl then(final Object o) {
        final FetchResponse fetchResponse = (FetchResponse)this.target;
        return com.bumptech.glide.c_2.j(fetchResponse);
    }

    /**
     * Target must be a no-argument constructor. For InvocationTargetException the cause is
     * attached, so the error thrown by the constructor body is reported instead of the reflective
     * wrapper.
     */
    @Override
    public Object construct() {
        final Constructor constructor = (Constructor)this.target;
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
        }
    }

    /**
     * Each call builds a new ServiceHandle with tag 1; nothing is cached.
     */
    @Override
    public Object get() {
        final com.bumptech.glide.b_2 b_2 = (com.bumptech.glide.b_2)this.target;
        return new ServiceHandle(b_2, 1);
    }

    /**
     * Kind 10 delegates to AndroidWebViewContainer and any other kind to the vungle ui handler.
     */
    @Override
    public WindowInsetsHolder onApplyWindowInsets(final View view, final WindowInsetsHolder windowInsetsHolder) {
        Object o;
        switch (kind) {
            case 10: {
                o = AndroidWebViewContainer.b((AndroidWebViewContainer)target, view, windowInsetsHolder);
                break;
            }
            default: {
                o = com.vungle.ads.internal.ui.l.a((com.vungle.ads.internal.ui.l)this.target, view, windowInsetsHolder);
                break;
            }
        }
        return (WindowInsetsHolder)o;
    }

    @Override
    public Object resolveTask(final AsyncOperation task) throws IOException {
        switch (kind) {
            // The task's state is read under its own lock so complete, canceled, exception and
            // result are seen together. Order: incomplete fails the state check, canceled throws
            // CancellationException, an IOException is rethrown unchanged, and any other exception
            // is wrapped.
            case 5: {
                final AsyncOperationImpl operation = (AsyncOperationImpl)task;
                Object result;
                synchronized (operation.lock) {
                    StateChecks.checkState("Task is not yet complete", operation.complete);
                    if (operation.canceled) {
                        throw new CancellationException("Task is already canceled.");
                    }
                    if (IOException.class.isInstance(operation.exception)) {
                        throw IOException.class.cast(operation.exception);
                    }
                    final Exception exception = operation.exception;
                    if (exception != null) {
                        throw new RuntimeExecutionException(exception);
                    }
                    result = operation.result;
                }
                final Bundle bundle = (Bundle)result;
                // A null bundle is treated like a service outage.
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // The token comes from registration_id, else from the unregistered value. Only
                // when both are missing is the error key read: "RST" becomes INSTANCE_ID_RESET,
                // other text becomes the message, and no key at all is logged with a stack trace
                // before failing.
                String string = bundle.getString("registration_id");
                if (string == null) {
                    string = bundle.getString("unregistered");
                    if (string == null) {
                        final String error = bundle.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
                return string;
            }
            // A failed task returns false and leaves the cache untouched. On success the cached
            // task is replaced and the stored file deleted, each under its own lock, before the
            // result is read.
            default: {
                final RemoteConfigFetcher remoteConfigFetcher = (RemoteConfigFetcher)target;
                boolean activated;
                if (task.isSuccessful()) {
                    final ConfigCache cache = remoteConfigFetcher.activatedConfigs;
                    synchronized (cache) {
                        cache.cachedTask = com.bumptech.glide.c_2.j(null);
                    }
                    final ContextCache contextCache = cache.storage;
                    synchronized (contextCache) {
                        contextCache.context.deleteFile(contextCache.name);
                    }
                    final ConfigPayload configPayload = (ConfigPayload)task.getResult();
                    if (configPayload != null) {
                        final JSONArray experiments = configPayload.abtExperiments;
                        final AbtListener abtListener = remoteConfigFetcher.abtListener;
                        if (abtListener != null) {
                            // A parse or ABT failure is only logged; the method still returns
                            // true.
                            try {
                                abtListener.updateExperiments(RemoteConfigFetcher.parseExperiments(experiments));
                            }
                            catch (JSONException ex) {
                                Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", ex);
                            }
                            catch (AbtException ex) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", ex);
                            }
                        }
                        final RolloutsPublisher publisher = remoteConfigFetcher.rolloutsPublisher;
                        // A publishing failure is logged and does not change the true result.
                        try {
                            ((RolloutsSource)publisher.source).activeRollouts(configPayload);
                            for (final Object subscriber : (Set)publisher.subscribers) {
                                if (subscriber != null) {
                                    throw new ClassCastException();
                                }
                                ((Executor)publisher.executor).execute(new DispatchRunnable(0));
                            }
                        }
                        catch (FirebaseRemoteConfigException ex) {
                            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.", ex);
                        }
                    }
                    else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }
                    activated = true;
                } else {
                    activated = false;
                }
                return activated;
            }
        }
    }

    /**
     * Kind 19 builds the in-app messaging components and any other kind builds the display
     * components.
     */
    @Override
    public Object createComponents(ComponentHost container) {
        switch (kind) {
            case 19: {
                return FirebaseInAppMessagingRegistrar.a((FirebaseInAppMessagingRegistrar)target, container);
            }
            default: {
                return FirebaseInAppMessagingDisplayRegistrar.a((FirebaseInAppMessagingDisplayRegistrar)target, container);

    }

    /**
     * The completed task is ignored. Kind 6 finishes the intent, kind 7 completes the holder with
     * null, and any other kind cancels the future.
     */
    @Override
    public void onComplete(AsyncOperation task) {
        final ScheduledFuture future;
        switch (kind) {
            case 6: {
                IntentDispatcher.finish((Intent)target);
                break;
            }
            case 7: {
                ((ResultHolder)target).completion.setResult(null);
                break;
            }
            default: {
                future = (ScheduledFuture)target;
                // false lets a run already in progress finish without being interrupted.
                future.cancel(false);
                break;
            }
        }



    /**
     * Kind 11 forwards to the Unity app-set-id source. Any other kind requires result to be a
     * SuccessResult.
     */
    @Override
    public void onSuccess(Object result) {
        switch(this.kind) {
        case 11:
            AndroidAppSetIdDataSource.a((com.unity3d.ads.adplayer.a_2)this.target, result);
            break;
        default:
            com.vungle.ads.internal.platform.c_2.a((com.vungle.ads.internal.platform.c_2)this.target, (SuccessResult)result);
        }

    }

    @Override
    public void run() throws IOException {
        switch(this.kind) {
        // Kind 21 only closes the stream.
        case 21:
            ((StreamHandle)this.target).close();
            break;
        default:
            ResponseTask responseTask = (ResponseTask)this.target;
            StreamCall call = responseTask.call;
            // The compare-and-set from 1 to 4 makes onResponseStarted fire at most once, and only
            // from state 1. If the state has already moved on, nothing happens.
            if (call.state.compareAndSet(1, 4)) {
                responseTask.callback.onResponseStarted(call, call.responseInfo);
            }
        }

    }

    @Override
    public void applyContentDescription() {
        ViewHolder holder = (ViewHolder)this.target;
        CheckableImageButton iconView = holder.iconView;
        // The current content description is passed back so refreshing the icon keeps its label.
        AccessibilityHelper.refreshIcon(iconView, holder.layout, iconView.getContentDescription());
    }

