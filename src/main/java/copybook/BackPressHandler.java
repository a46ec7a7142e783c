/*
 * A back callback that is enabled from the start. It pops the activity's fragment back stack
 * first. When the stack is empty it finishes a kind 2 activity, and for any other kind it hands
 * the press on.
 */
package copybook;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Back handling for an activity whose screens are pushed on its fragment back stack: back pops
 * the top screen, and on the first screen (kind 2, the main activity) back leaves the app.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final FragmentActivity activity;
    public final int kind;

    public BackPressHandler(FragmentActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (kind == 2) {
            activity.finish();
        } else {
            // Not the first screen: let the activity's default handling run.
            setEnabled(false);
            // The callback is disabled around the re-dispatch so the dispatcher skips it and
            // reaches the next callback or the activity's default handling. Without that it would
            // call itself again. It is enabled again afterwards for the next press.
            activity.getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    }
}
