/*
 * Action handler that casts argument 0 to Placement and returns its name. A missing argument makes
 * ArrayList.get throw, and a wrong type throws ClassCastException.
 */
package ads.nativeview;

import com.fyber.fairbid.sdk.placements.Placement;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes", "PMD.TooManyMethods", "PMD.AvoidCatchingGenericException", "PMD.UnusedLocalVariable", "PMD.SystemPrintln"})
public final class PlacementNameHandler implements ActionHandler {
    @Override
    public final Object execute(ArrayList args, app.callbacks.ProxyCallbacks proxy) {
        return ((Placement) args.get(0)).getName();
    }
}
