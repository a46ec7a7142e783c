/*
 * One object serves two callbacks, and the kind decides which one is used. As a
 * WritingStateListener it forwards canvas state to the fragment in target. As a Task completion
 * listener it builds the bottom banner for the activity in target, inside the container held in
 * view. The kind field is never read; each method casts target to the type it expects.
 */
package app.ads;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norrofen.shufadaquan.ads.BannerMode;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import app.ads2.AdaptiveBanner;
import app.brush.ContinuousWritingFragment;
import brush.WritingStateListener;

/**
 * Kind 8: passes the continuous-writing canvas state on to its ContinuousWritingFragment.
 * Kind 18: once the remote config has settled, builds the bottom banner of a MainActivity in the
 * given container, unless the activity is gone or already has one.
 */
public final class MessageDisplayer implements OnCompleteListener<Object>, WritingStateListener {
    public final int kind;
    public final Object target;
    public final Object view;

    public MessageDisplayer(int kind, Object target, Object view) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public void onStateChanged(int horizontal, int vertical, boolean hasContent) {
        ((ContinuousWritingFragment) target).updateWritingState(horizontal, vertical, hasContent);
    }

    /**
     * Runs for successful and failed tasks alike, because the task's result is never read.
     */
    @Override
    public void onComplete(@NonNull Task<Object> task) {
        MainActivity activity = (MainActivity) target;
        // Returns early for a finishing or destroyed activity, and also when a banner controller
        // already exists, so a second completion does not add a second banner.
        if (activity.isFinishing() || activity.isDestroyed() || activity.bannerAdController != null) {
            return;
        }
        // No remote value names a banner mode, so the anchored adaptive banner is used.
        AdaptiveBanner banner = new AdaptiveBanner((FrameLayout) view,
                activity.getString(R.string.banner_ad_unit_id), BannerMode.ANCHORED,
                new settings.AdConfig(activity));
        activity.bannerAdController = banner;
        // The banner is registered as a lifecycle observer so it receives the activity's lifecycle
        // events.
        activity.getLifecycle().addObserver(banner);
    }
}
