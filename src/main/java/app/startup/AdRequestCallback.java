/*
 * One object both starts the native-ad load and receives its result. It keeps the adapter, the
 * request and the requestId captured when the load was asked for. It reads and writes the
 * adapter's ad, loading flag and retry count, and owns each NativeAd it receives until it hands it
 * over.
 */
package app.startup;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest;

import app.ui.DictAdapter;

/**
 * Runs once ads initialization is done (AdsInitializer.whenInitialized) and loads the native ad
 * request; it is also the load callback. Kind 1: the native ad of the dictionary result grid
 * ({@link DictAdapter}).
 */
public final class AdRequestCallback implements Runnable, NativeAdLoaderCallback {
    public final DictAdapter adapter;
    /** The adapter's requestId when the load was asked for; results for any other id are stale. */
    public final int requestId;
    public final NativeAdRequest request;
    public final int kind;

    public AdRequestCallback(DictAdapter adapter, int requestId, NativeAdRequest request, int kind) {
        this.adapter = adapter;
        this.requestId = requestId;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            throw new IllegalStateException("Unknown ad request kind " + kind);
        }
        // Passes itself as the callback, so the loaded ad or the error comes back to this same
        // object and its captured requestId.
        NativeAdLoader.load(request, this);
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // An ad for a released adapter or a replaced request is not shown.
        if (adapter.getReleased() || requestId != adapter.getRequestId()) {
            // Destroyed at once, since nothing else will hold or show this ad.
            nativeAd.destroy();
            return;
        }
        adapter.setLoading(false);
        // A success resets the retry count, so later failures start counting from 0.
        adapter.setRetryCount(0);
        NativeAd old = adapter.getNativeAd();
        if (old != null) {
            // The previous ad is destroyed before it is replaced, so the adapter holds one ad at a
            // time.
            old.destroy();
        }
        adapter.setNativeAd(nativeAd);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // A load failure may be retried by the adapter.
        adapter.onNativeAdFailed(error.getMessage(), true, requestId);
    }
}
