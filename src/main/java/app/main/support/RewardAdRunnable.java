/*
 * Posted with the request's CallbackData, whose rewardEarned flag is the state shared across
 * posts. The kind chooses between the unavailable message and the reward path.
 */
package app.main.support;

import androidx.fragment.app.Fragment;

import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import reward.CallbackData;
import toast.Logger2;

/**
 * Ends a rewarded-ad request on the UI thread. Kind 0: no ad could be shown, the user is told.
 * Kind 1: the reward was earned; it is logged and the unlock runs once, if the asking fragment is
 * still added.
 */
public final class RewardAdRunnable implements Runnable {
    public final CallbackData data;
    public final int kind;

    public RewardAdRunnable(CallbackData data, int kind) {
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        // data.activity must be a MainActivity; anything else throws ClassCastException.
        MainActivity activity = (MainActivity) data.activity;
        if (kind == 0) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Logger2.show(activity, activity.getString(R.string.rewarded_ad_unavailable));
            }
            return;
        }
        // The flag turns a second reward post for the same data into a no-op, so the event is
        // logged at most once.
        if (data.rewardEarned) return;
        data.rewardEarned = true;
        activity.logRewardedEvent(data.reward, "rewarded_ad_reward_earned", null);
        Fragment fragment = data.fragment;
        // The event is already logged even if the fragment has gone; only onEarned is skipped
        // then.
        if (data.onEarned != null && fragment != null && fragment.isAdded()) data.onEarned.run();
    }
}
