/*
 * Receives the items of an RxJava stream and applies them to one fragment. onNext hides the
 * fragment's progress bar, appends the list to the fragment's own item list and refreshes its
 * adapter. onError hides the bar and, for kinds other than 0, shows the error message; onComplete
 * hides the bar for kinds other than 0. The kind given at construction must match the fragment
 * passed, or the casts fail.
 */
package app.calligraphy.ui;

import android.view.View;

import io.reactivex.observers.DisposableObserver;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.shujia.ShujiaWorksFragment;
import com.norrofen.shufazidian.R;

import java.util.List;

import toast.Logger2;

/**
 * kind 0 serves a ShujiaWorksFragment and any other kind a LanrotiaFragment. Each callback casts the
 * fragment to that type.
 */
public final class FragmentResultCallback extends DisposableObserver<Object> {
    public final BaseFragment fragment;
    public final int kind;

    public FragmentResultCallback(BaseFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    private final void doNothing() {}

    @Override
    public final void onComplete() {
        switch(this.kind) {
            case 0:
                // Kind 0 does nothing on completion; its bar is hidden in onNext or onError.
                break;
            default:
                LanrotiaFragment lanrotiaFragment = (LanrotiaFragment)this.fragment;
                // The isAdded checks skip UI work once the fragment is detached, when
                // requireContext would throw and its views are no longer shown.
                if(!lanrotiaFragment.isAdded()) {
                    break;
                }
                // INVISIBLE hides the bar but keeps its layout space.
                lanrotiaFragment.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        switch(this.kind) {
            case 0:
                ((ShujiaWorksFragment)this.fragment).progressBar.setVisibility(View.INVISIBLE);
                return;
            default:
                LanrotiaFragment lanrotiaFragment = (LanrotiaFragment)this.fragment;
                if(lanrotiaFragment.isAdded()) {
                    lanrotiaFragment.progressBar.setVisibility(View.INVISIBLE);
                    Logger2.show(lanrotiaFragment.requireContext(), throwable.getLocalizedMessage());
                }
                return;
        }
    }

    @Override
    public final void onNext(Object result) {
        switch(this.kind) {
            case 0:
                List works = (List)result;
                ShujiaWorksFragment shujiaWorksFragment = (ShujiaWorksFragment)this.fragment;
                shujiaWorksFragment.progressBar.setVisibility(View.INVISIBLE);
                // Results are appended to earlier works, not replacing them. An empty result still
                // notifies the adapter, then shows the not-included message while the fragment is attached.
                shujiaWorksFragment.works.addAll(works);
                shujiaWorksFragment.adapter.notifyDataSetChanged();
                if(works.size() == 0 && shujiaWorksFragment.isAdded()) {
                    Logger2.show(shujiaWorksFragment.requireContext(), shujiaWorksFragment.getString(R.string.not_included));
                }
                return;
            default:
                // Unlike kind 0, pages that arrive while the fragment is detached are dropped, not
                // appended.
                List pages = (List)result;
                LanrotiaFragment lanrotiaFragment = (LanrotiaFragment)this.fragment;
                if(lanrotiaFragment.isAdded()) {
                    lanrotiaFragment.progressBar.setVisibility(View.INVISIBLE);
                    lanrotiaFragment.items.addAll(pages);
                    lanrotiaFragment.adapter.notifyDataSetChanged();
                }
                return;
        }
    }
}
