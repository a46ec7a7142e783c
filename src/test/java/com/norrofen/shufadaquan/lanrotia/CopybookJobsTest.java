/*
 * Walks the Copybooks tab, a copybook's description page and reader, favourite copybooks and
 * bookmarks through the real MainActivity, backed by a StubServer named in the calligraphy.server
 * property. Bookmark and favourite rows persist in the shared user.db, so those tables are emptied
 * before and after each test. The helpers chain: copybooks() opens tab 1 and waits for its four
 * entries, description() clicks one of them, and mineRow() opens a Mine option whose screen then
 * becomes top(). Lists are measured and laid out by hand so their rows can be clicked, and every
 * action is followed by a looper idle.
 */
package com.norrofen.shufadaquan.lanrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.shufadaquan.bookmark.BookmarkFragment;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufadaquan.favorite.FavoriteFragment;
import com.norrofen.shufadaquan.favorite.LanrotiaFavoriteFragment;
import com.norrofen.shufadaquan.main.AlbumAndWorksheetTest;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.main.MainFragment;
import com.norrofen.shufadaquan.mine.MineFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import database.SearchHistoryDatabase;
import stubserver.StubServer;

/** The Copybooks tab, a copybook's description and reader, favourite copybooks and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class CopybookJobsTest {
    private StubServer server;
    private MainActivity activity;
    private MainFragment main;

    @Before
    public void start() throws Exception {
        // Running the cleanup at start as well also removes rows left behind by a test that failed
        // before its own @After ran.
        clearUserRows();
        server = StubServer.start(0);
        System.setProperty("calligraphy.server", server.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main = (MainFragment) top();
    }

    /** user.db outlives a test (one open instance per process): each test starts and ends without these rows. */
    @After
    public void clearUserRows() {
        for (String table : new String[] {"bookmark", "bfavorite"}) {
            // A null where clause deletes every row in the table.
            SearchHistoryDatabase.getInstance().getWritableDatabase().delete(table, null, null);
        }
    }

    @After
    public void stop() {
        // Cleared so that later tests do not inherit this server address.
        System.clearProperty("calligraphy.server");
        server.stop();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int count(String sql, String... args) {
        // longForQuery returns the first column of the first row, here the count.
        return (int) android.database.DatabaseUtils.longForQuery(SearchHistoryDatabase.getInstance().getReadableDatabase(), sql, args);
    }

    private static View item(RecyclerView list, int position) {
        // Plain ints act as UNSPECIFIED measure specs; the layout binds holders, so the lookup is
        // not null for visible positions.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    /** The Copybooks tab, once its first script's copybooks are listed. */
    private LanrotiaFragment copybooks() throws InterruptedException {
        main.showTab(1);
        ShadowLooper.idleMainLooper();
        LanrotiaFragment tab = (LanrotiaFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The first script's copybooks load asynchronously; the test data has four of them.
        AlbumAndWorksheetTest.waitFor(() -> tab.items.size() == 4);
        return tab;
    }

    private LanrotiaDescFragment description(int position) throws InterruptedException {
        click(item(copybooks().grid, position));
        return (LanrotiaDescFragment) top();
    }

    /**
     * The text last set on the reader's TextSwitcher. Robolectric's ShadowViewAnimator keeps its
     * own displayed index, so the switcher's next view (the one setText fills) is always child 1.
     */
    private static String shiwen(LanrotiaViewPagerFragment reader) {
        return ((TextView) reader.shiwen.getChildAt(1)).getText().toString();
    }

    /** Mine row at position (1 bookmarks, 2 favourites). */
    private Fragment mineRow(int position) {
        main.showTab(2);
        ShadowLooper.idleMainLooper();
        ListView rows = ((MineFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer))
                .requireView().findViewById(R.id.option_list);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
        return top();
    }

    @Test
    public void copybooksAreListedByScriptWithCoversAndLaterOnesUnlockByAdOrOfferTheSubscription() throws Exception {
        LanrotiaFragment tab = copybooks();
        // There is one tab per entry in SHUTI_CODES.
        assertEquals(LanrotiaFragment.SHUTI_CODES.length, tab.tabLayout.getTabCount());
        assertEquals("多宝塔碑", ((LanrotiaInfo) tab.items.get(0)).getName());
        View first = item(tab.grid, 0);
        AlbumAndWorksheetTest.waitFor(() -> ((android.widget.ImageView) first.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        // The first copybook is open and the fourth carries a lock mark.
        assertEquals(View.GONE, first.findViewById(R.id.lock_mark).getVisibility());
        View fourth = item(tab.grid, 3);
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.lock_mark).getVisibility());

        click(fourth);
        // The positive button of the lock dialog leads to the subscription screen.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(top() instanceof BuyFragment);
        back();

        click(item(tab.grid, 3));
        // The neutral button unlocks by ad and then opens that same copybook's description.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        AlbumAndWorksheetTest.waitFor(() -> top() instanceof LanrotiaDescFragment);
        LanrotiaInfo unlocked = (LanrotiaInfo) tab.items.get(3);
        assertEquals(unlocked.getId(), ((LanrotiaDescFragment) top()).lanrotiaInfo.getId());
        back();
        // After returning, the grid is laid out again and the fourth entry no longer shows the
        // lock.
        assertEquals(View.GONE, item(tab.grid, 3).findViewById(R.id.lock_mark).getVisibility());

        tab.tabLayout.getTabAt(1).select();
        // Selecting the second script reloads the grid with that script's two copybooks.
        AlbumAndWorksheetTest.waitFor(() -> tab.items.size() == 2 && "兰亭序".equals(((LanrotiaInfo) tab.items.get(0)).getName()));
    }

    @Test
    public void theDescriptionShowsCoverSummaryAndPagesAndFavouritesACopybookOnce() throws Exception {
        LanrotiaDescFragment desc = description(0);
        View view = desc.requireView();
        // The summary joins dynasty, author and title with dashes.
        assertEquals("唐—颜真卿—多宝塔碑", ((TextView) view.findViewById(R.id.lanrotia_summary)).getText().toString());
        assertEquals(4, ((RecyclerView) view.findViewById(R.id.page_id)).getAdapter().getItemCount());
        // The cover fades in from the network, or shows straight from Glide's memory when the
        // fetched copybook binds the views again after the first load finished.
        AlbumAndWorksheetTest.waitFor(() -> {
            Drawable cover = ((android.widget.ImageView) view.findViewById(R.id.lanrotia_image)).getDrawable();
            return cover instanceof TransitionDrawable || cover instanceof BitmapDrawable;
        });

        // Favouriting twice reports added, then already exists, and leaves exactly one row for bid
        // 1.
        assertTrue(desc.toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0));
        assertEquals(activity.getString(R.string.lanrotia_favorite_added), ShadowToast.getTextOfLatestToast());
        assertTrue(desc.toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0));
        assertEquals(activity.getString(R.string.lanrotia_favorite_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT count(*) FROM bfavorite WHERE bid = 1"));
    }

    @Test
    public void theReaderTurnsPagesWithTheirTextAndBookmarksSharesAndSavesAPage() throws Exception {
        LanrotiaDescFragment desc = description(0);
        // Tapping the second page thumbnail opens the reader at page 2 of 4 along with that page's
        // text.
        click(item(desc.requireView().findViewById(R.id.page_id), 1));
        LanrotiaViewPagerFragment reader = (LanrotiaViewPagerFragment) top();
        assertEquals("2/4", reader.pageNumText.getText().toString());
        assertEquals("南阳岑勋撰朝议郎判尚书武部员外郎", shiwen(reader));

        ((ViewPager) reader.requireView().findViewById(R.id.viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/4", reader.pageNumText.getText().toString());
        assertEquals("琅邪颜真卿书朝散大夫检校尚书都官郎中", shiwen(reader));
        // Sharing and saving both need the current page's bitmap, so this waits until it has
        // loaded.
        AlbumAndWorksheetTest.waitFor(() -> ((LanrotiaPageFragment) reader.viewpagerAdapter.page).imageView.getDrawable() instanceof BitmapDrawable);

        click(reader.requireView().findViewById(R.id.option_menu_button));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().performIdentifierAction(R.id.menu_add_bookmark, 0));
        // The third page (adapter position 2) is stored as pageindex 3, and bid is stored as text.
        assertEquals(1, count("SELECT count(*) FROM bookmark WHERE bid = '1' AND pageindex = 3"));

        assertTrue(popup.getMenu().performIdentifierAction(R.id.menu_share_image, 0));
        // Sharing starts a chooser that wraps an ACTION_SEND whose EXTRA_STREAM must open as
        // readable content.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(activity.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));

        assertTrue(popup.getMenu().performIdentifierAction(R.id.menu_save_image, 0));
        // Saving writes one file under Pictures in the app-named folder.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void aFavouriteCopybookOpensAndTheToolbarDeletesThemAll() throws Exception {
        // The second copybook, id 2, is favourited from its description.
        description(1).toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        back();
        FavoriteFragment favourites = (FavoriteFragment) mineRow(2);
        // Page 1 of the favourites pager holds the copybook list.
        favourites.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        LanrotiaFavoriteFragment copybooks = (LanrotiaFavoriteFragment) favourites.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LanrotiaFavoriteFragment).findFirst().get();
        ListView list = copybooks.listView;
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlbumAndWorksheetTest.waitFor(() -> top() instanceof LanrotiaDescFragment);
        assertEquals(2, ((LanrotiaDescFragment) top()).lanrotiaInfo.getId());
        back();
        // Back from the description returns to the same favourites instance.
        assertSame(favourites, top());

        assertTrue(favourites.toolbar.getMenu().performIdentifierAction(R.id.action_favorite_deleteall, 0));
        // Delete-all asks for confirmation; the positive button empties both the list and the
        // table.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, count("SELECT count(*) FROM bfavorite"));
    }

    @Test
    public void aBookmarkOpensItsPageAndALongPressDeletesIt() throws Exception {
        // Two bookmarks are inserted for copybook 3, on pages 2 and 3.
        for (int page = 2; page <= 3; page++) {
            ContentValues row = new ContentValues();
            row.put("bid", "3");
            row.put("shujia", "王羲之");
            row.put("lanrotia", "兰亭序");
            row.put("pagecount", 4);
            row.put("pageindex", page);
            row.put("ctime", "2026-01-0" + page + " 00:00:00");
            SearchHistoryDatabase.getInstance().getWritableDatabase().insert("bookmark", null, row);
        }
        BookmarkFragment bookmarks = (BookmarkFragment) mineRow(1);
        ListView list = bookmarks.requireView().findViewById(R.id.listView);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getCount());
        // The first listed row is the page-3 bookmark, so the reader opens at 3/4.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlbumAndWorksheetTest.waitFor(() -> top() instanceof LanrotiaViewPagerFragment);
        assertEquals("3/4", ((LanrotiaViewPagerFragment) top()).pageNumText.getText().toString());
        back();

        // The long-press menu appears as a platform android.app.AlertDialog, not the androidx one,
        // and its first item deletes.
        assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
        ShadowLooper.idleMainLooper();
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        // Only the long-pressed page-3 bookmark is removed; the page-2 bookmark stays.
        assertEquals(0, count("SELECT count(*) FROM bookmark WHERE bid = '3' AND pageindex = 3"));
        assertEquals(1, count("SELECT count(*) FROM bookmark WHERE bid = '3' AND pageindex = 2"));
    }
}
