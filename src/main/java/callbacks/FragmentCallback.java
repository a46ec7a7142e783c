/*
 * A Consumer used as an RxJava result handler, whose behaviour depends on kind.
 */
package callbacks;

import android.view.View;

import com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;

import io.reactivex.functions.Consumer;

/**
 * Ties a copybook description to its data. Kind 1 holds the description and its page numbers
 * (ContentAdapter.cache, read by PageNumberViewHolder on a page click); kind 2 receives the
 * refreshed LanrotiaInfo and binds it into the description's view.
 */
public final class FragmentCallback implements Consumer<Object> {
    /**
     * Only kind 2 does anything in accept; any other kind just carries fragment and items for code
     * that reads those fields.
     */
    public final int kind;
    public final LanrotiaDescFragment fragment;
    /**
     * Untyped: for kind 2, accept casts it to View, so any other object here would throw
     * ClassCastException.
     */
    public final Object items;

    public FragmentCallback(int kind, LanrotiaDescFragment fragment, Object items) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void accept(Object result) {
        // The answer can arrive after the description was closed; its views are then left alone.
        if (kind == 2 && fragment.isAdded()) {
            // The new info is stored before bindViews runs, so the binding reads the refreshed
            // data.
            fragment.lanrotiaInfo = (LanrotiaInfo) result;
            fragment.bindViews((View) items);
        }
    }
}
