/*
 * Runs one of two follow-up actions for the home fragment, chosen by index: 0 opens the
 * subscription screen, and any other value unlocks continuous writing.
 */
package home;

import app.writing.ActivityHost;

import app.brush.ContinuousWritingFragment;

import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.main.MainActivity;

public final class HomeDelayedAction implements Runnable
{

    public final int index;
    public final HomeFragment homeFragment;
        public HomeDelayedAction(HomeFragment fragment, int value) {
            index = value;
            homeFragment = fragment;
        }
        @Override
        public final void run()
        {
            if (index == 0)
            {
                homeFragment.logCreationEntry("open_subscription");
                // The buy screen opens only when the activity implements ActivityHost; the cast
                // then assumes it is a MainActivity.
                if (homeFragment.getActivity() instanceof ActivityHost) {
                    ((MainActivity) homeFragment.requireActivity())
                            .openBuyScreen();
                }
            } else
            {
                // Skipped once the fragment is no longer added, so nothing is logged or navigated
                // after it has left its activity.
                if (homeFragment.isAdded()) {
                    homeFragment.logCreationEntry("rewarded_feature_unlock_success");
                    homeFragment.navigateTo(new ContinuousWritingFragment());
                }

        }
    }
}
