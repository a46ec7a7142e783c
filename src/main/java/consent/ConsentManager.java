/*
 * Static access point to the UMP consent information. The class cannot be instantiated.
 */
package consent;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The app's one way to the UMP consent state: callers ask it whether ads may be requested and
 * whether the privacy-options entry must be shown.
 */
public final class ConsentManager {
    private ConsentManager() {
    }

    /** The process-wide consent information, read with the application context. */
    public static ConsentInformation getInstance(Context context) {
        // Any Context is accepted. It is narrowed to the application context before UMP is asked.
        return UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
    }
}
