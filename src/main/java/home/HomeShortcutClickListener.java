/*
 * Handles taps on the home screen's shortcuts and feature cards, choosing by index which fragment
 * to open through HomeFragment.navigateTo. Most branches first log the feature and its entry
 * point, and the web-site entries pass a bundle built by buildWebBundle from a title string and a
 * URL. Index 3 gates continuous writing behind a subscription dialog unless the user has full
 * access, wiring HomeDelayedAction for the purchase path and a HomeRewardedAction for the rewarded
 * path.
 */
package home;

import android.os.Bundle;
import android.view.View;

import app.writing.ActivityHost;
import app.writing.WritingPracticeFragment;

import app.brush.ContinuousWritingFragment;
import app.copybook.CopybookGeneratorFragment;

import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.external_site.HandianFragment;
import com.norrofen.shufadaquan.external_site.ShicimingjuFragment;
import com.norrofen.shufadaquan.external_site.ShufaxinshangFragment;
import com.norrofen.shufadaquan.external_site.ZiyuanFragment;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufadaquan.video.VideoSetFragment;
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;
import com.norrofen.shufazidian.R;

import download.AdPolicy;

import ui.AdSizeFactory;

public final class HomeShortcutClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick; values from 0 to 10 have their own case, and every other
     * value falls to the character-origin page.
     */
    public final int index;
    public final HomeFragment homeFragment;

        public HomeShortcutClickListener(HomeFragment fragment, int value) {
            index = value;
            homeFragment = fragment;
        }

        @Override
        public final void onClick(View v)
        {
            switch (index) {
        case 0:
            // Indices 0 and 2 open the same writing-practice screen and differ only in the logged
            // source, shortcut versus featured_card.
            homeFragment.logFeatureSelected("writing_practice", "shortcut");
            homeFragment.navigateTo(new WritingPracticeFragment());
            return;
        case 1:
            // The dictionary is the only branch that logs no feature selection.
            DictFragment df = new DictFragment();
            homeFragment.navigateTo(df);
            return;
        case 2:
            homeFragment.logFeatureSelected("writing_practice", "featured_card");
            homeFragment.navigateTo(new WritingPracticeFragment());
            return;
        case 3:
            homeFragment.logFeatureSelected("continuous_creation", "shortcut");
            // The lock applies only when the activity is an ActivityHost and AdPolicy reports no
            // full access; an activity that is not an ActivityHost goes straight to continuous
            // writing through the else branch.
            if (homeFragment.getActivity() instanceof ActivityHost
                    && !AdPolicy.hasFullAccess(
                    ((MainActivity) homeFragment.requireActivity()))) {
                // The localized menu name is substituted into the dialog message's format
                // argument.
                final String menuName = homeFragment.getString(R.string.cw_continuous_experiment_menu);
                homeFragment.logCreationEntry("locked_feature");
                // Null when the activity is not an ActivityHost, which turns off the rewarded
                // option below.
                ActivityHost host =
                        homeFragment.getActivity() instanceof ActivityHost
                                ? (ActivityHost) homeFragment.requireActivity()
                                : null;
                // The dialog receives a title, a message, the purchase action and an optional
                // rewarded action; the rewarded action is null when there is no host or the
                // MainActivity reports that it cannot show ads.
                AdSizeFactory.showUpgradeDialog(
                        homeFragment,
                        homeFragment.getString(
                                R.string.writing_subscription_brush_title),
                        homeFragment.getString(
                                R.string.writing_subscription_brush_message,
                                menuName),
                        new HomeDelayedAction(homeFragment, 0),
                        host != null
                                && ((MainActivity) host).canShowAds()
                                ? new HomeRewardedAction(0, homeFragment, host)
                                : null);
            } else {
                homeFragment.navigateTo(new ContinuousWritingFragment());
            }
            return;
        case 4:
            homeFragment.logFeatureSelected("seal_script", "shortcut");
            homeFragment.navigateTo(new SealScriptFragment());
            return;
        case 5:
            homeFragment.logFeatureSelected("worksheet_generator", "feature_card");
            homeFragment.navigateTo(new CopybookGeneratorFragment());
            return;
        case 6:
            homeFragment.logFeatureSelected("art_signature", "feature_card");
            ArtSignatureFragment yishuqianming = new ArtSignatureFragment();
            Bundle yishuqianmingBundle = new Bundle();
            // Art signature is the one screen given a title argument directly, read from the
            // yishuqianming string.
            yishuqianmingBundle.putString("title", homeFragment.getString(R.string.yishuqianming));
            yishuqianming.setArguments(yishuqianmingBundle);
            homeFragment.navigateTo(yishuqianming);
            return;
        case 7:
            homeFragment.logFeatureSelected("handian", "feature_card");
            HandianFragment handian = new HandianFragment();
            // The site's title resource and start URL are passed to buildWebBundle, whose result
            // becomes the fragment's arguments.
            handian.setArguments(
                    homeFragment.buildWebBundle(R.string.handian, "https://www.zdic.net/"));
            homeFragment.navigateTo(handian);
            return;
        case 8:
            homeFragment.logFeatureSelected("video_tutorials", "feature_card");
            homeFragment.navigateTo(new VideoSetFragment());
            return;
        case 9:
            homeFragment.logFeatureSelected("calligraphy_appreciation", "feature_card");
            ShufaxinshangFragment shufaxinshang = new ShufaxinshangFragment();
            shufaxinshang.setArguments(
                    homeFragment.buildWebBundle(
                            R.string.shufaxinshang, "http://m.yac8.com/"));
            homeFragment.navigateTo(shufaxinshang);
            return;
        case 10:
            homeFragment.logFeatureSelected("classical_poetry", "feature_card");
            ShicimingjuFragment shicimingju = new ShicimingjuFragment();
            shicimingju.setArguments(
                    homeFragment.buildWebBundle(
                            R.string.shicimingju, "https://m.guwendao.net/"));
            homeFragment.navigateTo(shicimingju);
            return;
        // Any index outside 0 to 10 lands here, including negative values.
        default:
            homeFragment.logFeatureSelected("character_origin", "feature_card");
            ZiyuanFragment ziyuan = new ZiyuanFragment();
            ziyuan.setArguments(
                    homeFragment.buildWebBundle(R.string.ziyuan, "https://hanziyuan.net/"));
            homeFragment.navigateTo(ziyuan);
            return;
            }
        }
}
