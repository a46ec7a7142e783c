/*
 * Lazily created singleton that keeps the installed flag in LocalStorage under
 * StateKeys.INSTALLED. getInstance must run before setInstalled or getInstalled, because it is
 * what sets the shared localStorage. Later calls ignore their context and return the first
 * instance.
 */
package com.norrofen.shufadaquan.state;

import android.content.Context;

import com.norrofen.shufadaquan.localstorage.LocalStorage;

public class StateManager implements IStateManager {

    private static StateManager instance;

    private static LocalStorage localStorage;

    private StateManager() {

    }

    public static StateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StateManager.class) {
                if (instance == null) {
                    instance = new StateManager();
                    localStorage = LocalStorage.getInstance(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void setInstalled(boolean yes) {
        localStorage.setBool(StateKeys.INSTALLED, yes);
    }

    @Override
    public boolean getInstalled() {
        return localStorage.getBool(StateKeys.INSTALLED);
    }
}
