/*
 * Adapts the activity's banner check to the gate that an AdaptiveBanner asks; it holds nothing but
 * the activity.
 */
package settings;

import com.norrofen.shufadaquan.main.MainActivity;

/**
 * The banner gate of an {@link app.ads2.AdaptiveBanner}: banners are enabled while the activity may
 * show them (ads on, user neither premium nor ad-free), asked afresh on every check.
 */
public final class AdConfig {
    public final MainActivity activity;

    public AdConfig(MainActivity activity) {
        this.activity = activity;
    }

    public boolean isEnabled() {
        return activity.canShowBanner();
    }
}
