/*
 * Serves as both the success and the failure listener of the consent-info update. Both paths meet
 * in finish; the success path gets there only once the consent form step ends.
 */
package app.main.support;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.norrofen.shufadaquan.main.MainActivity;

/**
 * The answer to MainActivity.initConsent's consent update. On success a required consent form is
 * shown first; then, as on failure, ads start when consent allows them, a parked rewarded request
 * is resumed or dropped, and the notification permission is asked for.
 */
public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final MainActivity activity;
    public final ConsentInformation consent;

    public ConsentInfoListener(MainActivity activity, ConsentInformation consent) {
        this.activity = activity;
        this.consent = consent;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // A finishing or destroyed activity gets no form and no finish call, so ads, the parked
        // rewarded request and the permission prompt are all left alone.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.consentInProgress = true;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, this::onConsentFormDismissed);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        finish();
    }

    /**
     * A form error is ignored, and the same finish follows either way.
     */
    public void onConsentFormDismissed(FormError error) {
        activity.consentInProgress = false;
        finish();
    }

    public void finish() {
        // Read once, so initAds and resumePendingRewarded both see the same answer.
        boolean canRequestAds = consent.canRequestAds();
        if (canRequestAds) activity.initAds();
        activity.resumePendingRewarded(canRequestAds);
        activity.requestNotificationPermission();
    }
}
