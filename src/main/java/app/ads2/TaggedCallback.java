package app.ads2;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;

import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufadaquan.linmo.DanziLinmoFragment;
import com.norrofen.shufazidian.R;

import app.brush.ContinuousWritingFragment;
import app.main.support.RewardAdRunnable;

import reward.CallbackData;

import toast.Logger2;

import app.writing.WritingPracticeFragment;

/**
 * Shared callback whose behaviour for each interface is selected by {@code kind}. Kind 0: the
 * reward listener of a shown rewarded ad; 2 and 17: a grid's click owner (read by ClickHandler);
 * 3 (the viewer) and 1 (the tracing screen): save after a storage permission; 4 and 12: save
 * after a permission result; 20: the feedback menu. (The kinds that served merged SDK code were
 * cut with it.)
 */
public final class TaggedCallback implements ActivityResultCallback, Toolbar.OnMenuItemClickListener, OnUserEarnedRewardListener {
    /**
     * kind picks the branch in every multi-kind method, and each branch casts target to its own
     * type. A callback whose kind doesn't match its target therefore fails with ClassCastException
     * when the method runs.
     */
    public final int kind;
    public final Object target;

    public TaggedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0: the user earned the reward. It is handed to the UI thread, where it is logged and the
     * unlock runs once.
     */
    @Override
    public void onUserEarnedReward(RewardItem reward) {
        CallbackData callbackData = (CallbackData) this.target;
        callbackData.activity.runOnUiThread(new RewardAdRunnable(callbackData, 1));
    }

    /**
     * Kind 3 handles DictViewPagerFragment and any other kind handles DanziLinmoFragment. A denied
     * permission shows a toast instead of saving.
     */
    public void onSaveResult(final boolean granted) {
        switch (kind) {
            case 3: {
                final DictViewPagerFragment fragment = (DictViewPagerFragment)target;
                if (granted) {
                    fragment.saveImage();
                    break;
                }
                Logger2.show(fragment.requireActivity(), fragment.getString(R.string.save_failed_by_permission));
                break;
            }
            default: {
                final DanziLinmoFragment fragment = (DanziLinmoFragment)target;
                if (granted) {
                    fragment.saveLinmoImage();
                    break;
                }
                Logger2.show(fragment.getActivity(), fragment.getString(R.string.save_failed_by_permission));
                break;
            }
        }
    }

    /**
     * result is unboxed to boolean, so a null result throws NullPointerException. Kind 4 handles
     * WritingPracticeFragment and the default handles ContinuousWritingFragment. A denial is
     * logged and toasted only when isAdded() returns true.
     */
    @Override
    public void onActivityResult(Object result) {
        final ContinuousWritingFragment cw;
        switch (kind) {
            case 4: {
                final WritingPracticeFragment writingPracticeFragment = (WritingPracticeFragment)this.target;
                if ((boolean)result) {
                    writingPracticeFragment.saveDrawing();
                }
                else if (writingPracticeFragment.isAdded()) {
                    writingPracticeFragment.logEvent("save_failure", "reason_code", "permission_denied");
                    Toast.makeText(writingPracticeFragment.requireContext(), R.string.writing_save_failed_by_permission, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                cw = (ContinuousWritingFragment)target;
                if ((boolean)result) {
                    cw.exportWriting();
                }
                else if (cw.isAdded()) {
                    cw.logEvent("save_failure", "reason_code", "permission_denied");
                    Toast.makeText(cw.requireContext(), R.string.cw_save_failed_by_permission, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FeedbackFragment fragment = (FeedbackFragment)this.target;
        // Only the send item is consumed; returning false lets other items go on to other
        // handlers.
        if (item.getItemId() == R.id.action_feedback_send) {
            fragment.submitFeedback();
            return true;
        }
        return false;
    }
}
