/*
 * Holds the SDK's remote configuration as a JSON object kept by BaseConfig and passes each new
 * object to a section, a settings parser, a throttle parser and misc settings. init must run
 * first: it creates the storage, handler and parsers, then applies the stored config, or an empty
 * object when there is none. load records the start time, may schedule a prefetch task, builds a
 * request from the stored timestamp and the fetcher state, and hands it to a new single-thread
 * executor unless the fetcher is already running. Getters copy the configJson reference under the
 * instance lock and read values with defaults.
 */
package ads.nativeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.ProxyCallbacks;

public final class ConfigManager extends BaseConfig {
    public static final String LOG_TAG;
    public static final String CONFIG_KEY;
    public static final String STORAGE_NAME;
    public static final String STORAGE_KEY;
    public static final String TIMESTAMP_KEY;
    public final String STATE_KEY = StringFog.decrypt("", "");
    public final String TTL_KEY;
    public final String REFRESH_KEY;
    public final String HOST_KEY;
    public final String PATH_KEY;
    public final String ENABLED_KEY;
    public final String LIMIT_KEY;
    public final String RETRY_KEY;
    public final String TIMEOUT_KEY;
    public final String CHECK_KEY;
    public final String APP_KEY;
    public final String PREFETCH_KEY;
    public final String ACCOUNT_KEY;
    public final int CONNECT_TIMEOUT;
    public final int CACHE_DURATION;
    public final int READ_TIMEOUT;
    public final int WRITE_TIMEOUT;
    public final String FLAG_KEY;
    public final String DEFAULT_HOST;
    /**
     * load compares this with getMaxRetries and requests a retry only while the two differ.
     */
    public int retryCount;
    public ArrayList pending;
    public boolean enabled;
    public ConfigFetcher fetcher;
    public AdConfig loadCallback;
    public MiscSettings miscSettings;
    public IdentityInfo identity;
    public SettingsParser settingsParser;
    public ListWrapper unusedList;
    /**
     * Set to SystemClock.elapsedRealtime() at the start of every load; volatile so other threads
     * see the newest value without taking the lock.
     */
    public volatile long lastLoadTime;
    public ArrayList listenersA;
    public ArrayList listenersB;
    public ThrottleParser throttleParser;
    public SecureStorage storage;
    public ProxyCallbacks callback;
    public Handler handler;
    public boolean initialized;
    public boolean loading;
    /**
     * Created in init together with the parsers, so applyConfig throws a NullPointerException if
     * it runs before init.
     */
    public ConfigSection sections;

    static {
        LOG_TAG = StringFog.decrypt("", "");
        CONFIG_KEY = StringFog.decrypt("", "");
        STORAGE_NAME = StringFog.decrypt("", "");
        STORAGE_KEY = StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        TIMESTAMP_KEY = StringFog.decrypt("", "");
    }

    /**
     * Sets only key names and timing constants; storage, fetcher, identity, parsers and handler
     * stay null until init.
     */
    public ConfigManager() {
        StringFog.decrypt("", "");
        PREFETCH_KEY = StringFog.decrypt("", "");
        TTL_KEY = StringFog.decrypt("", "");
        REFRESH_KEY = StringFog.decrypt("", "");
        HOST_KEY = StringFog.decrypt("", "");
        ENABLED_KEY = StringFog.decrypt("", "");
        LIMIT_KEY = StringFog.decrypt("", "");
        RETRY_KEY = StringFog.decrypt("", "");
        TIMEOUT_KEY = StringFog.decrypt("", "");
        CHECK_KEY = StringFog.decrypt("", "");
        APP_KEY = StringFog.decrypt("", "");
        ACCOUNT_KEY = StringFog.decrypt("", "");
        PATH_KEY = StringFog.decrypt("", "");
        TimeUnit hours = TimeUnit.HOURS;
        hours.toMillis(24L);
        TimeUnit seconds = TimeUnit.SECONDS;
        // Converted to milliseconds: 5 s is 5000, 12 h is 43200000, 3 s is 3000 and 10 s is 10000,
        // all within int range.
        CONNECT_TIMEOUT = (int) seconds.toMillis(5L);
        CACHE_DURATION = (int) hours.toMillis(12L);
        READ_TIMEOUT = (int) seconds.toMillis(3L);
        WRITE_TIMEOUT = (int) seconds.toMillis(10L);
        FLAG_KEY = StringFog.decrypt("", "");
        DEFAULT_HOST = StringFog.decrypt("", "");
        retryCount = 0;
        pending = null;
        enabled = false;
        lastLoadTime = 0L;
    }

    /**
     * Returns null while no config object is held. Otherwise it returns the configured string, or,
     * when that string is missing or empty, the value under FALLBACK_KEY in the settings'
     * fallbacks object, defaulting to FALLBACK_VALUE.
     */
    public final String getConfigString() {
        JSONObject current;
        synchronized (this) {
            current = (JSONObject) configJson;
        }
        if (current != null) {
            JSONObject latest;
            synchronized (this) {
                latest = (JSONObject) configJson;
            }
            String value = latest.optString(StringFog.decrypt("", ""));
            return TextUtils.isEmpty(value)
                    ? ((ConfigSettings) settings).fallbacks.optString(ConfigSettings.FALLBACK_KEY, ConfigSettings.FALLBACK_VALUE)
                    : value;
        }
        return null;
    }

    /**
     * Reads one config field as a JSON string and parses it into an object, then maps each key to
     * a SectionEntry built from its child object. A LinkedHashMap keeps the source order, so
     * {"a":{},"b":{}} yields a then b. A non-object child reaches SectionEntry as null. An empty
     * field returns an empty map, and so does a parse error, after it is reported.
     */
    public final HashMap getNetworkConfigs() {
        HashMap hashMap = new HashMap<>();
        try {
            JSONObject current;
            synchronized (this) {
                current = (JSONObject) configJson;
            }
            String string = current.optString(StringFog.decrypt("", ""));
            if (TextUtils.isEmpty(string)) {
                return hashMap;
            }
            JSONObject jSONObject = new JSONObject(string);
            LinkedHashMap linkedHashMap = new LinkedHashMap<>();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                linkedHashMap.put(next, new SectionEntry(jSONObject.optJSONObject(next)));
            }
            return linkedHashMap;
        } catch (JSONException e2) {
            ErrorReporter.report(LOG_TAG, StringFog.decrypt("", ""), e2, false);
            return hashMap;
        }
    }

    /**
     * The outer and inner blocks take the same monitor, which Java allows because monitors are
     * reentrant. The result is 100 when the key is absent or its value cannot be read as a number.
     */
    public final int getLimit() {
        synchronized (this) {
            JSONObject current;
            synchronized (this) {
                current = (JSONObject) configJson;
            }
            return current.optInt(this.LIMIT_KEY, 100);
        }
    }

    public final String getFallbackValue() {
        JSONObject current;
        synchronized (this) {
            current = (JSONObject) configJson;
        }
        // DEFAULT_HOST is returned whenever the key is absent.
        return current.optString(StringFog.decrypt("", ""), this.DEFAULT_HOST);
    }

    public final void load(Context context, AdConfig adConfig, boolean enablePrefetch) {
        String threadsTag = Threads.LOG_TAG;
        this.lastLoadTime = SystemClock.elapsedRealtime();
        this.loadCallback = adConfig;
        // The delay is read from the singleton instance's config under PREFETCH_KEY, not from this
        // object's config, and falls back to that instance's READ_TIMEOUT, 3000.
        if (enablePrefetch) {
            ConfigTask prefetchTask = new ConfigTask(this, 0);
            ConfigManager instance = BaseConfig.getInstance();
            JSONObject instanceJson;
            synchronized (instance) {
                instanceJson = (JSONObject) instance.configJson;
            }
            Scheduler.schedule(prefetchTask, instanceJson.optInt(instance.PREFETCH_KEY, instance.READ_TIMEOUT));
        }
        synchronized (this) {
            this.loading = false;
        }
        // Starts empty, so if building the request throws a JSONException, FetchRequest still
        // receives an empty object.
        JSONObject bVar = new JSONObject();
        try {
            String a2;
            // The stored timestamp is parsed as a long; a null or empty stored value gives 0.
            ConfigRequest configRequest = new ConfigRequest(context, adConfig,
                    !TextUtils.isEmpty(a2 = this.storage.read(TIMESTAMP_KEY)) ? Long.parseLong(a2) : 0L);
            ConfigFetcher configFetcher;
            synchronized (this) {
                configFetcher = this.fetcher;
            }
            // The fetcher is copied under the lock and its state snapshot goes into the request
            // body.
            bVar = configRequest.build(configFetcher.state.snapshot());
        } catch (JSONException e2) {
            String tag = ConfigManager.LOG_TAG;
            Logger2.logException(tag, tag, StringFog.decrypt("", ""), e2, null, false);
        }
        ConfigFetcher configFetcher;
        synchronized (this) {
            configFetcher = this.fetcher;
        }
        IdentityInfo identityInfo = this.identity;
        String path = StringFog.decrypt("", "");
        String prefix = identityInfo.prefix;
        // Joins the identity prefix, a middle string and the path, treating null parts as empty.
        String endpoint = new StringBuilder().append(prefix == null ? "" : prefix)
                .append(StringFog.decrypt("", "")).append(path == null ? "" : path).toString();
        JSONObject current;
        synchronized (this) {
            current = (JSONObject) configJson;
        }
        // With the flag on, retryCount 1 and a maximum of 3, retry is true; with retryCount 3 it
        // is false. The test uses != rather than <, so a count above the maximum also gives true.
        boolean retry = current.optBoolean(this.FLAG_KEY, false) && this.retryCount != getMaxRetries();
        app.thread.TaskCallback taskCallback = new app.thread.TaskCallback(this, context, adConfig, 7, false);
        if (!TextUtils.isEmpty(endpoint)) {
            FetchRequest fetchRequest = new FetchRequest(bVar, endpoint, adConfig, context, retry);
            // A fetch that is already running is not started again; the call only logs.
            if (configFetcher.running) {
                Logger2.log(ConfigFetcher.LOG_TAG,
                        StringFog.decrypt("",
                        ""));
            } else {
                TaskRunnable fetchTask = new TaskRunnable(23, configFetcher, taskCallback, fetchRequest);
                String executorTag = Threads.LOG_TAG;
                try {
                    // Each load creates its own single-thread executor for one TaskRunnable of
                    // kind 23. A failure to submit is reported and not rethrown.
                    Executors.newSingleThreadExecutor().execute(fetchTask);
                } catch (Throwable e) {
                    ErrorReporter.report(Threads.LOG_TAG, StringFog.decrypt("", ""), e,
                            false);
                }
            }
        } else {
            String tag = ConfigFetcher.LOG_TAG;
            // An empty endpoint starts no fetch and only logs a message.
            Logger2.logMessage(tag, tag,
                    StringFog.decrypt("",
                    ""), true);
        }
    }

    /**
     * The order matters: the section and both parsers are built on one shared ConfigSettings
     * before applyConfig uses them. Stored config that is absent or not valid JSON is applied as
     * an empty object.
     */
    public final void init(Context context, ConfigFetcher configFetcher, IdentityInfo identityInfo, ProxyCallbacks proxyCallbacks, boolean initialized) {
        this.storage = new SecureStorage(context, STORAGE_NAME, STORAGE_KEY);
        this.fetcher = configFetcher;
        this.loading = false;
        this.initialized = initialized;
        this.identity = identityInfo;
        // Bound to the main thread's looper; release clears it and sets it to null.
        this.handler = new Handler(Looper.getMainLooper());
        ConfigSettings configSettings = new ConfigSettings();
        ConfigSection config = new ConfigSection();
        config.settings = configSettings;
        this.sections = config;
        this.settingsParser = new SettingsParser(configSettings);
        this.throttleParser = new ThrottleParser(configSettings);
        this.miscSettings = new MiscSettings();

        String a2 = this.storage.read(CONFIG_KEY);
        JSONObject jSONObject = new JSONObject();
        if (a2 != null) {
            try {
                jSONObject = new JSONObject(a2);
            } catch (JSONException ignored) {
                // An unreadable stored config falls back to an empty one
            }
        }
        applyConfig(jSONObject);

        // Points settings at the same ConfigSettings object the parsers write to, which is where
        // getConfigString reads its fallbacks.
        this.settings = configSettings;
        this.callback = proxyCallbacks;
        this.listenersA = new ArrayList<>();
        this.listenersB = new ArrayList<>();
    }

    /**
     * Synchronized on this, the monitor the getters take to read configJson. If a certain nested
     * object is present, JsonUtils.merge combines it with the outer object before any consumer
     * runs. The base class then applies the object, followed by the section, the settings parser,
     * the throttle parser and misc settings in that order.
     */
    @Override
    public final synchronized void applyConfig(JSONObject jSONObject) {
        if (jSONObject.has(StringFog.decrypt("", ""))) {
            JsonUtils.merge(jSONObject, jSONObject.optJSONObject(StringFog.decrypt("", "")), false);
        }
        super.applyConfig(jSONObject);
        this.sections.applyConfig(jSONObject);
        this.settingsParser.applyConfig(jSONObject);
        this.throttleParser.applyConfig(jSONObject);
        this.miscSettings.applyConfig(jSONObject);
    }

    public final int getMaxRetries() {
        JSONObject current;
        synchronized (this) {
            current = (JSONObject) configJson;
        }
        // Defaults to 3 when the key is absent.
        return current.optInt(StringFog.decrypt("", ""), 3);
    }

    public final void prefetchSdk() {
        JSONObject current;
        synchronized (this) {
            current = (JSONObject) configJson;
        }
        // Acts only when ACCOUNT_KEY is true.
        if (current.optBoolean(this.ACCOUNT_KEY, false)) {
            ValidationState configValidator = ValidationState.instance;
            try {
                // The identity is checked once without the lock and again inside it, so it is
                // filled only once. A missing source or a null identity leaves it null, and a
                // later call tries again. Exceptions are logged, not thrown.
                if (configValidator.identity == null) {
                    synchronized (configValidator) {
                        if (configValidator.identity == null) {
                            IdentitySource source = IdentityRegistry.instance.source;
                            AdIdentity identitySource;
                            if (source == null) {
                                identitySource = null;
                            } else {
                                identitySource = source.getIdentity();
                            }
                            if (identitySource != null) {
                                configValidator.identity = identitySource;
                            }
                            return;
                        }
                    }
                    return;
                }
            } catch (Exception e2) {
                String tag = ValidationState.LOG_TAG;
                Logger2.logException(tag, tag, StringFog.decrypt("", ""), e2, null,
                        false);
            }
        }
    }

    public final boolean isEnabled() {
        JSONObject current;
        synchronized (this) {
            current = (JSONObject) configJson;
        }
        // optBoolean without a fallback gives false when the key is absent or not a boolean.
        return current.optBoolean(this.ENABLED_KEY);
    }

    /**
     * Passing null drops every pending callback and message on the handler. The handler then stays
     * null until init creates a new one, and ConfigTask kind 1 is posted to the Scheduler.
     */
    public final synchronized void release() {
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        Scheduler.post(new ConfigTask(this, 1));
    }
}
