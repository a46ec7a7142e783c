/*
 * Lets protobuf-lite test whether a raw integer is a known EventType. The values 0, 1 and 2 map to
 * the unknown, impression and click constants, and any other number, such as 3 or -1, gives false.
 */
package inappmessaging.fetch;

import com.google.firebase.inappmessaging.EventType;
import com.google.protobuf.Internal;

public final class EventTypeVerifier implements Internal.EnumVerifier {
    public static final EventTypeVerifier INSTANCE = new EventTypeVerifier();

    @Override
    public final boolean isInRange(int eventType) {
        EventType result;
        switch (eventType) {
            case 0:
                result = EventType.UNKNOWN_EVENT_TYPE;
                break;
            case 1:
                result = EventType.IMPRESSION_EVENT_TYPE;
                break;
            case 2:
                result = EventType.CLICK_EVENT_TYPE;
                break;
            default:
                result = null;
        }
        return result != null;
    }
}
