/*
 * Action handler that removes the receiver given as the second argument from the AppLovin
 * broadcast manager given as the first.
 */
package ads.nativeview;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import app.callbacks.ProxyCallbacks;

import java.util.ArrayList;

public final class BroadcastReceiverUnregisterer implements ActionHandler {
    @Override
    public final Object invoke(final ArrayList list, final ProxyCallbacks proxyCallbacks) {
        ((AppLovinBroadcastManager) list.get(0)).unregisterReceiver((AppLovinBroadcastManager.Receiver) list.get(1));
        // The action has no result, so callers always get null back.
        return null;
    }
}
