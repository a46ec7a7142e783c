/*
 * Carries one rewarded-ad request from the code that starts the ad to the code that handles its
 * result. Every field is fixed except rewardEarned.
 */
package reward;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.main.support.StringPair;

/**
 * One rewarded-ad request: the activity showing it, what the reward is for, the asking fragment,
 * what runs when the reward is earned, and whether it has been earned.
 */
public final class CallbackData {
    public final Activity activity;
    public final StringPair reward;
    public final Fragment fragment;
    public final Runnable onEarned;
    /**
     * Not final, unlike the other fields, so it can change after the request is built.
     */
    public boolean rewardEarned;

    public CallbackData(Activity activity, StringPair reward, Fragment fragment, Runnable onEarned, boolean rewardEarned) {
        this.activity = activity;
        this.reward = reward;
        this.fragment = fragment;
        this.onEarned = onEarned;
        this.rewardEarned = rewardEarned;
    }
}
