/*
 * Launches MainActivity under Robolectric before each test. It checks that the app starts on Home
 * with its card grids, that each card and each Mine row pushes the expected screen over the tabs,
 * and that Back returns to the tabs. MainFragment occupies the activity container and shows the
 * current tab in its own child container; tab reads that child container and top reads the
 * activity one. opensAndReturns drives each round trip and relies on the main looper being drained
 * after both the click and Back.
 */
package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norrofen.shufadaquan.about.AboutFragment;
import com.norrofen.shufadaquan.bookmark.BookmarkFragment;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.external_site.HandianFragment;
import com.norrofen.shufadaquan.external_site.ShicimingjuFragment;
import com.norrofen.shufadaquan.external_site.ShufaxinshangFragment;
import com.norrofen.shufadaquan.external_site.ZiyuanFragment;
import com.norrofen.shufadaquan.favorite.FavoriteFragment;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.mine.MineFragment;
import com.norrofen.shufadaquan.mine.privacy.PrivacyFragment;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufadaquan.video.VideoSetFragment;
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;
import com.norrofen.shufazidian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.copybook.CopybookGeneratorFragment;
import app.writing.WritingPracticeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MainActivity activity;
    private MainFragment main;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment tab() {
        return main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks, checks that the screen opened over the tabs, then goes back to them. */
    private void opensAndReturns(Runnable click, Class<? extends Fragment> screen) {
        // Idling the looper commits the fragment transaction; without it top would still return
        // MainFragment.
        click.run();
        ShadowLooper.idleMainLooper();
        assertEquals(screen, top().getClass());
        // A non-null view shows the screen went through view creation and was not only registered.
        assertNotNull(top().getView());
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back must pop the screen and bring back the same MainFragment instance, not a recreated
        // one.
        assertSame(main, top());
    }

    @Test
    public void startsToHomeAndEachCardOpensItsScreen() {
        HomeFragment home = (HomeFragment) tab();
        View view = home.requireView();
        ViewGroup common = view.findViewById(R.id.home_common_grid);
        ViewGroup more = view.findViewById(R.id.home_more_grid);
        // These counts fix the card indexes used below: three common cards and seven more cards.
        assertEquals(3, common.getChildCount());
        assertEquals(7, more.getChildCount());

        opensAndReturns(() -> view.findViewById(R.id.searchBox).performClick(), DictFragment.class);
        opensAndReturns(() -> view.findViewById(R.id.home_featured_practice).performClick(), WritingPracticeFragment.class);
        // The featured practice button and the first common card lead to the same screen.
        opensAndReturns(() -> common.getChildAt(0).performClick(), WritingPracticeFragment.class);
        opensAndReturns(() -> common.getChildAt(2).performClick(), SealScriptFragment.class);
        // Listed in the order of the more grid's children, so the card at index i must open
        // moreScreens[i].
        Class<?>[] moreScreens = {CopybookGeneratorFragment.class, ArtSignatureFragment.class, HandianFragment.class,
                VideoSetFragment.class, ShufaxinshangFragment.class, ShicimingjuFragment.class, ZiyuanFragment.class};
        for (int i = 0; i < moreScreens.length; i++) {
            View card = more.getChildAt(i);
            opensAndReturns(card::performClick, moreScreens[i].asSubclass(Fragment.class));
        }
    }

    @Test
    public void continuousWritingAsksAnUnpaidUserToUpgrade() {
        ViewGroup common = ((HomeFragment) tab()).requireView().findViewById(R.id.home_common_grid);
        // The second common card is left out of the grid test: for an unpaid user it raises a
        // dialog and MainFragment stays on top.
        common.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertSame(main, top());
    }

    @Test
    public void tabsShowCopybooksAndMineWhoseRowsOpenTheirScreens() {
        main.showTab(1);
        ShadowLooper.idleMainLooper();
        assertTrue(tab() instanceof LanrotiaFragment);

        main.showTab(2);
        ShadowLooper.idleMainLooper();
        MineFragment mine = (MineFragment) tab();
        ListView rows = mine.requireView().findViewById(R.id.option_list);
        // The entry at index 5 is null and the loop skips it, so that row is not checked here.
        Class<?>[] screens = {BuyFragment.class, BookmarkFragment.class, FavoriteFragment.class,
                FeedbackFragment.class, PrivacyFragment.class, null, AboutFragment.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            final int position = i;
            opensAndReturns(() -> rows.performItemClick(rows.getAdapter().getView(position, null, rows), position,
                    rows.getAdapter().getItemId(position)), screens[i].asSubclass(Fragment.class));
        }
        FragmentManager fm = main.getChildFragmentManager();
        // After moving to Mine, the copybooks tab is still registered under its tag, so switching
        // tabs keeps earlier tab fragments in the child manager.
        assertNotNull(fm.findFragmentByTag("tab_copybooks"));
    }
}
