/*
 * Action handler that ignores its arguments and proxy and returns the MediationManager from its
 * companion's getInstance accessor.
 */
package ads.nativeview;

import com.fyber.fairbid.mediation.MediationManager;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes", "PMD.TooManyMethods", "PMD.AvoidCatchingGenericException", "PMD.UnusedLocalVariable", "PMD.SystemPrintln"})
public final class MediationManagerHandler implements ActionHandler {
    @Override
    public final Object execute(ArrayList args, app.callbacks.ProxyCallbacks proxy) {
        return MediationManager.Companion.getInstance();
    }
}
