package app.measurement;

import android.os.Bundle;

/**
 * Receives events dispatched with a tag, an event name and a parameter bundle.
 */
public interface EventCallback {
    /**
     * Invoked when an event is dispatched.
     *
     * @param tag    category, source, or label associated with the event
     * @param event  name or type of the event
     * @param bundle parameters of the event
     */
    void onEvent(String tag, String event, Bundle bundle);
}
