package com.norrofen.shufadaquan.base;

import m1.a_2;
import m1.p0_2;
import m1.y_2;

import app.analytics.ScreenNameRules;
import app.analytics.AnalyticsLogger;

import com.norrofen.shufazidian.R;

public abstract class BaseFragment extends y_2 {

    @Override
    public void G() {
        G = true;
        // Looked up by the concrete subclass's full class name; a class not listed gives null,
        // which is passed on as is.
        final String pageName = getPageName();
        AnalyticsLogger.logScreen(P(), pageName, null);
    }

    public final void navigateTo(y_2 fragment) {
        p0_2 fragmentManager = P().c();
        a_2 transaction = new a_2(fragmentManager);
        // Every navigation targets R.id.fragment_container.
        transaction.j(
                R.id.fragment_container, fragment, null, 1);
        transaction.c(null);
        transaction.f();
    }

    public String getPageName() {
        return (String) ScreenNameRules.screenNames.get(getClass().getName());
    }
}
