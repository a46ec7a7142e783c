/*
 * Exposes one shared AppComponent instance, created when this class is first loaded.
 */
package app.garvatra;

import app.core.AppComponent;

public abstract class AnalyticsHolder {

    public static final AppComponent analytics = new AppComponent();

}
