/*
 * Registered as an attach listener, it sees every fragment attached through the watched
 * FragmentManager. It keeps no state beyond the activity.
 */
package app.main.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufadaquan.main.MainActivity;

/**
 * Watches screens attaching to MainActivity: any screen but the copybook reader leaves the
 * reader's fullscreen mode, should it still be on.
 */
public final class ActivityHolder implements FragmentOnAttachListener {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachFragment(FragmentManager fm, Fragment fragment) {
        // setFullscreen(false) is called only while contentPadded is set, so attaches after
        // fullscreen is off do nothing.
        if (!(fragment instanceof LanrotiaViewPagerFragment) && activity.contentPadded) {
            activity.setFullscreen(false);
        }
    }
}
