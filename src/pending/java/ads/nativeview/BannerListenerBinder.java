/*
 * Binds a banner's interaction listener: the first list element, a BannerExpressView, receives the
 * second, a PAGBannerAdWrapperListener, through setExpressInteractionListener.
 */
package ads.nativeview;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdWrapperListener;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressView;

import java.util.ArrayList;

import app.callbacks.ProxyCallbacks;

public final class BannerListenerBinder implements CommandHandler {

    /**
     * Needs at least two elements in that order; anything else fails on get or on the cast, and
     * the result is always null.
     */
    @Override
    public final Object bindListener(ArrayList list, ProxyCallbacks callbacks) {
        ((BannerExpressView) list.get(0)).setExpressInteractionListener((PAGBannerAdWrapperListener) list.get(1));
        return null;
    }
}
