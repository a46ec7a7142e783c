/*
 * Only holds its three parts. They are final, so a parked request can be replaced but never
 * altered.
 */
package app.main.support;

import androidx.fragment.app.Fragment;

/**
 * A rewarded-ad request parked while consent is being gathered: the asking fragment, what the
 * reward is for, and what runs once it is earned.
 */
public final class RewardEarnedRecord {
    public final Fragment fragment;
    public final StringPair rewardInfo;
    public final Runnable onRewardEarned;

    public RewardEarnedRecord(Fragment fragment, StringPair rewardInfo, Runnable onRewardEarned) {
        this.fragment = fragment;
        this.rewardInfo = rewardInfo;
        this.onRewardEarned = onRewardEarned;
    }
}
