/*
 * Reports this installation to the backend: insertInstallRecord checks the installed flag in
 * StateManager and, while it is unset, sends the app name, version name and device model through
 * DataManager. The flag is set only when the server answers true, so a false reply or an error
 * leaves it unset and the next call sends the report again.
 */
package com.norrofen.shufadaquan.common;

import android.content.Context;

import com.norrofen.shufadaquan.data.DataManager;
import com.norrofen.shufadaquan.state.StateManager;
import com.norrofen.shufadaquan.utilities.AppUtils;
import com.norrofen.shufadaquan.utilities.SingleToast;

import io.reactivex.observers.DefaultObserver;

public class InstallationCount {
    private final Context context;

    public InstallationCount(Context context) {
        this.context = context;
    }

    public void insertInstallRecord() {
        if (!StateManager.getInstance(context).getInstalled()) {
            insertInstallCount();
        }
    }

    private void insertInstallCount() {
        DataManager.getInstance(context).insertInstallCount(AppUtils.getAppName(context),
                AppUtils.getAppVersionName(context), AppUtils.getDeviceModel()).subscribe(new DefaultObserver<Boolean>() {
            @Override
            public void onNext(Boolean res) {
                if (res) {
                    StateManager.getInstance(context).setInstalled(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error only shows a toast; nothing is recorded, so the report is retried on
                // the next call.
                SingleToast.show(context, "insert failed for installation count!");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
