/*
 * Runs one small UI action picked by an integer kind on a stored target object. The actions are
 * loading an ad in an adapter, showing the soft keyboard for a search box or feedback input,
 * reloading dictionary results with the last query, detaching a child frame and then running a
 * follow-up, or clearing a fragment's dialog field. Both fields are final, so an instance repeats
 * the same action each time it runs.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import app.brush.ContinuousWritingFragment;

import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.dict.DictTabFragment;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;

import app.holder.DispatchHolder;

import app.ui.DictAdapter;

/**
 * Each kind casts target to the type that kind expects. A mismatched pair fails with
 * ClassCastException when run. Kinds without a case do nothing.
 */
public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, while the fields are declared in the opposite
     * order.
     */
    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 11:
                ((DictAdapter) this.target
                ).loadNativeAdIfReady();
                return;
            case 12:
                DictFragment dictFragment = (DictFragment) this.target;
                View view3 = dictFragment.searchBox;
                Context context2 = dictFragment.getContext();
                // The keyboard is requested only for a focused search box that is attached to a
                // window.
                if (view3 != null && context2 != null && view3.hasFocus()
                        && view3.getWindowToken() != null) {
                    // "input_method" is the value of Context.INPUT_METHOD_SERVICE; a null manager
                    // skips the request instead of failing.
                    InputMethodManager inputMethodManager = (InputMethodManager) context2.getSystemService(
                            "input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(view3, InputMethodManager.SHOW_IMPLICIT);
                        return;
                    }
                    return;
                }
                return;
            case 13:
                DictTabFragment dictTabFragment = (DictTabFragment) this.target;
                // Repeats the search with the query stored on the fragment.
                dictTabFragment.loadResults(
                        dictTabFragment.lastQuery);
                return;
            case 14:
                // The holder's primary and secondary must be FrameLayouts and tertiary a Runnable;
                // the view is removed before the follow-up runs, so the follow-up sees it already
                // detached.
                DispatchHolder dispatchHolder = (DispatchHolder) this.target;
                ((FrameLayout) dispatchHolder.primary).removeView(
                        (FrameLayout) dispatchHolder.secondary);
                ((Runnable) dispatchHolder.tertiary).run();
                return;
            // Only drops the reference; nothing here dismisses the dialog.
            case 21:
                ((ContinuousWritingFragment) this.target).styleDialog = null;
                return;
            // Performs the same steps as kind 14.
            case 23:
                DispatchHolder dispatchHolder2 = (DispatchHolder) this.target;
                ((FrameLayout) dispatchHolder2.primary).removeView(
                        (FrameLayout) dispatchHolder2.secondary);
                ((Runnable) dispatchHolder2.tertiary).run();
                return;
            case 27:
                // Unlike kind 12, there are no focus, window or null checks, and requireActivity
                // throws if the fragment has no activity.
                FeedbackFragment feedbackFragment = (FeedbackFragment) this.target;
                ((InputMethodManager) feedbackFragment.requireActivity().getSystemService(
                        "input_method")).showSoftInput(feedbackFragment.inputEditText, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
