/*
 * Action handler that sets argument 1 as the VideoAdListener on the VideoAd at argument 0. It
 * returns null because the call matters only for that effect.
 */
package ads.nativeview;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.VideoAd;
import net.pubnative.lite.sdk.vpaid.VideoAdListener;

@SuppressWarnings({"unchecked", "rawtypes", "PMD.TooManyMethods", "PMD.AvoidCatchingGenericException", "PMD.UnusedLocalVariable", "PMD.SystemPrintln"})
public final class VideoAdListenerHandler implements ActionHandler {
    @Override
    public final Object execute(ArrayList args, app.callbacks.ProxyCallbacks proxy) {
        ((VideoAd) args.get(0)).setAdListener((VideoAdListener) args.get(1));
        return null;
    }
}
