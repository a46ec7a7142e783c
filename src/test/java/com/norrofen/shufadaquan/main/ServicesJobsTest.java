/*
 * Drives MainActivity under Robolectric to check three things: ads against the subscription state,
 * push messages handled by AppFirebaseMessagingService, and the one-time move of a legacy user
 * database into the one SearchHistoryDatabase serves. Each test calls start itself, which resets
 * the InterstitialAd singleton before building the activity. Purchases registered for testing are
 * cleared after every test so a subscription cannot leak into the next. Interstitials are detected
 * through the InterstitialAd log tag, not through views. The migration test uses newProcess to
 * reset static database state so the next use reopens the database and migrates.
 */
package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.norrofen.shufadaquan.bookmark.BookmarkFragment;
import com.norrofen.shufadaquan.database.UserDatabase;
import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.messaging.AppFirebaseMessagingService;
import com.norrofen.shufadaquan.mine.MineFragment;
import com.norrofen.shufazidian.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.ads2.InterstitialAd;
import database.SearchHistoryDatabase;
import download.AdPolicy;

/** Ads, push messages and the user database, from the start. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {
    private MainActivity activity;

    @After
    public void forgetPurchases() {
        // Clears the purchase aSubscriberSeesNoAds registers, so every later test starts unpaid.
        BillingClient.clearPurchasesForTesting();
    }

    /** Starts the app; the interstitial singleton, kept across tests, would hold an earlier test's application. */
    private MainActivity start() {
        InterstitialAd.current = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private MainFragment main() {
        // Valid only while no screen is pushed over the tabs; once one replaces MainFragment in
        // the container, this cast fails.
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Searches 永 count times from the dictionary opened on the Home search box. */
    private DictFragment openDictionary() {
        // Clicks the Home search box and returns the screen that replaced MainFragment in the top
        // container, expected to be DictFragment.
        HomeFragment home = (HomeFragment) main().getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        home.requireView().findViewById(R.id.searchBox).performClick();
        ShadowLooper.idleMainLooper();
        return (DictFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Submits the same character count times through the IME search action. It drains the looper
     * after each search so the search and any ad logic finish before the next.
     */
    private static void search(DictFragment dict, int count) {
        for (int i = 0; i < count; i++) {
            dict.searchBox.setText("永");
            dict.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ShadowLooper.idleMainLooper();
        }
    }

    private static boolean interstitialShown() {
        // Reads Robolectric's captured log for the tag. Once any message starting with showing is
        // logged, this stays true for the rest of the test.
        return ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.startsWith("showing"));
    }

    @Test
    public void adsStartWithConsentShowTheBannerAndAnInterstitialEveryTenthSearch() throws Exception {
        start();
        FrameLayout banner = activity.findViewById(R.id.activity_banner_ad_container);
        // The banner fills asynchronously, so the test waits until the container is both visible
        // and holds an ad child.
        AlbumAndWorksheetTest.waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() > 0);

        DictFragment dict = openDictionary();
        // Nine searches must not show the interstitial and the tenth must, which pins the interval
        // at exactly ten searches counted from this dictionary's first.
        search(dict, 9);
        assertFalse(interstitialShown());
        search(dict, 1);
        assertTrue(interstitialShown());
    }

    @Test
    public void aSubscriberSeesNoAds() throws Exception {
        // Registered before start so the purchase is already present when the app first queries
        // billing.
        BillingClient.addPurchaseForTesting(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productId\":\"premium_monthly\",\"purchaseState\":0,\"purchaseToken\":\"t1\",\"purchaseTime\":1}", ""));
        start();
        // Premium status arrives asynchronously; the extra looper drain lets the banner react to
        // it before it is checked.
        AlbumAndWorksheetTest.waitFor(() -> AdPolicy.isPremium(activity));
        ShadowLooper.idleMainLooper();
        FrameLayout banner = activity.findViewById(R.id.activity_banner_ad_container);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // Ten searches show an interstitial for an unpaid user, as the first test proves, so
        // seeing none here shows the subscription turns ads off.
        search(openDictionary(), 10);
        assertFalse(interstitialShown());
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheAppAndANewTokenIsStored() {
        start();
        // Posting notifications requires this runtime permission, so it is granted before the
        // message arrives.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The gcm.n extras carry the notification's title and body. word is a data extra that must
        // reach MainActivity through the notification's content intent.
        Intent message = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "今日一字").putExtra("gcm.n.body", "永字八法")
                .putExtra("word", "永");
        // The notification is read right after startCommand without waiting, so it must be posted
        // synchronously while the message is handled.
        Robolectric.buildService(AppFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("今日一字", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("永字八法", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("永", opens.getStringExtra("word"));

        // A new-token intent goes through the same service. The token must land under
        // registration_token in the firebase_messaging preferences.
        Robolectric.buildService(AppFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-2")).create().startCommand(0, 2);
        assertEquals("token-2", activity.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
                .getString("registration_token", null));
    }

    /** A legacy user database as an older version left it, with a bookmark and a search twice. */
    private static File placeLegacyDatabase(Context context) {
        // The file name and table layout are those the migration is expected to find.
        File file = context.getDatabasePath("jiyuzhaiapp15.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : new String[]{"dicthistory", "bshistory", "sshistory", "slshistory"}) {
            db.execSQL("CREATE TABLE " + table + " (keyword TEXT, ctime TEXT)");
        }
        db.execSQL("CREATE TABLE hshistory (hanzi TEXT, ctime TEXT)");
        db.execSQL("CREATE TABLE dictfavorite (thumbnail_url TEXT, image_url TEXT, word TEXT, desc TEXT, ctime TEXT)");
        db.execSQL("CREATE TABLE hfavorite (wid TEXT, hanzi TEXT, shujia TEXT, chaodai TEXT, lanrotia TEXT, imgurl TEXT, ctime TEXT)");
        db.execSQL("CREATE TABLE bfavorite (bid INTEGER, lanrotia TEXT, shujiaOrChaodai TEXT, shuti TEXT, pageCount INTEGER, ctime TEXT)");
        db.execSQL("CREATE TABLE bookmark (bid TEXT, shujia TEXT, lanrotia TEXT, pagecount INTEGER, pageindex INTEGER, ctime TEXT)");
        db.execSQL("CREATE TABLE bvhistory (bid TEXT, lanrotia TEXT, shujia TEXT, pageinfo TEXT, ctime TEXT)");
        db.execSQL("CREATE TABLE statistics (wid TEXT, linmo_count INTEGER)");
        // Two rows for one keyword with different times let the test check that the migration
        // keeps only the later one.
        db.execSQL("INSERT INTO dicthistory VALUES ('永', '2020-01-01 00:00:00'), ('永', '2021-01-01 00:00:00')");
        db.execSQL("INSERT INTO bookmark VALUES ('3', '王羲之', '兰亭序', 5, 2, '2021-01-01 00:00:00')");
        db.close();
        return file;
    }

    /** As a new process: the user database not yet used, so its first use runs the migration. */
    private static void newProcess() {
        // Both statics outlive the activity in the test JVM, so they are reset by hand. The open
        // instance is closed before being dropped so its file is released.
        if (SearchHistoryDatabase.instance != null) SearchHistoryDatabase.instance.close();
        SearchHistoryDatabase.instance = null;
        UserDatabase.isLoggedIn = false;
    }

    @Test
    public void legacyUserDataMovesIntoUserDbOnceOnFirstUse() throws Exception {
        start();
        File legacy = placeLegacyDatabase(activity);
        newProcess();
        // Tab 2 is Mine, and its row at index 1 opens the bookmarks screen, whose use of the user
        // database is what triggers the migration.
        main().showTab(2);
        ShadowLooper.idleMainLooper();
        ListView rows = ((MineFragment) main().getChildFragmentManager().findFragmentById(R.id.fragmentContainer))
                .requireView().findViewById(R.id.option_list);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, rows.getAdapter().getItemId(1));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BookmarkFragment);
        // Waits on an empty task submitted to databaseExecutor, so migration work queued there
        // ahead of it has had its turn before the checks.
        UserDatabase.databaseExecutor.submit(() -> { }).get();

        SearchHistoryDatabase database = SearchHistoryDatabase.getInstance();
        // Only one bookmark was placed, so exactly one is expected, and the duplicate search
        // history must collapse to its 2021 row.
        assertEquals(1, database.getBookmarks().size());
        assertEquals("兰亭序", ((bookmark.BookmarkItem) database.getBookmarks().get(0)).lanrotia);
        try (Cursor history = database.getReadableDatabase().rawQuery("SELECT ctime FROM dicthistory", null)) {
            assertEquals(1, history.getCount());
            history.moveToFirst();
            assertEquals("2021-01-01 00:00:00", history.getString(0));
        }
        assertFalse(legacy.exists());

        // A legacy file left over after the move is deleted, not copied again.
        database.getWritableDatabase().delete("bookmark", null, null);
        placeLegacyDatabase(activity);
        newProcess();
        database = SearchHistoryDatabase.getInstance();
        UserDatabase.databaseExecutor.submit(() -> { }).get();
        assertTrue(database.getBookmarks().isEmpty());
        assertFalse(legacy.exists());
    }
}
