/*
 * Opens the Mine tab of MainActivity and follows its rows into their screens. Registration and
 * feedback are checked against a StubServer, prices and purchases through the billing test hooks,
 * events through analytics log lines, and privacy options through UMP shadows. start() clears
 * purchases, builds the activity, switches MainFragment to tab 2 and keeps the MineFragment.
 * tapRow finds a row by its title resource and clicks it; top() returns the screen that then fills
 * the activity container. The server address reaches the app through a system property that is set
 * before all tests and cleared after them.
 */
package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.norrofen.shufadaquan.about.AboutFragment;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufadaquan.buy.RegisterFragment;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufadaquan.mine.MineFragment;
import com.norrofen.shufadaquan.mine.privacy.PrivacyFragment;
import com.norrofen.shufazidian.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.mine.MineItem;
import app.network.ServiceLocator;
import download.AdPolicy;
import stubserver.StubServer;

/** The Mine tab's screens: subscription, about and activation, feedback, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private static StubServer server;
    private MainActivity activity;
    private MineFragment mine;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port; the address is passed on at 349.
        server = StubServer.start(0);
        System.setProperty(ServiceLocator.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServiceLocator.SERVER_PROPERTY);
        server.stop();
    }

    @Before
    public void start() {
        // Called before the activity is built, so the app starts from the cleared purchase state.
        BillingClient.clearPurchasesForTesting();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainFragment main = (MainFragment) top();
        // Tab 2 holds MineFragment, as the cast at 366 requires.
        main.showTab(2);
        ShadowLooper.idleMainLooper();
        mine = (MineFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the Mine row titled titleRes; -1 when there is none. */
    private int tapRow(int titleRes) {
        ListView rows = mine.requireView().findViewById(R.id.option_list);
        // Rows are found by title and not by position, so added or hidden rows don't shift the
        // tests; titles come from mine.adapter.items, indexed like the ListView's adapter.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((MineItem) mine.adapter.items.get(i)).titleRes == titleRes) {
                // Passes the row's view, position and id as ListView does for a real tap.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, rows.getAdapter().getItemId(i));
                ShadowLooper.idleMainLooper();
                return i;
            }
        }
        // Lets a test assert that a row is absent, as the privacy test does.
        return -1;
    }

    private static boolean logged(String event) {
        // Analytics events show up in the log under this tag as "event <name> "; the trailing
        // space keeps a name from matching a longer one that starts with it.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("event " + event + " "));
    }

    @Test
    public void subscriptionPageShowsPricesAndBuyAndRestoreLeaveTheUserUnpaid() {
        tapRow(R.string.mine_subscription);
        BuyFragment buy = (BuyFragment) top();
        assertEquals(View.VISIBLE, buy.basicCard.getVisibility());
        // Prices are checked as the formatted text on the three plan cards.
        assertEquals("¥ 12.00", buy.basicPriceView.getText().toString());
        assertEquals("¥ 8.00", buy.monthlyPriceView.getText().toString());
        assertEquals("¥ 68.00", buy.yearlyPriceView.getText().toString());

        buy.monthlyButton.performClick();
        ShadowLooper.idleMainLooper();
        // The monthly purchase ends cancelled, which leaves no pending SKU.
        assertTrue(logged("purchase_cancelled"));
        assertNull(buy.pendingSku);
        buy.restoreButton.performClick();
        ShadowLooper.idleMainLooper();
        // Restore starts and does not fail, yet finds nothing, so the user stays unpaid and the
        // buy buttons remain.
        assertTrue(logged("restore_purchase_started"));
        assertFalse(logged("restore_purchase_failed"));
        assertFalse(AdPolicy.isPurchased(activity));
        assertNull(buy.activeSku);
        assertEquals(View.VISIBLE, buy.monthlyButton.getVisibility());
        assertEquals(activity.getString(R.string.buy_now), buy.basicButton.getText().toString());
        buy.manageButton.performClick();
        // Manage opens the store's subscription page; only the link's host is checked.
        assertEquals("play.google.com", shadowOf(activity).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void fiveTapsOnTheAboutIconOpenActivationWhoseRefusalIsShown() throws Exception {
        tapRow(R.string.about);
        AboutFragment about = (AboutFragment) top();
        // Five taps in a row are what open activation; the looper runs once after all of them.
        for (int i = 0; i < 5; i++) about.requireView().findViewById(R.id.app_icon).performClick();
        ShadowLooper.idleMainLooper();
        RegisterFragment register = (RegisterFragment) top();
        register.editText.setText("ABCD-1234");
        register.requireView().findViewById(R.id.active_button).performClick();
        // String.valueOf turns the toast's CharSequence into a String, so equals compares text; it
        // waits for the server's refusal to come back as this toast.
        AlbumAndWorksheetTest.waitFor(() -> "注册码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server received the entered code.
        assertTrue(InstallReportTest.stored(server, "register").contains("ABCD-1234"));
        assertFalse(AdPolicy.isAdvancedVersion(activity));
    }

    @Test
    public void feedbackIsSentToTheServerAndTheEmailRowWritesAMail() throws Exception {
        tapRow(R.string.feedback);
        FeedbackFragment feedback = (FeedbackFragment) top();
        // The email row starts an ACTION_SENDTO intent addressed through a mailto URI to the
        // contact address.
        feedback.requireView().findViewById(R.id.feedback_email_action).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.activation_contact_email), mail.getDataString());

        feedback.inputEditText.setText("字太小了");
        // The send button lives in the action view of a toolbar menu item, so it is reached
        // through the menu and not the fragment's own views.
        View send = ((androidx.appcompat.widget.Toolbar) feedback.requireView().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_feedback_send).getActionView().findViewById(R.id.feedback_send_button);
        send.performClick();
        // A successful send closes the feedback screen, so a changed top marks completion.
        AlbumAndWorksheetTest.waitFor(() -> top() != feedback);
        assertTrue(InstallReportTest.stored(server, "feedback").contains("字太小了"));
    }

    @Test
    public void privacyPolicyLoadsItsPageAndNoOptionsRowWithoutConsentRequired() {
        // Without the shadows below, UMP reports options as not required and the row is absent.
        assertEquals(-1, tapRow(R.string.privacy_options));
        tapRow(R.string.privacy_policy);
        PrivacyFragment privacy = (PrivacyFragment) top();
        WebView web = privacy.requireView().findViewById(R.id.privacy_webview);
        // The shadow WebView records the URL passed to loadUrl.
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = {PrivacyOptionsRequired.class, ConsentForms.class})
    public void privacyOptionsRowShowsTheConsentFormWhereConsentRequiresIt() {
        tapRow(R.string.privacy_options);
        assertSame(activity, ConsentForms.shownOver);
        // Showing the form pushes no screen, so MainFragment stays on top.
        assertTrue(top() instanceof MainFragment);
    }

    /** Consent where privacy options are required (the stand-in says they are not). */
    @Implements(className = "com.google.android.ump.UserMessagingPlatform$Info")
    public static class PrivacyOptionsRequired {
        /**
         * Shadowed by binary class name; every status query answers REQUIRED, which makes the Mine
         * list show the options row.
         */
        @Implementation
        protected ConsentInformation.PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        }
    }

    /** Keeps the activity the privacy options form is shown over. */
    @Implements(UserMessagingPlatform.class)
    public static class ConsentForms {
        /**
         * Static because Robolectric creates shadow instances itself.
         */
        static Activity shownOver;

        @Implementation
        protected static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
            shownOver = activity;
            // Dismisses at once with a null error, which UMP treats as no error, so the app
            // continues as after a real dismissal.
            listener.onConsentFormDismissed(null);
        }
    }
}
