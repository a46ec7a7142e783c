/*
 * One Runnable type serves several MainActivity callbacks, with the kind fixed at construction
 * choosing the branch. Every branch calls back into the activity or one of its strip views, and
 * the task keeps no state.
 */
package app.main.support;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.norrofen.shufadaquan.main.MainActivity;

/**
 * MainActivity's callbacks, selected by kind: 1 ads initialised, 2 and 4 billing connected (the
 * page's and the activity's entitlement), 3 and 5 entitlements changed, 6 and 7 re-inset the top
 * and bottom strip, 8 the app activated by code.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The SDK is ready: warm up a rewarded ad and place the banner.
                activity.loadRewardedAd();
                activity.refreshAds();
                break;
            case 6:
            case 7: {
                // Kind 6 picks the top strip and 7 the bottom one. A strip that does not exist yet
                // is skipped; otherwise insets are dispatched to it again.
                View strip = kind == 6 ? activity.topBannerView : activity.bottomBannerView;
                if (strip != null) ViewCompat.requestApplyInsets(strip);
                break;
            }
            // Any kind other than 1, 6 and 7 lands here, unknown kinds included, and refreshes ads
            // only for a live activity.
            default:
                // 2, 4: billing connected, the stored flags are current again; 3, 5: purchases
                // were re-read or a purchase completed; 8: activated. The ads follow the flags.
                if (!activity.isFinishing() && !activity.isDestroyed()) activity.refreshAds();
                break;
        }
    }
}
