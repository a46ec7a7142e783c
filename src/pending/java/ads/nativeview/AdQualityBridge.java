/*
 * Exposes static entry points that a bridge layer calls with raw ArrayList argument lists.
 * Positional arguments are read through the inherited get and getList helpers, and values come
 * back from shared SDK singletons or from a passed-in BridgeContext. Config-backed getters copy
 * the JSONObject reference out of ConfigManager's field a under the manager's lock, then read keys
 * outside the lock. isAdQualityValid, getConfigToken and getSampleRate all read flags from that
 * same config object. The validity check records a failed match in ValidationState, so later
 * checks fail fast.
 */
package ads.nativeview;

import android.app.Activity;
import android.content.Context;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes", "PMD.TooManyMethods", "PMD.AvoidCatchingGenericException", "PMD.UnusedLocalVariable", "PMD.SystemPrintln"})
public final class AdQualityBridge extends ArgumentReader {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public static SessionStore newSessionStore() { return new SessionStore(); }

    // Reads a CallbackRequest from position 0. When get yields null, nothing is registered.
    // Otherwise a new handler that binds the request, sink and bridge is added to the core
    // handler's callbacks.
    public static void registerCallbackHandler(BridgeContext bridge, EventSink sink, ArrayList args) {
        CallbackRequest request = get(args, 0, CallbackRequest.class);
        if (request == null) return;
        CallbackHandler handler = new CallbackHandler(request, sink, bridge);
        bridge.core.handler.callbacks.add(handler);
    }

    // Forwards argument 0 as the call name and argument 1 as a JSONObject payload to
    // bridge.invoke, without checking either for null here.
    public static void dispatchBridgeCall(BridgeContext bridge, ArrayList args) {
        bridge.invoke(
                get(args, 0, String.class),
                get(args, 1, JSONObject.class)
        );
    }

    public static void invokeEventCallback(ArrayList args) {
        String eventName = get(args, 0, String.class);
        List eventArgs = getList(args, 1);
        SdkInstance sdk = SdkInstance.getInstance();
        EventListener eventListener;
        // The listener reference is read under the SdkInstance lock, but onEvent runs after the
        // lock is released. A null listener means the event is dropped.
        synchronized (sdk) {
            eventListener = sdk.eventListener;
        }
        if (eventListener != null) {
            eventListener.onEvent(eventName, eventArgs);
        }
    }

    // Returns true without any identity check when the prefetch flag is false or absent. Otherwise
    // it compares the stored identity value with the one from the registry's current source. A
    // mismatch, a missing source or an exception sets invalid. While invalid is set and the flag
    // is on, every later call returns false without consulting the source.
    public static boolean isAdQualityValid() {
        ConfigManager config = ConfigHolder.getConfig();
        JSONObject cfg;
        synchronized (config) {
            cfg = (JSONObject) config.a;
        }
        if (!cfg.optBoolean(config.PREFETCH_KEY, false)) return true;

        ValidationState v = ValidationState.instance;
        if (v.invalid || v.identity == null) return false;
        try {
            AdIdentity identity = v.identity;
            IdentitySource source = IdentityRegistry.instance.source;
            AdIdentity current = source == null ? null : source.getIdentity();
            // Example: stored value "a" and current value "a" match and return true. A null
            // current identity counts as a mismatch and marks the state invalid.
            boolean match = identity != null && current != null && current.getValue().equals(identity.getValue());
            if (!match) v.invalid = true;
            return match;
        } catch (Exception e) {
            Logger2.logError(ValidationState.TAG, ValidationState.TAG,
                    StringFog.decrypt("", ""), e, null, false);
            v.invalid = true;
            return false;
        }
    }

    public static boolean isEnabled() {
        return ConfigHolder.getConfig().initialized;
    }

    public static long getCurrentTimeMillis() {
        String tag = Clock.tag;
        return Calendar.getInstance().getTimeInMillis();
    }

    public static String getSdkVersion() { return IronSourceAdQuality.getSDKVersion(); }

    public static String getConfigToken() {
        ConfigManager config = ConfigHolder.getConfig();
        JSONObject cfg;
        synchronized (config) {
            cfg = (JSONObject) config.a;
        }
        // A token is returned only when the check flag is true and a loaded AdConfig exists. A
        // missing flag defaults to false, so the caller gets null.
        if (cfg.optBoolean(config.CHECK_KEY)) {
            AdConfig loaded = config.loadCallback;
            if (loaded != null) return loaded.token;
        }
        return null;
    }

    public static long getCacheTimeout() {
        SettingsProvider provider = SettingsProvider.getInstance();
        SettingsSnapshot snapshot;
        // Only the snapshot reference is taken under the provider lock. Its fields are read
        // afterwards, so one call sees one snapshot's values even if the snapshot is replaced
        // concurrently. A null snapshot throws NullPointerException.
        synchronized (provider) {
            snapshot = provider.snapshot;
        }
        return snapshot.timeout;
    }

    public static JSONObject getDeviceInfo() {
        SettingsProvider provider = SettingsProvider.getInstance();
        SettingsSnapshot snapshot;
        synchronized (provider) {
            snapshot = provider.snapshot;
        }
        // Reading all four fields from the single snapshot captured above keeps them consistent
        // with each other.
        return JsonUtils.snapshotJson(snapshot.appKey, snapshot.userId,
                snapshot.timeout, snapshot.flags);
    }

    public static JSONObject getSettings() {
        // The JSONObject is returned as held in miscSettings, with no copy made here, after
        // reading the reference under that object's lock.
        androidx.recyclerview.widget.x_2 settings = ConfigHolder.getConfig().miscSettings;
        JSONObject json;
        synchronized (settings) {
            json = (JSONObject) settings.a;
        }
        return json;
    }

    public static Activity getCurrentActivity() { return ActivityTracker.get().getActivity(); }

    public static double getSampleRate() {
        ConfigManager config = ConfigHolder.getConfig();
        JSONObject cfg;
        synchronized (config) {
            cfg = (JSONObject) config.a;
        }
        // A missing or non-numeric value yields the default 1.0.
        return cfg.optDouble(config.HOST_KEY, 1.0d);
    }

    public static String getAppVersion(BridgeContext bridge) { return bridge.core.sdk.getVersion(); }
    // Returns the SDK's user id.
    public static String getBundleInfo(BridgeContext bridge) { return bridge.core.sdk.getUserId(); }

    public static JSONObject getDeviceJson() {
        ConfigManager config = ConfigHolder.getConfig();
        JSONObject cfg;
        synchronized (config) {
            cfg = (JSONObject) config.a;
        }
        // Serializes the config object taken from ConfigManager rather than any device data,
        // passing false as toJson's second argument.
        return JsonUtils.toJson(cfg, false);
    }

    public static NetworkRequest newNetworkRequest() { return new NetworkRequest(); }
    public static String getPackageName(BridgeContext bridge) { return bridge.core.info.packageName; }
    public static Context getAppContext(BridgeContext bridge) { return bridge.core.appContext; }
    public static ReportBuilder newReportBuilder() { return new ReportBuilder(); }

    public static void logMessage(ArrayList args) {
        String tag = StringFog.decrypt("", "");
        Logger2.log(tag, tag, get(args, 0, String.class), true);
    }

    public static BatchQueue newBatchQueue() { return new BatchQueue(8); }
    public static String getAppCode(BridgeContext bridge) { return bridge.core.info.appCode; }

    public static String getAdTypeName(ArrayList args) {
        // Maps the integer at position 0 through ISAdQualityAdType.fromInt and returns the
        // constant's name lower-cased with the default locale.
        return ISAdQualityAdType.fromInt(get(args, 0, Integer.class)).name().toLowerCase();
    }

    public static BridgeCore getCoreState(BridgeContext bridge) { return bridge.core; }

    public AdQualityBridge(int id) {
        super(id);
    }
}
