/*
 * Reads argument 0 as a NativeContentAdView through ArgumentReader.get and returns that view's
 * advertiser view.
 */
package ads.nativeview;

import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

public final class NativeAdvertiserHandler implements ActionHandler {
    @Override
    public final Object execute(ArrayList args, app.callbacks.ProxyCallbacks proxy) {
        return ((NativeContentAdView) ArgumentReader.get(args, 0, NativeContentAdView.class)).getAdvertiserView();
    }
}
