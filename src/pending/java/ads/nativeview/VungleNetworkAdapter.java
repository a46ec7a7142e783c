/*
 * Network adapter that reports VungleApiClient as its client class and passes the priority to
 * NetworkAdapter. Each createRequest call returns a new NetworkRequest built from a fixed string.
 */
package ads.nativeview;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.vungle.ads.internal.network.VungleApiClient;

public final class VungleNetworkAdapter extends NetworkAdapter {
    public VungleNetworkAdapter(int priority) {
        super(priority);
    }

    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getClientClass() {
        return VungleApiClient.class;
    }

    @Override
    public final HandlerOwner createRequest() {
        return new NetworkRequest(StringFog.decrypt("", ""));
    }
}
