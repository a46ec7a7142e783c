/*
 * Callback for ad events, optionally carrying one extra string value.
 */
package ads.nativeview;

public interface AdEventListener {
    void onEvent(final AdEvent event);

    void onEventWithArg(final AdEvent event, final String value);
}
