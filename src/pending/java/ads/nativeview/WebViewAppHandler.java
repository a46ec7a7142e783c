/*
 * Action handler that wraps the WebViewApp at argument 0 in a new WebViewAppWrapper on each call.
 */
package ads.nativeview;

import com.unity3d.services.core.webview.WebViewApp;

import java.util.ArrayList;

public final class WebViewAppHandler implements ActionHandler {
    @Override
    public final Object execute(ArrayList args, app.callbacks.ProxyCallbacks proxy) {
        return new WebViewAppWrapper((WebViewApp) ((Object) args.get(0)));
    }
}
