/*
 * Error consumer for the description refresh. It logs the failure with the copybook id and then,
 * only if the fragment is still attached, puts back the info the fragment was opened with and
 * binds the view again.
 */
package handlers;

import android.util.Log;
import android.view.View;

import com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;

import io.reactivex.functions.Consumer;

/**
 * Kind 8: the refresh of a copybook description failed. The description keeps showing the info
 * it was opened with.
 */
public final class LoadErrorHandler implements Consumer<Throwable> {
    public final int kind;
    public final LanrotiaDescFragment fragment;
    public final LanrotiaInfo info;
    public final View view;

    public LoadErrorHandler(int kind, LanrotiaDescFragment fragment, LanrotiaInfo info, View view) {
        this.kind = kind;
        this.fragment = fragment;
        this.info = info;
        this.view = view;
    }

    @Override
    public void accept(Throwable error) {
        Log.w("LanrotiaDescFragment", "Refreshing lanrotia " + info.getId() + " failed", error);
        // Nothing is assigned or bound once the fragment is detached.
        if (fragment.isAdded()) {
            fragment.lanrotiaInfo = info;
            fragment.bindViews(view);
        }
    }
}
