/*
 * Checks which analytics calls reach the "FirebaseAnalytics" log tag and which leave a message
 * under "AppAnalytics". Robolectric's ShadowLog captures both tags. Each test counts the messages
 * after a series of AnalyticsLogger calls.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {
    /**
     * ShadowLog keeps entries across tests, so clearing it first keeps earlier messages out of the
     * counts.
     */
    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    /**
     * Keeps only the message text for one tag, in logging order, so assertions compare plain
     * strings.
     */
    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void eventOutsideTheAllowListIsDropped() {
        AnalyticsLogger.logEvent(RuntimeEnvironment.getApplication(), "not_registered", null);
        AnalyticsLogger.logEvent(RuntimeEnvironment.getApplication(), "Purchase", null);
        AnalyticsLogger.logEvent(RuntimeEnvironment.getApplication(), "purchase", new Bundle());

        // Across the three calls, exactly two AppAnalytics messages and one forwarded "event
        // purchase" are expected.
        assertEquals(2, messages("AppAnalytics").size());
        List<String> sent = messages("FirebaseAnalytics");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("event purchase"));
    }

    @Test
    public void screenIsLoggedOncePerActivityUnderItsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String name = (String) ScreenNameRules.fragmentScreens.get("com.norrofen.shufadaquan.home.HomeFragment");
        assertEquals("home", name);

        // A repeated name on the same activity, a null name and an unknown name must together
        // produce one screen event and one AppAnalytics message.
        AnalyticsLogger.logScreen(activity, name, null);
        AnalyticsLogger.logScreen(activity, name, null);
        AnalyticsLogger.logScreen(activity, null, null);
        AnalyticsLogger.logScreen(activity, "no_such_screen", null);

        List<String> sent = messages("FirebaseAnalytics");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("screen_name=home"));
        assertEquals(1, messages("AppAnalytics").size());
        // The name check treats case as significant: "Home" is rejected.
        assertFalse(ScreenNameRules.isValidName("Home"));
    }
}
