/*
 * Places a local HttpServer in front of a StubServer; it fails the first request whose path ends
 * in s.php with HTTP 500 and forwards every other request unchanged. The app is pointed at the
 * front server, so the first test can check that a search still returns results after that
 * failure. The pageRequests counter is shared between the server's handler thread and the test
 * thread. The second test follows a result into the tracing screen and checks the grid style
 * chosen from that screen's toolbar.
 */
package com.norrofen.shufadaquan.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.linmo.DanziLinmoFragment;
import com.norrofen.shufadaquan.main.AlbumAndWorksheetTest;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.main.MainFragment;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufazidian.R;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The dictionary search from the Home search box, its fallback, and the tracing screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class DictSearchFlowTest {
    private StubServer stub;
    private HttpServer front;
    /** Dictionary page requests that reached the front server. */
    private final AtomicInteger pageRequests = new AtomicInteger();
    private MainActivity activity;

    /** The stand-in server behind a front one that fails the first dictionary page request. */
    @Before
    public void start() throws Exception {
        stub = StubServer.start(0);
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" handles every path.
        front.createContext("/", ex -> {
            // The body is read first so it can be forwarded below.
            byte[] body = ex.getRequestBody().readAllBytes();
            // getAndIncrement counts every s.php request, but only the one that returns 0 (the
            // first) fails.
            if (ex.getRequestURI().getPath().endsWith("s.php") && pageRequests.getAndIncrement() == 0) {
                // A length of -1 sends the status with no body.
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            // Path and query are replayed against the StubServer with the same method.
            HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            // Only Content-Type is copied from the incoming headers.
            c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            // HttpURLConnection throws from getInputStream for status 400 or above, so error
            // bodies are read from getErrorStream.
            byte[] answer = (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            // The backend's status and exact body length are passed through.
            ex.sendResponseHeaders(c.getResponseCode(), answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        front.start();
        System.setProperty("calligraphy.server", "http://127.0.0.1:" + front.getAddress().getPort());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        System.clearProperty("calligraphy.server");
        front.stop(0);
        stub.stop();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Searches 永 from the Home search box; the failed dictionary page hands over to the second provider. */
    private DictTabFragment search() throws InterruptedException {
        MainFragment main = (MainFragment) top();
        HomeFragment home = (HomeFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        home.requireView().findViewById(R.id.searchBox).performClick();
        ShadowLooper.idleMainLooper();
        DictFragment dict = (DictFragment) top();
        dict.searchBox.setText("永");
        dict.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        DictTabFragment tab = dict.getCurrentTabFragment();
        AlbumAndWorksheetTest.waitFor(() -> !tab.results.isEmpty());
        return tab;
    }

    @Test
    public void searchFallsBackToTheSecondProviderWhenTheDictionaryPageFails() throws Exception {
        DictTabFragment tab = search();
        // Two s.php requests: the one that failed and one more after it.
        assertEquals(2, pageRequests.get());
        assertEquals("永", ((DictWordInfo) tab.results.get(0)).getWord());
    }

    @Test
    public void tracingGridStyleChosenFromItsOwnToolbarIsDrawnAndStored() throws Exception {
        DictTabFragment tab = search();
        // Measured and laid out so the first result has a bound view holder to click.
        tab.resultGrid.measure(1080, 1920);
        tab.resultGrid.layout(0, 0, 1080, 1920);
        tab.resultGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        top().requireView().findViewById(R.id.dict_menu_linmo).performClick();
        ShadowLooper.idleMainLooper();
        DanziLinmoFragment linmo = (DanziLinmoFragment) top();
        // The toolbar menu is inflated asynchronously, so this waits until its tian item exists.
        AlbumAndWorksheetTest.waitFor(() -> linmo.toolbar.getMenu().findItem(R.id.tian) != null);

        assertTrue(linmo.toolbar.getMenu().performIdentifierAction(R.id.tian, 0));
        assertEquals(R.drawable.tianzige, shadowOf(linmo.gridImage.getDrawable()).getCreatedFromResId());
        // The tian style is stored as 2 under grid_style in the default preferences; the -1
        // default would expose a missing key.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("grid_style", -1));
    }
}
