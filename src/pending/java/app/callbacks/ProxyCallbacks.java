// SDK-only parts cut from the merged class app.callbacks.ProxyCallbacks (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
    /**
     * Kind 17 gives an AtomicLong, 19 a synchronized ArrayBackedMap, and any unlisted kind an
     * ArrayList, which findFactoryFor expects.
     */
    public ProxyCallbacks(int kind) {
        switch (kind) {
            case 7: this.target = new Object(); new Handler(Looper.getMainLooper(), new MainThreadCallback(this, 0)); break;
            case 16: this.target = new HashMap(); new HashMap(); break;
            case 17: this.target = new AtomicLong(); break;
            case 19: this.target = Collections.synchronizedMap(new ArrayBackedMap(0));  break;
            default: this.target = new ArrayList();
        }
    }


    }

    @Override
    public boolean filterMatchingSpan(CharSequence text, int start, int end, EmojiEntry libraryBuilder) {
        if (TextUtils.equals(text.subSequence(start, end), (String) target)) {
            // The low two bits of flags are kept and bit value 4 is set. For example, 9 becomes 5
            // and 7 stays 7.
            libraryBuilder.flags = (libraryBuilder.flags & 3) | 4;
            return false;
        }

        return true;
    }

    @Override
    public Object subscribeTo(Source upstream) {
        SourceResult subscriber = new SourceResult(upstream);
        upstream.subscribe(new ImageManager(subscriber));
        return subscriber;
    }

    @Override
    public Object getSecurityProvider(String serviceType) throws GeneralSecurityException {
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList<Provider> providers = new ArrayList<Provider>();
        for (String providerName : providerNames) {
            Provider p = Security.getProvider(providerName);
            if (p != null) {
                providers.add(p);
            }
        }
        int nProviders = providers.size();
        Exception exc = null;
        for (int i = 0; i < nProviders; i++) {
            Provider provider = (Provider) providers.get(i);
            try {
                return ((PendingRewardedRequest) target).create(serviceType, provider);
            } catch (Exception ex) {
                // The first failure is kept as the cause. If no provider is installed, the cause
                // is null.
                if (exc == null) {
                    exc = ex;
                }
            }
        }
        // This is thrown when the list is empty or every provider failed.
        throw new GeneralSecurityException("No good Provider found.", exc);
    }

    @Override
    public void b() {
    }

    @Override
    public void selectMenuItemPanel(MenuModel menu, boolean allowCustom) {
        // A submenu is handled through the panel of its root menu.
        ComponentContainer componentContainer = (ComponentContainer) this.target;
        MenuModel rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        MenuModel target = isSubMenu ? rootMenu : menu;
        MenuPanel[] panels = componentContainer.panels;
        int nPanels = panels != null ? panels.length : 0;
        MenuPanel panel = null;
        for (int i = 0; i < nPanels; i++) {
            MenuPanel currentPanel = panels[i];
            if (currentPanel != null && currentPanel.menu == target) {
                panel = currentPanel;
                break;
            }
        }

        if (panel != null) {
            // For a submenu, the panel-closed callback runs before the panel is closed, and
            // allowCustom is ignored.
            if (isSubMenu) {
                componentContainer.callOnPanelClosed(panel.featureId, panel, rootMenu);
                componentContainer.closePanel(panel, true);
            } else {
                componentContainer.closePanel(panel, allowCustom);
            }
        }
    }

    @Override
    public Object getSelf(){
        return this;
    }

    @Override
    public boolean onMenuPrepared(MenuModel menu) {
        ComponentContainer componentContainer = (ComponentContainer) this.target;
        // Only the root menu of a container with an action bar reports the open. The method always
        // returns true.
        if (menu != menu.getRootMenu() || !componentContainer.hasActionBar) {
            return true;
        }

        Window.Callback cb = componentContainer.window.getCallback();
        if (cb != null && !componentContainer.destroyed) {
            cb.onMenuOpened(108, menu);
        }

        return true;
    }

    @Override
    public Type getTypeToken() {
        return (Type) this.target;

    }

    @Override
    public void onActivityResult(Object t) {
        ActivityResultData result = (ActivityResultData) t;
        FragmentController fragmentManager = (FragmentController) this.target;
        // pollFirst pairs results with launches in start order. A result whose fragment is gone
        // still consumes its entry.
        PendingLaunch requestPermissionsFragment = (PendingLaunch) fragmentManager.launchedIntentSenders.pollFirst();
        if (requestPermissionsFragment == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }

        String who = requestPermissionsFragment.who;
        int requestCode = requestPermissionsFragment.requestCode;
        ArgFragment fragment = fragmentManager.fragmentStore.findByWho(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }

        fragment.deliverActivityResult(requestCode, result.resultCode, result.data);

    @Override
    public Object d() {
        // The position is reset to 0 so callers read from the start. The limit is unchanged, and
        // the same buffer is returned.
        ByteBuffer bbuf = (ByteBuffer) target;
        ((Buffer) bbuf).position(0);
        return bbuf;
    }

    @Override
    public void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onProfileInstallResult(int resultCode, Object data) {
        String tag = "ProfileInstaller";
        String message;
        switch (resultCode) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            // Code 9 and unknown codes log an empty message but are still forwarded to the
            // receiver.
            default:
                message = "";
        }

        // For codes 6, 7 and 8, data must be a Throwable or null, or the cast throws.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e(tag, message, (Throwable) data);
        } else {
            Log.d(tag, message);
        }
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }

    @Override
    public boolean perform(View child, CommandArguments secondaryProgressEventListener) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) target;
        // If the behavior declines the child, nothing moves and false is returned.
        if (!swipeDismissBehavior.e(child)) {
            return false;
        }

        boolean rtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int direction = swipeDismissBehavior.d;
        // Direction 0 under RTL, or 1 under LTR, moves the child left. For example, width 300
        // under LTR with direction 0 gives +300.
        boolean forward = (direction == 0 && rtl) || (direction == 1 && !rtl);
        int width = forward ? -child.getWidth() : child.getWidth();
        WeakHashMap weakHashMap = ViewSupport.viewProperties;
        child.offsetLeftAndRight(width);

        child.setAlpha(0.0f);
        return true;
    }

    @Override
    public void dismissInAppMessage() {
        DismissTask callbacksImpl = (DismissTask) target;
        InAppMessageDisplay inAppMessageStreamManager = callbacksImpl.display;
        // AUTO dismissal is reported only when both the message and callbacks are set. The
        // clearing below always runs, so a repeat call reports nothing.
        if (inAppMessageStreamManager.currentMessage != null && inAppMessageStreamManager.callbacks != null) {
            ((MessageBinding) inAppMessageStreamManager.callbacks)
                    .dismiss(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.AUTO);
        }

        Activity activity = callbacksImpl.activity;
        FiamLog.debug("Dismissing fiam");
        inAppMessageStreamManager.removeDisplayedMessage(activity);
        inAppMessageStreamManager.currentMessage = null;
        inAppMessageStreamManager.callbacks = null;
    }

    @Override
    public void onDeferredDeepLinkResponse(int status, Throwable response, byte[] purchases) {
        MeasurementService measurementService = ((MeasurementService) target);
        Logger2 logger = measurementService.logger;
        // Only 200, 204 and 304 go on; every other status is logged and dropped.
        if (status != 200 && status != 204) {
            if (status == 304) {
                // Not modified
            } else {
                MeasurementService.checkLogger(logger);
                logger.warning.logWithTwoArgs(status, response, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }
        }


            MeasurementService.checkLogger(logger);
            logger.warning.logWithTwoArgs(status, response, "Network Request for Deferred Deep Link failed. response, exception");
            return;
        }

        SettingsStore settingsStore = measurementService.settings;
        MeasurementService.checkComponent(settingsStore);
        // This is set before the body is checked, so an empty or invalid reply still counts as
        // retrieved.
        settingsStore.deepLinkRetrieved.set(true);
        if (purchases == null || purchases.length == 0) {
            MeasurementService.checkLogger(logger);
            logger.verbose.log("Deferred Deep Link response empty.");
            return;
        }

        try {
            // The bytes are decoded with the platform default charset.
            String json = new String(purchases);
            JSONObject jSONObject = new JSONObject(json);
            String deepLink = jSONObject.optString("deeplink", "");
            if (TextUtils.isEmpty(deepLink)) {
                MeasurementService.checkLogger(logger);
                logger.verbose.log("Deferred Deep Link is empty.");
                return;
            }

            String gclid = jSONObject.optString("gclid", "");
            String gbraid = jSONObject.optString("gbraid", "");
            String gadSource = jSONObject.optString("gad_source", "");
            double timestamp = jSONObject.optDouble("timestamp", 0.0);
            Bundle params = new Bundle();
            BaseWrapper baseWrapperObj = measurementService.baseWrapper;
            MeasurementService.checkComponent(baseWrapperObj);
            MeasurementService owner = (MeasurementService) baseWrapperObj.service;
            if (!TextUtils.isEmpty(deepLink)) {
                Context context = owner.context;
                // Only accept a deep link that some activity can open
                List<ResolveInfo> activities = context.getPackageManager()
                        .queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0);
                if (activities != null && !activities.isEmpty()) {
                    if (!TextUtils.isEmpty(gbraid)) {
                        params.putString("gbraid", gbraid);
                    }
                    if (!TextUtils.isEmpty(gadSource)) {
                        params.putString("gad_source", gadSource);
                    }
                    // gbraid and gad_source are added only when non-empty. gclid is always added,
                    // even when empty.
                    params.putString("gclid", gclid);
                    params.putString("_cis", "ddp");
                    measurementService.eventLogger.logEvent("auto", "_cmp", params);
                    if (!TextUtils.isEmpty(deepLink)) {
                        try {
                            SharedPreferences.Editor editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs",
                                    0).edit();
                            editor.putString("deeplink", deepLink);
                            // The double is stored as raw long bits, so readers must use
                            // Double.longBitsToDouble.
                            editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                            // If the commit fails, no broadcast is sent.
                            if (!editor.commit()) {
                                return;
                            }
                        } catch (RuntimeException e) {
                            Logger2 ownerLogger = ((MeasurementService) baseWrapperObj.service).logger;
                            MeasurementService.checkLogger(ownerLogger);
                            ownerLogger.error.logWithArg(e, "Failed to persist Deferred Deep Link. exception");
                            return;
                        }
                        Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                        Context broadcastContext = owner.context;
                        // From API 34 the broadcast is sent with BroadcastOptions. Older releases
                        // use a plain sendBroadcast.
                        if (Build.VERSION.SDK_INT < 34) {
                            broadcastContext.sendBroadcast(intent);
                            return;
                        }
                        BroadcastCompat.sendBroadcast(broadcastContext, intent,
                                BroadcastCompat.applyOptions(BroadcastOptions.makeBasic()).toBundle());
                        return;
                    }
                    return;
                }
            }
            // This is reached when no activity can handle the deep link.
            MeasurementService.checkLogger(logger);
            logger.warning.logWithThreeArgs("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
        } catch (JSONException e) {
            MeasurementService.checkLogger(logger);
            logger.error.logWithArg(e, "Failed to parse the Deferred Deep Link response. exception");

    @Override
    public void updateAnalyticsKeys(Set keys) {
        AnalyticsConnector connector = (AnalyticsConnector) this.target;
        ConcurrentHashMap concurrentHashMap = connector.listeners;
        if (!concurrentHashMap.containsKey("fiam")) {
            return;
        }
        // With no keys, the listener's current names are left as they are. Otherwise they are
        // replaced, and the set ends up empty if every key is rejected.
        if (concurrentHashMap.get("fiam") == null || keys == null || keys.isEmpty()) {
            return;
        }
        HashSet hashSet = ((FiamEventListener) connector.listeners.get("fiam")).eventNames;
        hashSet.clear();
        HashSet hashSet2 = new HashSet();
        // Keep at most 50 names that are valid identifiers, in their mapped form
        nextKey:
        for (String key : (Set<String>) keys) {
            // The cap of 50 counts names after mapping and de-duplication.
            if (hashSet2.size() >= 50) {
                break;
            }

            // The two passes together require a letter first, then only letters, digits or
            // underscores. "a_b1" passes, while "_foo" and "a-b" are dropped.
            ImmutableList immutableList = EventNameRules.names;
            if (key == null || key.length() == 0) {
                continue;
            }
            int codePointAt = key.codePointAt(0);
            if (!Character.isLetter(codePointAt)) {
                if (codePointAt != 95) {
                    continue;
                }
                codePointAt = 95;
            }

            int length = key.length();
            int nextCodePoint;
            for (int charCount = Character.charCount(codePointAt); charCount < length; charCount += Character.charCount(nextCodePoint)) {
                nextCodePoint = key.codePointAt(charCount);
                if (nextCodePoint != 95 && !Character.isLetterOrDigit(nextCodePoint)) {
                    continue nextKey;
                }
            }

            if (key.length() == 0) {
                continue;
            }
            int codePointAt2 = key.codePointAt(0);
            if (!Character.isLetter(codePointAt2)) {
                continue;
            }
            int length2 = key.length();
            int nextCodePoint2;
            for (int charCount2 = Character.charCount(codePointAt2); charCount2 < length2; charCount2 += Character.charCount(nextCodePoint2)) {
                nextCodePoint2 = key.codePointAt(charCount2);
                if (nextCodePoint2 != 95 && !Character.isLetterOrDigit(nextCodePoint2)) {
                    continue nextKey;
                }
            }

            // A key with a mapped form is stored under that form, so two keys can collapse into
            // one.
            String mapped = NameMapping.mapName(key, NameMapping.fromNames, NameMapping.toNames);
            if (mapped != null) {
                key = mapped;
            }
            hashSet2.add(key);
        }

        hashSet.addAll(hashSet2);
    }

    public synchronized ModelFactory findFactoryFor(Class itemClass) {
        int n = ((ArrayList) this.target).size();
        // The first entry whose data class is a supertype of itemClass wins, so list order
        // matters. Null means no match.
        for (int i = 0; i < n; i++) {
            FactoryEntry itemRef = (FactoryEntry) ((ArrayList) this.target).get(i);
            if (itemRef.dataClass.isAssignableFrom(itemClass)) {
                return itemRef.factory;
            }
        }

        return null;
    }


