package app.ui2;

import android.os.Bundle;
import android.util.Log;

import com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment;
import com.norrofen.shufadaquan.favorite.LanrotiaFavoriteFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import io.reactivex.observers.DisposableMaybeObserver;

import toast.Logger2;

/**
 * Handles the async lookup of one favorite's detail. Success opens LanrotiaDescFragment. A null
 * result or an error shows the not_found toast.
 */
public final class FavoriteDetailCallback extends DisposableMaybeObserver<Object> {
    public final LanrotiaFavoriteFragment fragment;
    public final int lanrotiaId;

    public FavoriteDetailCallback(LanrotiaFavoriteFragment fragment, int lanrotiaId) {
        this.fragment = fragment;
        this.lanrotiaId = lanrotiaId;
    }

    @Override
    public final void onSuccess(Object o) {
        LanrotiaInfo lanrotiaInfo = (LanrotiaInfo) o;
        // A null result is treated like a failure and is logged with the id.
        if (lanrotiaInfo == null) {
            Log.e("LanrotiaFavorite", "getLanrotiaById returned null for bid=" + lanrotiaId);
            Logger2.show(fragment.requireActivity(), fragment.getString(R.string.not_found));
            return;
        }

        LanrotiaDescFragment detailFragment = new LanrotiaDescFragment();
        Bundle args = new Bundle();
        // LanrotiaDescFragment has to read its argument under this same "lanrotiaInfo" key.
        args.putSerializable("lanrotiaInfo", lanrotiaInfo);
        detailFragment.setArguments(args);
        fragment.navigateTo(detailFragment);
    }

    @Override
    public final void onError(Throwable e) {
        Log.e("LanrotiaFavorite", "Failed to load lanrotia detail for bid=" + lanrotiaId, e);
        Logger2.show(fragment.requireActivity(), fragment.getString(R.string.not_found));
    }

    @Override
    public final void onComplete() {
        // No copybook came back for this id: the same message as a failure.
        Logger2.show(fragment.requireActivity(), fragment.getString(R.string.not_found));
    }
}
