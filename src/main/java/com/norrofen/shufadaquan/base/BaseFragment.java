/*
 * Base fragment that logs a screen view on each resume and offers navigateTo for stacking
 * fragments. The screen name comes from ScreenNameRules, keyed by the class name.
 */
package com.norrofen.shufadaquan.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.ScreenNameRules;
import app.analytics.AnalyticsLogger;

import com.norrofen.shufazidian.R;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        final String pageName = getPageName();
        AnalyticsLogger.logScreen(requireActivity(), pageName, null);
    }

    /**
     * Adds rather than replaces, so the current fragment stays underneath; back pops this
     * transaction.
     */
    public final void navigateTo(Fragment fragment) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(
                R.id.fragment_container, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public String getPageName() {
        // The lookup key is the fully qualified class name of the concrete subclass; subclasses
        // may override this to supply their own name.
        return (String) ScreenNameRules.fragmentScreens.get(getClass().getName());
    }
}
