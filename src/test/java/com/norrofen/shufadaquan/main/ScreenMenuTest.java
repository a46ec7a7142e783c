/*
 * Checks that toolbar menus on pushed screens act, and that going back logs the screen it reveals.
 * start() builds MainActivity and keeps MainFragment, the screen the tests return to. top() gives
 * the fragment filling the activity container, and clickPositive confirms the latest AlertDialog
 * and runs the result. One test seeds a row in the bookmark table, deletes all through the menu
 * and returns by the navigation button. The other reaches the subscription page from a brush in
 * writing practice and presses back.
 */
package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrofen.shufadaquan.bookmark.BookmarkFragment;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.mine.MineFragment;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.writing.WritingPracticeFragment;
import database.SearchHistoryDatabase;

/** Menus on the screens' own toolbars, and the screen name logged on going back. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMenuTest {
    private MainActivity activity;
    private MainFragment main;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main = (MainFragment) top();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button, so its effects are visible to the next assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deleteAllFromTheBookmarksToolbarEmptiesTheList() {
        ContentValues row = new ContentValues();
        row.put("bid", "1");
        row.put("shujia", "颜真卿");
        row.put("lanrotia", "多宝塔碑");
        row.put("pagecount", 3);
        row.put("pageindex", 2);
        row.put("ctime", "2026-01-01 00:00:00");
        // Written straight into the bookmark table with its column names, so the list starts with
        // exactly this one row.
        SearchHistoryDatabase.getInstance().getWritableDatabase().insert("bookmark", null, row);
        main.showTab(2);
        ShadowLooper.idleMainLooper();
        ListView rows = ((MineFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer))
                .requireView().findViewById(R.id.option_list);
        // Position 1 of the Mine list opens bookmarks, as the cast at 558 requires.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, rows.getAdapter().getItemId(1));
        ShadowLooper.idleMainLooper();
        BookmarkFragment bookmarks = (BookmarkFragment) top();
        ListView list = bookmarks.requireView().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        // Returns true only when the toolbar menu handled the item; the confirmation dialog
        // follows.
        assertTrue(bookmarks.toolbar.getMenu().performIdentifierAction(R.id.action_bookmark_deleteall, 0));
        clickPositive();
        assertEquals(0, list.getAdapter().getCount());
        // Both the on-screen list and the table are empty.
        assertTrue(SearchHistoryDatabase.getInstance().isTableEmpty("bookmark"));

        // The navigation button, taken over by the action bar, still goes back.
        for (int i = 0; i < bookmarks.toolbar.getChildCount(); i++) {
            View child = bookmarks.toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertSame(main, top());
    }

    @Test
    public void goingBackFromTheSubscriptionPageToWritingPracticeLogsItsName() {
        HomeFragment home = (HomeFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        home.requireView().findViewById(R.id.home_featured_practice).performClick();
        ShadowLooper.idleMainLooper();
        WritingPracticeFragment practice = (WritingPracticeFragment) top();
        practice.requireView().findViewById(R.id.writing_btn_settings).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<View> locked = new ArrayList<>();
        // Finds the brush whose label is at index FREE_BRUSHES by its visible text; clicking it
        // raises a dialog whose positive button leads to BuyFragment.
        practice.root.findViewsWithText(locked, practice.getString(WritingPracticeFragment.brushLabelIds[WritingPracticeFragment.FREE_BRUSHES]),
                View.FIND_VIEWS_WITH_TEXT);
        locked.get(0).performClick();
        ShadowLooper.idleMainLooper();
        clickPositive();
        assertTrue(top() instanceof BuyFragment);

        // Cleared so only events logged after going back count.
        ShadowLog.clear();
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertSame(practice, top());
        // Going back must log a screen_view naming writing practice, the screen revealed.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event screen_view") && log.msg.contains("screen_name=writing_practice")));
    }
}
