/*
 * Handles a tap on one grid item by reading the adapter's AdConfig and routing on its type. Type
 * 19 goes through a lock check that either shows an upgrade dialog or opens a
 * LanrotiaDescFragment; other types open the description directly. The description fragment always
 * receives the item under the "lanrotiaInfo" argument key, the same key LanrotiaUnlockRunnable
 * uses after an unlock. If the adapter has no AdConfig, the click does nothing.
 */
package lanrotia;

import android.os.Bundle;
import android.view.View;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import app.writing.ActivityHost;

import androidx.fragment.app.Fragment;

import config.AdConfig;

import ui.AdSizeFactory;

/**
 * Click on a lanrotia grid item. The adapter's AdConfig type decides which fragment class the target
 * is cast to.
 */
public final class LanrotiaItemClickListener implements View.OnClickListener {
    /**
     * Despite its name, this holds the grid adapter; only its adLoader is read.
     */
    public final LanrotiaGridAdapter fragment;

    public final LanrotiaInfo lanrotiaInfo;
    /**
     * Whether the item counts as locked; only the type 19 branch consults it.
     */
    public final boolean locked;

    public LanrotiaItemClickListener(LanrotiaGridAdapter adapter, LanrotiaInfo lanrotiaInfo, boolean locked) {
        this.fragment = adapter;
        this.lanrotiaInfo = lanrotiaInfo;
        this.locked = locked;
    }

    @Override
    public void onClick(View v) {
        AdConfig listener = fragment.adLoader;
        if (listener != null) {
            int type = listener.type;
            final LanrotiaInfo item = lanrotiaInfo;
            Object target = listener.target;
            switch (type) {
                // Type 19 treats the target as a LanrotiaFragment.
                case 19: {
                    LanrotiaFragment baseFragment = (LanrotiaFragment) target;
                    if (locked) {
                        // Locked path: logs the attempt, then builds the dialog title and a
                        // message formatted with the item name.
                        baseFragment.logEvent("locked_feature", item);
                        ActivityHost activityHost = baseFragment.getActivity() instanceof ActivityHost ? (ActivityHost) baseFragment.requireActivity() : null;
                        String strK = baseFragment.getString(R.string.writing_subscription_brush_title);
                        String strL = baseFragment.getFormattedString(new Object[]{item.getName()}, R.string.writing_subscription_brush_message);
                        // The purchase option is always built. The ad option below casts the host
                        // to MainActivity, so any ActivityHost that reaches this branch must be a
                        // MainActivity.
                        LanrotiaUnlockRunnable unlockRunnable =
                                new LanrotiaUnlockRunnable(baseFragment, item, LanrotiaUnlockRunnable.REDIRECT_TO_PURCHASE_PAGE);

                        // the rewarded-ad option is offered only when the activity can show ads
                        LanrotiaUnlockRunnable adRunnable = activityHost != null && ((MainActivity) activityHost).canShowAds()
                                ? new LanrotiaUnlockRunnable(baseFragment, item, LanrotiaUnlockRunnable.SHOW_REWARDED_AD) : null;

                        AdSizeFactory.showUpgradeDialog(baseFragment, strK, strL, unlockRunnable, adRunnable);
                    } else {
                        // Unlocked path: the item goes in as a serializable argument, which the
                        // fragment's arguments bundle keeps across recreation.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("lanrotiaInfo", item);
                        Fragment lanrotiaDescFragment = new LanrotiaDescFragment();
                        lanrotiaDescFragment.setArguments(bundle);
                        baseFragment.navigateTo(lanrotiaDescFragment);
                    }
                    break;
                }
                // Every other type treats the target as a LanrotiaSearchFragment and opens the
                // description directly, without looking at locked.
                default: {
                    // The cast throws ClassCastException for any target that is not a
                    // LanrotiaSearchFragment.
                    BaseFragment baseFragment2 = (LanrotiaSearchFragment) target;
                    Fragment lanrotiaDescFragment2 = new LanrotiaDescFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("lanrotiaInfo", item);
                    lanrotiaDescFragment2.setArguments(bundle2);
                    baseFragment2.navigateTo(lanrotiaDescFragment2);
                    break;
                }
            }
        }
    }
}
