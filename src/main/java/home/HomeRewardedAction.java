/*
 * Runs the rewarded-ad path for continuous writing. It does nothing once the home fragment is
 * detached; otherwise it logs the choice and hands MainActivity a HomeDelayedAction of kind 1 to
 * run when the reward is earned.
 */
package home;

import app.writing.ActivityHost;

import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.main.MainActivity;

/**
 * The upgrade dialog's "watch an ad" choice for continuous writing: logs the choice and asks the
 * host for a rewarded ad; the earned reward opens continuous writing (HomeDelayedAction 1).
 */
public final class HomeRewardedAction implements Runnable {
    public final int kind;
    public final HomeFragment homeFragment;
    public final ActivityHost host;

    public HomeRewardedAction(int kind, HomeFragment homeFragment, ActivityHost host) {
        this.kind = kind;
        this.homeFragment = homeFragment;
        this.host = host;
    }

    @Override
    public void run() {
        if (!homeFragment.isAdded()) return;
        // The host is cast to MainActivity on the next line, so this action needs a MainActivity
        // host.
        homeFragment.logCreationEntry("watch_rewarded_ad");
        ((MainActivity) host).showRewardedAd(homeFragment, "creation", "continuous_creation", new HomeDelayedAction(homeFragment, 1));
    }
}
