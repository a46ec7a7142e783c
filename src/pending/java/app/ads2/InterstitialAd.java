package app.ads2;

import ads_mobile_sdk.xh1;
import ads_mobile_sdk.yu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import interstitial.AdHandle;

import app.thread.ImageCallback;

import com.google.android.gms.internal.measurement.sd_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import ads.nativeview.NativeViewCache;

import io.grpc.MethodDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceArray;

import download.AdPolicy;

import flags.AppFlags;

import consent.ConsentInformation;

import events.EventDispatch;

import rpc.ProtoInputStream;
import rpc.Status;

import checks.Preconditions;

import helpers.ToStringHelper;

import services.ServiceCall;
import services.ServiceHost;
import services.ServiceKey;

import client.ClientConfig;

import result.ServiceEvent;

import listeners.EventListener;

import protolite.MarshalledStream;
import protolite.ParseOptions;
import protolite.ProtoMarshaller;

import callbacks.TaskCallback;

import imaging.ImageDecoder;

/**
 * Each constructor sets kind, and the Object fields hold different types per kind. Casting a field
 * as another kind uses it throws ClassCastException.
 */
public final class InterstitialAd implements EventListener {
    /**
     * Shared instance. getInstance and releaseAd guard it with the class monitor.
     */
    public static InterstitialAd current;
    /** Set by each constructor; selects the behaviour of {@link #toString()}. */
    public final int kind;

    public final Object adUnitId;
    public final Object context;
    public Object activityRef;
    /** The fully-loaded interstitial awaiting presentation; nulled once shown. */
    public Object pendingAd;
    public Object shownAd;
    /** True while a load is in flight; prevents issuing a second concurrent load. */
    public boolean loading;

    /**
     * Kind 2 stores arguments under unrelated field names: adUnitId holds the second string,
     * context holds response, and pendingAd holds listener.
     */
    public InterstitialAd(String adUnitId, String context, sd_2 response, ViewScaleType listener, ImageDecoder decoder, ImageCallback options) {
        this.kind = 2;
        this.adUnitId = context;
        this.context = response;
        this.activityRef = options.listener;
        this.pendingAd = listener;
        this.loading = options.memoryCache;
        // Copies the decode options field by field into a new object, so later changes to
        // options.decodeOptions don't affect this copy. inBitmap is shared, not copied.
        BitmapFactory.Options shownAd = new BitmapFactory.Options();
        this.shownAd = shownAd;
        BitmapFactory.Options pendingAd = options.decodeOptions;
        shownAd.inDensity = pendingAd.inDensity;
        shownAd.inDither = pendingAd.inDither;
        shownAd.inInputShareable = pendingAd.inInputShareable;
        shownAd.inJustDecodeBounds = pendingAd.inJustDecodeBounds;
        shownAd.inPreferredConfig = pendingAd.inPreferredConfig;
        shownAd.inPurgeable = pendingAd.inPurgeable;
        shownAd.inSampleSize = pendingAd.inSampleSize;
        shownAd.inScaled = pendingAd.inScaled;
        shownAd.inScreenDensity = pendingAd.inScreenDensity;
        shownAd.inTargetDensity = pendingAd.inTargetDensity;
        shownAd.inTempStorage = pendingAd.inTempStorage;
        shownAd.inPreferQualityOverSpeed = pendingAd.inPreferQualityOverSpeed;
        shownAd.inBitmap = pendingAd.inBitmap;
        shownAd.inMutable = pendingAd.inMutable;
    }

    public InterstitialAd(Activity activity, String adUnitId) {
        this.kind = 0;
        this.activityRef = new WeakReference<>(null);
        // Only the application context is kept strongly. The activity is held through a weak
        // reference.
        this.context = activity.getApplicationContext();
        this.adUnitId = adUnitId;
        this.activityRef = new WeakReference<>(activity);
    }

    public InterstitialAd(ServiceHost host, ClientConfig clientConfig, ServiceKey serviceKey) {
        this.kind = 4;
        Objects.requireNonNull(host);
        this.shownAd = host;
        this.activityRef = null;
        this.pendingAd = null;
        this.loading = false;
        this.adUnitId = clientConfig;
        this.context = serviceKey;
    }

    public InterstitialAd(TaskCallback taskCallback) {
        this.kind = 1;
        this.adUnitId = taskCallback;
        this.context = new NativeViewCache();
        this.activityRef = new HashSet<>();
        this.pendingAd = new HashSet<>();
        this.shownAd = new HashSet<>();
    }

    public InterstitialAd(String fullMethodName, ProtoMarshaller protoMarshaller, ProtoMarshaller protoMarshaller2) {
        this.kind = 3;
        new AtomicReferenceArray<>(2);
        this.context = MethodDescriptor.MethodType.UNARY;
        Preconditions.checkNotNull(fullMethodName, "fullMethodName");
        this.adUnitId = fullMethodName;
        // 47 is '/'. For example, "pkg.Svc/Get" yields "pkg.Svc", and a name with no slash leaves
        // activityRef null.
        final int lastIndex = fullMethodName.lastIndexOf(47);
        String substring = null;
        if (lastIndex != -1) {
            substring = fullMethodName.substring(0, lastIndex);
        }
        this.activityRef = substring;
        this.pendingAd = protoMarshaller;
        this.shownAd = protoMarshaller2;
        // toString reports this value as sampledToLocalTracing.
        this.loading = true;
    }

    public static String buildFullMethodName(String protoName, String name) {
        Preconditions.checkNotNull(protoName, "fullServiceName");
        Preconditions.checkNotNull(name, "methodName");
        // For example, "pkg.Svc" and "Get" give "pkg.Svc/Get".
        return protoName + "/" + name;
    }

    public static synchronized InterstitialAd getInstance(FragmentActivity activity, String adUnitId) {
        InterstitialAd instantiate = InterstitialAd.current;
        // The instance is reused only for the same ad unit, and only its weak activity reference
        // is replaced.
        if (instantiate != null && ((String) instantiate.adUnitId).equals(adUnitId)) {
            instantiate.activityRef = new WeakReference<>(activity);
        } else {
            InterstitialAd.current = new InterstitialAd(activity, adUnitId);
        }
        return InterstitialAd.current;
    }

    public static synchronized void releaseAd() {
        final InterstitialAd i = InterstitialAd.current;
        if (i != null) {
            // Locks are taken class first, then instance, the same order as getInstance followed
            // by instance methods.
            synchronized (i) {
                if (i.shouldSkipAds(false)) {
                    i.destroyPendingAd();
                }
            }
        }
    }

    /**
     * Counts a visit under {@code sharedPreferenceCountVarName}. Once the count reaches
     * {@code showFrequency} it starts over and the loaded interstitial is shown, provided its
     * activity is still alive.
     */
    public void showWhenCountReached(int showFrequency, String sharedPreferenceCountVarName) {
        int storedCount = 0;
        // A skipped visit isn't counted.
        if (shouldSkipAds(false)) return;
        Context context = (Context) this.context;
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        // The counter resets to 0 when the threshold is reached, whether or not an ad is shown.
        // With showFrequency 3 the stored values go 1, 2, 0. A value of 1 or less reaches it on
        // every call.
        int count = pref.getInt(sharedPreferenceCountVarName, 0) + 1;
        if (count >= showFrequency) {
            synchronized (this) {
                // Rechecked under the lock, because the state may have changed since the first
                // check.
                if (shouldSkipAds(false)) {
                    destroyPendingAd();
                } else if (this.pendingAd != null) {
                    Activity activity = (Activity) ((WeakReference<?>) this.activityRef).get();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        AdHandle readyAd = (AdHandle) this.pendingAd;
                        // Cleared before showing, so a second call cannot show the same ad and
                        // loadAd may start the next one.
                        this.pendingAd = null;
                        this.shownAd = readyAd;
                        try {
                            xh1 ad = (xh1) readyAd;
                            ad.b_4.a(activity);
                        } catch (RuntimeException error) {
                            Log.e("ShufazidianInterstitial", "Interstitial failed unexpectedly", error);
                            this.shownAd = null;
                            ((yu) readyAd).destroy();
                            loadAd();
                        }
                    } else {
                        // The activity is gone, so both ads are destroyed and no new load starts.
                        resetAd(false);
                    }
                }
            }
        } else {
            storedCount = count;
        }
        pref.edit().putInt(sharedPreferenceCountVarName, storedCount).apply();
    }

    /** Destroys the loaded and the shown interstitial, then optionally starts a new load. */
    public synchronized void resetAd(boolean loadNewAd) {
        destroyPendingAd();
        AdHandle current = (AdHandle) this.shownAd;
        if (current != null) {
            ((yu) current).destroy();
            this.shownAd = null;
        }
        if (loadNewAd) loadAd();
    }

    /** Starts loading the next interstitial unless one is loading or loaded, or ads are skipped. */
    public synchronized void loadAd() {
        // loading blocks a second concurrent load. This method never clears it.
        if (!loading && pendingAd == null && !shouldSkipAds(false)) {
            loading = true;
            AdsInitializer.whenInitialized(new LoadAction(this, 0), new LoadAction(this, 1));
        }
    }

    /**
     * Returns {@code true} when no ads should be requested or shown: ads are turned off, the user
     * is ad-free (checked only when {@code ignorePremium} is false), or consent does not allow
     * ad requests.
     */
    public boolean shouldSkipAds(boolean ignorePremium) {
        // When the flag is off, ads are always skipped. Consent is checked last, even when premium
        // checks are bypassed.
        if (AppFlags.adsEnabled) {
            if (!ignorePremium) {
                Context context = (Context) this.context;
                if (AdPolicy.isPremiumUser(context) || AdPolicy.hasRemovedAds(context)) {
                    return true;
                }
            }
            if (ConsentInformation.getInstance((Context) this.context).canRequestAds()) {
                return false;
            }
        }
        return true;
    }

    public MarshalledStream streamRequest(Object message) {
        final ProtoMarshaller protoMarshaller = (ProtoMarshaller) this.pendingAd;
        return new MarshalledStream((MessageLite) message, protoMarshaller.parser);
    }

    public MessageLite parseResponse(InputStream stream) {
        final ProtoMarshaller marshaller = (ProtoMarshaller) this.shownAd;
        // A stream built by streamRequest with the same parser returns its message without
        // parsing.
        if (stream instanceof MarshalledStream && ((MarshalledStream) stream).parser == marshaller.parser) {
            try {
                MessageLite message = ((MarshalledStream) stream).message;
                if (message == null) {
                    throw new IllegalStateException("message not available");
                }
                return message;
            } catch (IllegalStateException ex) {
                // Falls back to parsing the stream.
            }
        }
        CodedInputStream nio = null;
        try {
            if (stream instanceof ProtoInputStream) {
                final int available = stream.available();
                // Streams of 1 byte to 4 MiB (4 × 1024 × 1024) are read whole into a per-thread
                // buffer. Larger or unsized streams are parsed directly from the stream.
                if (available > 0 && available <= 4194304) {
                    final ThreadLocal bufferCache = ProtoMarshaller.bufferCache;
                    final Reference reference = (Reference) bufferCache.get();
                    byte[] buffer;
                    // A cached buffer may be longer than available, which is why the parse below
                    // is bounded by available.
                    if (reference == null || (buffer = (byte[]) reference.get()) == null || buffer.length < available) {
                        buffer = new byte[available];
                        bufferCache.set(new WeakReference<>(buffer));
                    }
                    int remaining;
                    int read;
                    for (remaining = available; remaining > 0; remaining -= read) {
                        read = stream.read(buffer, available - remaining, remaining);
                        if (read == -1) {
                            break;
                        }
                    }
                    // If the stream ends before available bytes have been read, the call fails.
                    if (remaining != 0) {
                        throw new RuntimeException("size inaccurate: " + available + " != " + (available - remaining));
                    }
                    nio = CodedInputStream.newInstance(buffer, 0, available);
                } else if (available == 0) {
                    // An empty sized stream yields the default instance without parsing.
                    return marshaller.defaultInstance;
                }
            }
        } catch (IOException cause) {
            throw new RuntimeException(cause);
        }
        if (nio == null) {
            nio = CodedInputStream.newInstance(stream);
        }
        // The size limit is lifted. The recursion limit applies only when the marshaller sets a
        // non-negative value.
        nio.setSizeLimit(Integer.MAX_VALUE);
        final int recursionLimit = marshaller.recursionLimit;
        if (recursionLimit >= 0) {
            nio.setRecursionLimit(recursionLimit);
        }
        try {
            final MessageLite message2 = (MessageLite) marshaller.parser.parseFrom(nio, ParseOptions.DEFAULT);
            try {
                // A last tag of 0 means input ended cleanly. Otherwise the partial message is
                // attached to the exception.
                nio.checkLastTagWas(0);
                return message2;
            } catch (InvalidProtocolBufferException ex2) {
                ex2.setUnfinishedMessage(message2);
                throw ex2;
            }
        } catch (InvalidProtocolBufferException cause2) {
            // Malformed input surfaces as an INTERNAL status rather than a parse exception.
            throw Status.INTERNAL.withDescription("Invalid protobuf byte sequence").withCause(cause2).asRuntimeException();
        }
    }

    @Override
    public void onEvent(ServiceEvent pendingRequest) {
        final ServiceHost listener = (ServiceHost) this.shownAd;
        // Events are re-posted to the host's main handler. dispatchEvent drops an event when no
        // call is registered for the key.
        listener.mainHandler.post(new EventDispatch(this, pendingRequest, 5, false));
    }

    public void dispatchEvent(ServiceEvent event) {
        final ServiceKey name = (ServiceKey) this.context;
        final ServiceCall call = (ServiceCall) ((ServiceHost) this.shownAd).listeners.get(name);
        if (call != null) {
            call.deliver(event);
        }
    }

    /** Releases any interstitial loaded but not yet shown. */
    public void destroyPendingAd() {
        AdHandle pending = (AdHandle) this.pendingAd;
        if (pending != null) {
            ((yu) pending).destroy();
            this.pendingAd = null;
        }
    }

    @Override
    public String toString() {
        // Only kind 3 has a descriptive form. Null nodes are omitted from it.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 3: {
                final ToStringHelper omitNullValue = Preconditions.toStringHelper(this);
                omitNullValue.appendNode((String) this.adUnitId, "fullMethodName");
                omitNullValue.appendNode((MethodDescriptor.MethodType) this.context, "type");
                omitNullValue.addBoolean("idempotent", false);
                omitNullValue.addBoolean("safe", false);
                omitNullValue.addBoolean("sampledToLocalTracing", this.loading);
                omitNullValue.appendNode((ProtoMarshaller) this.pendingAd, "requestMarshaller");
                omitNullValue.appendNode((ProtoMarshaller) this.shownAd, "responseMarshaller");
                omitNullValue.appendNode(null, "schemaDescriptor");
                omitNullValue.omitNullValues = true;
                return omitNullValue.toString();
            }
        }
    }
}
