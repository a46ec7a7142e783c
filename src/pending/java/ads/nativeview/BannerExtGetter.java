/*
 * Action handler that takes a protobuf Display.Banner as its first argument and returns that
 * banner's list of extension protos.
 */
package ads.nativeview;

import com.explorestack.protobuf.adcom.Ad;

import app.callbacks.ProxyCallbacks;

import java.util.ArrayList;

public final class BannerExtGetter implements ActionHandler {
    @Override
    public final Object invoke(final ArrayList list, final ProxyCallbacks proxyCallbacks) {
        return ((Ad.Display.Banner) list.get(0)).getExtProtoList();
    }
}
