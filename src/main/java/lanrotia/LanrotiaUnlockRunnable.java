/*
 * One Runnable class covers three steps of the locked-item flow, chosen by key: opening the
 * purchase page, requesting a rewarded ad, and unlocking the item. The ad step creates a new
 * instance with the unlock key and passes it as the callback to MainActivity.showRewardedAd. The
 * flow therefore runs from the dialog choice, through the ad, to the unlock. Each step logs an
 * event carrying the item.
 */
package lanrotia;

import android.os.Bundle;

import com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import java.util.HashSet;

import app.writing.ActivityHost;

import androidx.fragment.app.Fragment;

import toast.Logger2;

public final class LanrotiaUnlockRunnable implements Runnable {
    /**
     * Holds one of the three constants below; any value other than 0 or 1 runs the unlock branch.
     */
    public final int key;
    public final LanrotiaFragment fragment;
    public final LanrotiaInfo info;

    static final int REDIRECT_TO_PURCHASE_PAGE = 0;

    static final int SHOW_REWARDED_AD = 1;
    static final int UNLOCK_SINGLE_LANROTIA = 2;

    public LanrotiaUnlockRunnable(LanrotiaFragment fragment, LanrotiaInfo info, int key) {
        this.key = key;
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        switch (key) {
            case REDIRECT_TO_PURCHASE_PAGE: {
                LanrotiaInfo lanrotiaInfo = this.info;
                LanrotiaFragment lanrotiaFragment = this.fragment;
                lanrotiaFragment.logEvent("open_subscription", lanrotiaInfo);
                lanrotiaFragment.navigateTo(new BuyFragment());
                break;
            }
            case SHOW_REWARDED_AD: {
                LanrotiaFragment lanrotiaFragment = this.fragment;
                LanrotiaInfo lanrotiaInfo2 = this.info;
                lanrotiaFragment.logEvent("watch_rewarded_ad", lanrotiaInfo2);
                // requireActivity throws if the fragment is detached. When the activity is not an
                // ActivityHost, the user gets an unavailable message instead of an ad.
                if (lanrotiaFragment.requireActivity() instanceof ActivityHost) {
                    ActivityHost activityHost = (ActivityHost) lanrotiaFragment.requireActivity();
                    // The item id is passed as its decimal string, next to the "lanrotia" tag.
                    String strValueOf = String.valueOf(lanrotiaInfo2.getId());
                    LanrotiaUnlockRunnable unlockRunnable = new LanrotiaUnlockRunnable(lanrotiaFragment, lanrotiaInfo2, UNLOCK_SINGLE_LANROTIA);
                    ((MainActivity) activityHost).showRewardedAd(lanrotiaFragment, "lanrotia", strValueOf, unlockRunnable);
                } else {
                    Logger2.show(lanrotiaFragment.requireContext(), lanrotiaFragment.getString(R.string.rewarded_ad_unavailable));
                }
                break;
            }
            default: {
                LanrotiaFragment lanrotiaFragment = this.fragment;
                // The unlock can run after the fragment has left its activity; isAdded keeps it
                // from touching the adapter or navigating in that case.
                if (lanrotiaFragment.isAdded()) {
                    HashSet<Integer> unlockedIds = lanrotiaFragment.unlockedIds;
                    LanrotiaInfo lanrotiaInfo3 = this.info;
                    // Records the id in the fragment's unlockedIds set, where a repeated id
                    // changes nothing. It then redraws every row through notifyDataSetChanged
                    // before opening the description.
                    unlockedIds.add(lanrotiaInfo3.getId());
                    lanrotiaFragment.adapter.notifyDataSetChanged();
                    lanrotiaFragment.logEvent("rewarded_feature_unlock_success", lanrotiaInfo3);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("lanrotiaInfo", lanrotiaInfo3);
                    Fragment lanrotiaDescFragment = new LanrotiaDescFragment();
                    lanrotiaDescFragment.setArguments(bundle);
                    lanrotiaFragment.navigateTo(lanrotiaDescFragment);
                }
                break;
            }
        }
    }
}
