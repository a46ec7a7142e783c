/*
 * Runs after a rewarded ad is closed: it destroys the ad, clears the helper's showing flag under
 * that helper's lock, reloads an ad for the activity while it is still alive, and logs a
 * rewarded_ad_dismissed event with the reward pair from the callback data. The constructor fixes
 * mode to 1 and stores each argument in an Object-typed field, which run casts back to its type.
 */
package ads;

import reward.CallbackData;

import android.view.KeyEvent;

import app.ads2.AdLoadCallback2;
import app.ads2.RewardedAdHelper;

import app.main.support.StringPair;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.norrofen.shufadaquan.main.MainActivity;

/**
 * Mode 1: a rewarded ad was closed. (Mode 0, an ad SDK's web-view URL action, was cut with that
 * SDK.) The untyped fields are cast back per mode, so they must match the constructor used.
 */
public final class AdActionTask implements Runnable
{
    public final Object owner;
    public final String text;
    public final Object helper;
    public final KeyEvent.Callback view;
    public final Object payload;
    public final int mode;

    public AdActionTask(AdLoadCallback2 warmupCallback2, RewardedAd adHolder, MainActivity mainActivity, String text, CallbackData callbackData)
    {
        this.mode = 1;
        owner = warmupCallback2;
        helper = adHolder;
        view = mainActivity;
        this.text = text;
        payload = callbackData;
    }

    @Override
    public final void run()
    {
        // Only case 1 is handled; any other mode does nothing, and the sole constructor always
        // sets 1.
        switch (mode) {
            case 1:
                AdLoadCallback2 callback = (AdLoadCallback2)owner;
                RewardedAd adHolder = (RewardedAd)helper;
                MainActivity activity = (MainActivity)view;
                CallbackData callbackData = (CallbackData)payload;
                adHolder.destroy();
                // The flag is written while holding the helper's monitor, so other code that
                // synchronizes on the same helper sees it reset.
                synchronized (callback.helper)
                {
                    callback.helper.showing = false;
                }

                if (RewardedAdHelper.isAlive(activity))
                {
                    callback.helper.loadAd(activity, text);
                }

                MainActivity dismissActivity = (MainActivity) callbackData.activity;
                StringPair pair = (StringPair) callbackData.reward;
                int defaultZero = MainActivity.DEFAULT_ZERO;
                dismissActivity.logRewardedEvent(pair, "rewarded_ad_dismissed", null);
                break;
        }
    }
}
