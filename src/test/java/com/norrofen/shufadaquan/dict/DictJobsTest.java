/*
 * Exercises the app's character dictionary end to end under Robolectric, against a local stub
 * server that stands in for the calligraphy backend. Each test opens the search screen from the
 * home tab and submits words through the keyboard search action. It then waits for results on the
 * current tab and checks the viewer, the toasts, and the rows written to the shared user database.
 * Setup clears the favourite and history tables, starts the server and publishes its address in a
 * system property before the activity is built. Teardown clears the rows again, removes the
 * property and stops the server.
 */
package com.norrofen.shufadaquan.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.shufadaquan.favorite.DictFavoriteFragment;
import com.norrofen.shufadaquan.favorite.FavoriteFragment;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.main.AlbumAndWorksheetTest;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.main.MainFragment;
import com.norrofen.shufadaquan.mine.MineFragment;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufazidian.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import database.SearchHistoryDatabase;
import stubserver.StubServer;

/** Character search, the result viewer and the favourite characters, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DictJobsTest {
    private StubServer server;
    private MainActivity activity;
    private MainFragment main;

    @Before
    public void start() throws Exception {
        // The database instance lives for the whole process, so rows left by any earlier test are
        // removed before this one starts.
        clearUserRows();
        server = StubServer.start(0);
        // The property is set before the activity is built, so it is already in place for anything
        // created during setup.
        System.setProperty("calligraphy.server", server.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the fragment transactions posted during setup; without this, top() would not yet
        // find the main fragment.
        ShadowLooper.idleMainLooper();
        main = (MainFragment) top();
    }

    /** user.db outlives a test (one open instance per process): each test starts and ends without these rows. */
    @After
    public void clearUserRows() {
        // Only these two tables are emptied; every other table in the database is left as it is.
        for (String table : new String[] {"dictfavorite", "dicthistory"}) {
            SearchHistoryDatabase.getInstance().getWritableDatabase().delete(table, null, null);
        }
    }

    @After
    public void stop() {
        // Clearing the property keeps a later test from picking up the address of a server that
        // has stopped.
        System.clearProperty("calligraphy.server");
        server.stop();
    }

    private Fragment top() {
        // After each navigation step, the activity's container holds the screen that was just
        // opened, so this is how tests reach the new page.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private DictFragment openSearch() {
        // Assumes the home tab is the one showing, which holds right after setup and after
        // returning with back.
        HomeFragment home = (HomeFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        home.requireView().findViewById(R.id.searchBox).performClick();
        ShadowLooper.idleMainLooper();
        return (DictFragment) top();
    }

    private static void submit(DictFragment dict, String text) {
        // Setting the text and firing the search action copies what the keyboard does; network
        // results arrive later, so callers still poll with waitFor.
        dict.searchBox.setText(text);
        dict.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private static int count(String sql, String... args) {
        // longForQuery returns the first column of the first row, here a count(*), narrowed to
        // int.
        return (int) android.database.DatabaseUtils.longForQuery(SearchHistoryDatabase.getInstance().getReadableDatabase(), sql, args);
    }

    private void clickResult(RecyclerView grid, int position) {
        // A RecyclerView under Robolectric has no bound view holders until it is measured and laid
        // out, so findViewHolderForAdapterPosition would return null; the sizes are those of a
        // phone-sized screen.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTraditionalWordIsSearchedSimplifiedInTheCurrentTabAndKeptAsAHistoryTag() throws Exception {
        DictFragment dict = openSearch();
        // Selects the second tab, whose sort code the reopened screen later reports as "8"; that
        // code also appears in the image path.
        dict.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        submit(dict, "書");
        DictTabFragment tab = dict.getCurrentTabFragment();
        AlbumAndWorksheetTest.waitFor(() -> !tab.results.isEmpty());
        DictWordInfo first = (DictWordInfo) tab.results.get(0);
        assertEquals("书", first.getWord());
        // 4e66 is the hex code point of 书, so the image path is built from the simplified form
        // rather than the typed traditional one.
        assertTrue(first.getImageUrl(), first.getImageUrl().contains("/dict/8/4e66/"));
        // History also stores the simplified keyword, and stores it once.
        assertEquals(1, count("SELECT count(*) FROM dicthistory WHERE keyword = ?", "书"));

        // Going back and opening the search again builds a fresh screen, which restores the last
        // tab and shows the saved keyword as the first tag.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        DictTabFragment reopened = openSearch().getCurrentTabFragment();
        assertEquals("8", reopened.sortCode);
        TextView tag = (TextView) reopened.historyFlow.getChildAt(0);
        assertEquals("书", tag.getText().toString());
        // The tags' flow wraps its one row (the tag and its 15px bottom margin), not the whole page.
        assertEquals(tag.getHeight() + 15, reopened.historyFlow.getHeight());
    }

    @Test
    public void emptyOrNonChineseInputIsRefusedWithAMessage() {
        DictFragment dict = openSearch();
        // Empty input and Latin-only input each get their own message.
        submit(dict, "");
        assertEquals(activity.getString(R.string.please_input_something), ShadowToast.getTextOfLatestToast());
        submit(dict, "abc");
        assertEquals(activity.getString(R.string.please_input_chinese), ShadowToast.getTextOfLatestToast());
        // Neither refused input is recorded as submitted or sent to the tab as a query.
        assertEquals("", dict.submittedWord);
        assertNull(dict.getCurrentTabFragment().lastQuery);
    }

    @Test
    public void aWordNotFoundIsReportedToTheServer() throws Exception {
        DictFragment dict = openSearch();
        submit(dict, "龍");
        String notFound = activity.getString(R.string.not_found);
        AlbumAndWorksheetTest.waitFor(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        // A one-element array lets the polling lambda hand the last body it read back to the final
        // assertion.
        String[] stored = {""};
        AlbumAndWorksheetTest.waitFor(() -> {
            // The stub server exposes the reported missing word at this path; it is polled because
            // the report is sent asynchronously after the not-found toast.
            try (InputStream in = new URL(server.baseUrl() + "/_stored/missing-word").openStream()) {
                stored[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return stored[0].contains("龙");
        });
        // The body holds a JSON string nested inside JSON, so its quotes arrive escaped; this
        // checks that the default tab's sort code 9 was sent as shuti.
        assertTrue(stored[0], stored[0].contains("shuti\\\":\\\"9"));
    }

    @Test
    public void theViewerSwipesSavesFavouritesFlipsAndResizes() throws Exception {
        DictFragment dict = openSearch();
        submit(dict, "永");
        DictTabFragment tab = dict.getCurrentTabFragment();
        AlbumAndWorksheetTest.waitFor(() -> !tab.results.isEmpty());
        clickResult(tab.resultGrid, 0);
        DictViewPagerFragment viewer = (DictViewPagerFragment) top();
        View view = viewer.requireView();
        // The stub server returns three results for 永, and the viewer opens at the tapped one, the
        // first.
        assertEquals("1/3", viewer.pageInfoView.getText().toString());

        ((ViewPager) view.findViewById(R.id.danzi_viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", viewer.pageInfoView.getText().toString());
        DictWordInfo second = (DictWordInfo) tab.results.get(1);
        // A swipe updates both the viewer's current word and the detail fragment to the second
        // result.
        assertEquals(second.getImageUrl(), viewer.currentWord.getImageUrl());
        WordDetailFragment detail = viewer.detailFragment;
        assertEquals(second.getImageUrl(), detail.imageItem.getImageUrl());
        // Flipping and actual size depend on the loaded bitmap and a laid-out view, so the test
        // waits for both before pressing those buttons.
        AlbumAndWorksheetTest.waitFor(() -> detail.imageView.getDrawable() instanceof BitmapDrawable && detail.imageView.getWidth() > 0);

        // The favourite button toggles: the first press inserts a row keyed by the thumbnail URL,
        // and the second press removes it.
        view.findViewById(R.id.dict_menu_favorite).performClick();
        assertEquals(1, count("SELECT count(*) FROM dictfavorite WHERE thumbnail_url = ?", second.getThumbnailUrl()));
        view.findViewById(R.id.dict_menu_favorite).performClick();
        assertEquals(0, count("SELECT count(*) FROM dictfavorite WHERE thumbnail_url = ?", second.getThumbnailUrl()));

        view.findViewById(R.id.dict_menu_flip).performClick();
        // Idles for one second so the flip animation can reach its end at 180 degrees.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(180f, detail.imageView.getRotationY(), 0.01f);

        // Each press of this button swaps its content description between the two size modes;
        // after the first, the image width equals the bitmap's own width.
        view.findViewById(R.id.dict_menu_actual_size).performClick();
        assertEquals(detail.imageView.getDrawable().getIntrinsicWidth(), detail.imageView.getLayoutParams().width);
        assertEquals(activity.getString(R.string.image_desc_fit_screen), viewer.actualSizeButton.getContentDescription());
        view.findViewById(R.id.dict_menu_actual_size).performClick();
        assertTrue(detail.isActualSize);
        assertEquals(activity.getString(R.string.image_desc_actual_size), viewer.actualSizeButton.getContentDescription());

        view.findViewById(R.id.dict_menu_save).performClick();
        ShadowLooper.idleMainLooper();
        // Saved images go into a folder named after the app inside the public Pictures directory,
        // which is expected to start empty here.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file is encoded as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void aFavouriteCharacterIsListedUnderMineFavouritesAndOpens() {
        // Inserts the row directly, the same way the viewer's favourite button would, so that only
        // the listing path is under test.
        ContentValues row = new ContentValues();
        row.put("word", "永");
        row.put("desc", "唐 · 颜真卿 · 多宝塔碑");
        row.put("image_url", server.baseUrl() + "/dict/9/6c38/1.jpg");
        row.put("thumbnail_url", server.baseUrl() + "/dict/9/6c38/1s.jpg");
        row.put("ctime", "2026-01-01 00:00:00");
        SearchHistoryDatabase.getInstance().getWritableDatabase().insert("dictfavorite", null, row);
        // Tab 2 is the Mine page, and item 2 of its option list opens the favourites screen.
        main.showTab(2);
        ShadowLooper.idleMainLooper();
        ListView rows = ((MineFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer))
                .requireView().findViewById(R.id.option_list);
        // performItemClick needs a row view, so the adapter builds one for position 2.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, rows.getAdapter().getItemId(2));
        ShadowLooper.idleMainLooper();
        FavoriteFragment favourites = (FavoriteFragment) top();
        // The favourites screen hosts several child pages; this picks the one listing characters.
        DictFavoriteFragment characters = (DictFavoriteFragment) favourites.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DictFavoriteFragment).findFirst().get();
        assertEquals(1, characters.dataList.size());
        assertEquals(View.VISIBLE, characters.recyclerView.getVisibility());

        clickResult(characters.recyclerView, 0);
        DictViewPagerFragment viewer = (DictViewPagerFragment) top();
        assertEquals("永", ((TextView) viewer.requireView().findViewById(R.id.page_title)).getText().toString());
        // The viewer pages over the favourite list, which holds the single inserted row.
        assertEquals("1/1", viewer.pageInfoView.getText().toString());
    }
}
