/*
 * Builds and shows an AlertDialog with subscribe, an optional rewarded-ad unlock and cancel, and
 * wires each button to the caller's Runnable.
 */
package ui;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrofen.shufazidian.R;

/**
 * The upgrade dialog shown at a paid feature: subscribe, or (when offered) watch a rewarded ad to
 * unlock it once, or cancel.
 */
public final class AdSizeFactory {
    private AdSizeFactory() {
    }

    /**
     * onSubscribe runs for the subscribe button; onRewarded, when not null, adds the rewarded-ad
     * button. Nothing shows for a fragment no longer added.
     */
    public static AlertDialog showUpgradeDialog(Fragment fragment, String title, String message, Runnable onSubscribe, Runnable onRewarded) {
        // Returns null instead of calling requireContext, which would throw on a fragment that is
        // not added, so callers must handle a null dialog.
        if (!fragment.isAdded()) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.upgrade_dialog_subscribe, (dialog, which) -> onSubscribe.run())
                .setNegativeButton(android.R.string.cancel, null);
        // Without onRewarded no neutral button is added, so the dialog shows only subscribe and
        // cancel.
        if (onRewarded != null) {
            builder.setNeutralButton(R.string.upgrade_dialog_watch_ad, (dialog, which) -> onRewarded.run());
        }
        return builder.show();
    }
}
