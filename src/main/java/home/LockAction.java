/*
 * Packs several deferred UI steps into one Runnable: kind picks the step, and first and second
 * carry its untyped arguments, which are cast per kind. A caller that passes the wrong types gets
 * a ClassCastException from run, and an unknown kind throws IllegalArgumentException.
 */
package home;

import android.view.View;
import android.view.ViewGroup;

import com.norrofen.shufadaquan.buy.BillingCallbacks;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufazidian.R;

import seal.SealFeature;

/**
 * A UI step run later, selected by kind: 6 removes a view (the language-change overlay) from its
 * parent; 10, the subscribe choice offered for a locked seal font, opens the subscription page;
 * 23 shows the subscription page that restoring purchases failed.
 */
public final class LockAction implements Runnable {
    public final int kind;
    /**
     * For kind 6 this is the parent ViewGroup, for 10 the SealScriptFragment and for 23 the
     * BillingCallbacks; second is the view to remove for 6 and the SealFeature for 10.
     */
    public final Object first;
    public final Object second;

    public LockAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((ViewGroup) first).removeView((View) second);
                break;
            case 10: {
                SealScriptFragment fragment = (SealScriptFragment) first;
                fragment.trackFontSelected("open_subscription", (SealFeature) second);
                // The event is tracked either way, but the buy screen opens only when the hosting
                // activity is a MainActivity.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.requireActivity()).openBuyScreen();
                }
                break;
            }
            case 23: {
                BuyFragment fragment = ((BillingCallbacks) first).fragment;
                // A detached BuyFragment gets none of the UI updates.
                if (!fragment.isAdded()) return;
                fragment.setLoadingVisible(false);
                fragment.showError(R.string.google_billing_restore_failed);
                fragment.refreshUi();
                break;
            }
            default:
                throw new IllegalArgumentException("LockAction kind " + kind);
        }
    }
}
