/*
 * Checks that the first start of MainActivity sends one install report to a local StubServer, and
 * that running report task kind 12 again sends none. startServer sets the server address as a
 * system property before the application starts. stored() reads back what the server kept through
 * its /_stored/ path, and MineJobsTest reuses it.
 */
package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callbacks.ProxyCallbacks;
import app.network.ServiceLocator;
import app.tasks.ExecutorTask;
import notification.NotificationParams;
import stubserver.StubServer;

/** The start-up install report (MyApplication, ExecutorTask kind 12). */
@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {
    private static StubServer server;

    /**
     * MyApplication runs before a test method, so the server setting is made here. The local
     * storage singletons are dropped so that this start reads the new application's preferences,
     * as a newly installed app does.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl carries the chosen one.
        server = StubServer.start(0);
        System.setProperty(ServiceLocator.SERVER_PROPERTY, server.baseUrl());
        ProxyCallbacks.sharedInstance = null;
        NotificationParams.sharedInstance = null;
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServiceLocator.SERVER_PROPERTY);
        server.stop();
    }

    /** What the server stored under kind, as its JSON answer. */
    static String stored(StubServer server, String kind) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/_stored/" + kind).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int installReports() throws Exception {
        // The limit of -1 keeps trailing empty pieces, so pieces minus one counts every match,
        // even one at the very end: "a common/install b common/install" splits into 3 pieces,
        // giving 2.
        return stored(server, "install").split("common/install", -1).length - 1;
    }

    @Test
    public void theFirstStartReportsTheInstallOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app sets the installed preference once the report is done, so counting before that
        // could miss it.
        AlbumAndWorksheetTest.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("installed", false));
        assertEquals(1, installReports());
        // The report carries the channel string the test expects.
        assertTrue(stored(server, "install").contains("Googleplay"));

        new ExecutorTask(MyApplication.getInstance(), 12).run();
        // Gives any request from the second run time to reach the server before counting; a second
        // report would make the count 2.
        Thread.sleep(500);
        assertEquals(1, installReports());
    }
}
