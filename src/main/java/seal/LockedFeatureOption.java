/*
 * Runs the rewarded-ad path for a locked seal font. It tracks the choice, then asks MainActivity
 * for an ad keyed font_<id> under seal_script. The reward callback adds the list position, not the
 * font id, to the fragment's unlockedFontIds and then selects that position.
 */
package seal;

import app.writing.ActivityHost;

import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.seal.SealScriptFragment;

/**
 * The rewarded-ad choice of the locked-font dialog: shows a rewarded ad and, once the reward is
 * earned, unlocks the font at position for this screen and selects it.
 */
public final class LockedFeatureOption implements Runnable {
    public final SealScriptFragment fragment;
    public final SealFeature font;
    public final ActivityHost host;
    public final int position;

    public LockedFeatureOption(SealScriptFragment fragment, SealFeature font, ActivityHost host, int position) {
        this.fragment = fragment;
        this.font = font;
        this.host = host;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.trackFontSelected("watch_rewarded_ad", font);
        ((MainActivity) host).showRewardedAd(fragment, "seal_script", "font_" + font.id, () -> {
            // If the fragment is detached when the reward arrives, nothing is unlocked or
            // selected.
            if (!fragment.isAdded()) return;
            fragment.unlockedFontIds.add(position);
            fragment.onFontSelected(position);
        });
    }
}
