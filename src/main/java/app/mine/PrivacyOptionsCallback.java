/*
 * Holds the Mine fragment so a failed privacy-options form can be reported in its context.
 */
package app.mine;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.norrofen.shufadaquan.mine.MineFragment;

import toast.Logger2;

/** Mine → privacy options: told when the consent form closes; a form error is shown. */
public final class PrivacyOptionsCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final MineFragment fragment;

    public PrivacyOptionsCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        // A null error means the form closed normally. The isAdded check keeps requireContext from
        // throwing on a detached fragment.
        if (error != null && fragment.isAdded()) {
            Logger2.show(fragment.requireContext(), error.getMessage());
        }
    }
}
