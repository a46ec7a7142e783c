/*
 * Action handler that sets the second argument as the video playback listener of the interstitial
 * dialog in the first. The callbacks parameter is ignored, and null is returned.
 */
package ads.nativeview;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import app.callbacks.ProxyCallbacks;

import java.util.ArrayList;

public final class InterstitialVideoListenerSetter implements ActionHandler {
    @Override
    public final Object invoke(final ArrayList list, final ProxyCallbacks proxyCallbacks) {
        ((AppLovinInterstitialAdDialog) list.get(0)).setAdVideoPlaybackListener((AppLovinAdVideoPlaybackListener) list.get(1));
        return null;
    }
}
