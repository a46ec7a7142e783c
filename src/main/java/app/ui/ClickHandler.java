/*
 * One click listener serves two screens, and kind picks the action. With kind 0 the target is a
 * DictAdapter, and a tapped row opens DictViewPagerFragment at that position over the list owned
 * by the adapter's loader. Any other kind treats the target as SealScriptFragment. A tapped font
 * row is then applied directly or, if locked, offers an upgrade. position is the tapped row index
 * and is passed unchanged to whichever path runs.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import app.ads2.TaggedCallback;
import app.writing.ActivityHost;

import com.norrofen.shufadaquan.dict.DictTabFragment;
import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.favorite.DictFavoriteFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufazidian.R;

import ui.AdSizeFactory;

import androidx.fragment.app.Fragment;

import home.LockAction;

import java.util.ArrayList;

import seal.LockedFeatureOption;
import seal.SealFeature;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    public ClickHandler(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DictAdapter adapter = (DictAdapter) this.target;
                // adLoader is a TaggedCallback whose kind and target identify the fragment that
                // owns the list; when it is null the click does nothing.
                TaggedCallback adLoader = adapter.adLoader;
                if (adLoader != null) {
                    int type = adLoader.kind;
                    int pos = position;
                    Object finalContext = adLoader.target;
                    switch (type) {
                        case 2: {
                            // Positions outside the results are ignored: position 5 with 3 results
                            // opens nothing.
                            if (pos >= 0 && pos < ((DictTabFragment) finalContext).results.size()) {
                                // new ArrayList copies the elements, so later changes to results
                                // do not alter the list handed to the pager.
                                ArrayList resultsCopy = new ArrayList(((DictTabFragment) finalContext).results);
                                Fragment viewPagerFragment = new DictViewPagerFragment();
                                Bundle args = new Bundle();
                                args.putInt("startImageIndex", pos);
                                args.putInt("imageCount", resultsCopy.size());
                                args.putSerializable("itemList", resultsCopy);
                                viewPagerFragment.setArguments(args);
                                ((DictTabFragment) finalContext).navigateTo(viewPagerFragment);
                            }
                            break;
                        }
                        // Any loader kind other than 2 is treated as the favorites screen, which
                        // passes its dataList itself rather than a copy.
                        default: {
                            DictFavoriteFragment favoriteFragment = (DictFavoriteFragment) finalContext;
                            Fragment viewPagerFragment = new DictViewPagerFragment();
                            Bundle args = new Bundle();
                            args.putInt("startImageIndex", pos);
                            args.putInt("imageCount", favoriteFragment.dataList.size());
                            args.putSerializable("itemList", favoriteFragment.dataList);
                            viewPagerFragment.setArguments(args);
                            favoriteFragment.navigateTo(viewPagerFragment);
                            break;
                        }
                    }
                }
                return;
            }
            default: {
                SealScriptFragment fragment = (SealScriptFragment) this.target;
                final int safePos = position;
                // Unlocked fonts are applied at once; locked ones go on to the upgrade dialog.
                if (fragment.isFontUnlocked(safePos)) {
                    fragment.onFontSelected(safePos);
                    return;
                }

                // position indexes SEAL_FONTS directly, so it must lie within that array.
                SealFeature font = SealScriptFragment.SEAL_FONTS[safePos];
                fragment.trackFontSelected("locked_feature", font);

                // getActivity is tested before requireActivity, so a detached fragment or a
                // non-ActivityHost activity leaves host null instead of throwing.
                ActivityHost host = (fragment.getActivity() instanceof ActivityHost) ? (ActivityHost) fragment.requireActivity() : null;
                LockedFeatureOption option = null;
                // The ad-unlock option exists only with a host whose MainActivity.canShowAds() is
                // true; otherwise null is passed. The cast requires the host to be a MainActivity.
                if (host != null && ((MainActivity) host).canShowAds()) {
                    option = new LockedFeatureOption(fragment, font, host, safePos);
                }

                // The message is formatted with the font's display name, and LockAction tag 10
                // with this fragment and font is passed as the dialog's action.
                AdSizeFactory.showUpgradeDialog(
                        fragment,
                        fragment.getString(R.string.writing_subscription_brush_title),
                        fragment.getString(R.string.writing_subscription_brush_message, new Object[]{fragment.getString(font.nameResId)}),
                        new LockAction(10, fragment, font),
                        option);
            }
        }
    }
}
