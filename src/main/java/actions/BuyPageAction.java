/*
 * Guards a Runnable for the purchase page. run checks the fragment's added state, its isViewReady
 * flag and its view, and drops the action silently when any check fails.
 */
package actions;

import com.norrofen.shufadaquan.buy.BuyFragment;

/**
 * A purchase-page update posted to the main thread; it runs only if the page is still added with
 * its view when the post arrives.
 */
public final class BuyPageAction implements Runnable {
    public final BuyFragment fragment;
    public final Runnable action;

    public BuyPageAction(BuyFragment fragment, Runnable action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.isViewReady && fragment.getView() != null) {
            action.run();
        }
    }
}
