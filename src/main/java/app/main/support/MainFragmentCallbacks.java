/*
 * One class serves two registrations told apart by kind. Each override returns at once for the
 * kind it does not serve, so registering both never doubles the work.
 */
package app.main.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.analytics.AnalyticsLogger;

import com.norrofen.shufadaquan.main.MainActivity;

/**
 * MainActivity's fragment lifecycle callbacks. Kind 1 (registered recursively) paints the bars
 * for each fragment that resumes. Kind 0 (top level only) handles a screen leaving the stack: the
 * screen under it stays resumed and so reports nothing by itself, so its bars are refreshed and its
 * name is logged here.
 */
public final class MainFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    public final MainActivity activity;
    public final int kind;

    public MainFragmentCallbacks(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        if (kind == 1) activity.applyFragmentBarColors(f);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        // Nothing runs while the activity is finishing or destroyed, so tearing down the stack
        // neither repaints bars nor logs screens.
        if (kind != 0 || activity.isFinishing() || activity.isDestroyed()) return;
        activity.refreshCurrentFragmentBars();
        String name = MainActivity.resolveTopScreenName(fm);
        // A null name means there is no screen to report, so nothing is logged.
        if (name != null) AnalyticsLogger.logScreen(activity, name, null);
    }
}
