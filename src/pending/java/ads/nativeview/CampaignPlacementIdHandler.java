/*
 * Action handler that casts argument 0 to CampaignEx and returns its placement id, ignoring the
 * proxy.
 */
package ads.nativeview;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignPlacementIdHandler implements ActionHandler {
    @Override
    public final Object execute(ArrayList args, app.callbacks.ProxyCallbacks proxy) {
        return ((CampaignEx) (Object) args.get(0)).getPlacementId();
    }
}
