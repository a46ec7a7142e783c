/*
 * Immutable value holding one rewarded ad request: the activity, the placement and the callback
 * data. equals and hashCode use all three fields. activity and callbackData are compared with
 * their own equals, so a null there throws NullPointerException. placement may be null. toString
 * labels the fields a, b and c.
 */
package app.ads2;

import reward.CallbackData;

import com.norrofen.shufadaquan.main.MainActivity;

import java.util.Objects;

public final class RewardedAdKey {
    public final MainActivity activity;
    public final String placement;
    public final CallbackData callbackData;

    public RewardedAdKey(final MainActivity activity, final String placement, final CallbackData callbackData) {
        this.activity = activity;
        this.placement = placement;
        this.callbackData = callbackData;
    }

    @Override
    public final boolean equals(final Object other) {
        if (other instanceof RewardedAdKey) {
            final RewardedAdKey rewardedAdKey = (RewardedAdKey)other;
            if (this.activity.equals(rewardedAdKey.activity) && Objects.equals(this.placement, rewardedAdKey.placement) && this.callbackData.equals(rewardedAdKey.callbackData)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is (activity·31 + placement)·31 + callbackData. For example, hashes 1, 2 and 3
        // give (31 + 2)·31 + 3 = 1026. A null placement contributes 0.
        int activityHash = this.activity.hashCode() * 31;
        int placementHash = (Objects.hashCode(this.placement) + activityHash) * 31;
        return this.callbackData.hashCode() + placementHash;
    }

    @Override
    public final String toString() {
        Object[] values = new Object[3];
        int index = 0;
        values[0] = this.activity;
        values[1] = this.placement;
        values[2] = this.callbackData;
        String[] names;
        // The literal is never empty, so split yields exactly three names that line up with values
        // by index.
        if ("a;b;c".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b;c".split(";");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(RewardedAdKey.class.getSimpleName());
        builder.append("[");
        for (; index < names.length; index++) {
            builder.append(names[index]);
            builder.append("=");
            builder.append(values[index]);
            // The separator is left off after the last pair, giving RewardedAdKey[a=…, b=…, c=…].
            if (index != names.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }
}
