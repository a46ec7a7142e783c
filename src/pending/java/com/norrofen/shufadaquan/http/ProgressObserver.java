/*
 * Base for RxJava observers that show an indeterminate loading dialog while a request runs and a
 * toast on failure. onStart checks connectivity first. With no connection it shows a toast and
 * calls onComplete; otherwise it builds and shows the dialog, which onComplete and onError both
 * dismiss.
 */
package com.norrofen.shufadaquan.http;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.utilities.NetworkUtils;
import com.norrofen.shufadaquan.utilities.SingleToast;

import io.reactivex.disposables.Disposable;

public abstract class ProgressObserver<T> extends BaseObserver<T> {
    private MaterialDialog materialDialog;//进度条
    private Context context;

    protected ProgressObserver(Context context) {
        this(context, null);
    }

    protected ProgressObserver(Context context, String content) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkUtils.isConnected(context)) {
            SingleToast.show(context,
                    context.getString(R.string.no_network_connection));
            onComplete();
        } else {
            //弹进度条
            materialDialog = new MaterialDialog.Builder(context)
                    .content(context.getString(R.string.loading))
                    .progress(true, 0).build();
            materialDialog.show();
        }
    }

    @Override
    public void onComplete() {
        // materialDialog stays null when onStart found no network, so both ending paths check it
        // before dismissing.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        // The exception's localized message is shown directly as the toast text.
        SingleToast.show(context, e.getLocalizedMessage());
    }
}
