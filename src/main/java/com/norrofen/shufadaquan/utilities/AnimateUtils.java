/*
 * Runs short view animations: a combined shrink, spin and fade that clears a FingerDrawView when
 * it ends, plus plain fade-in and fade-out. Each animation uses an accelerate-then-decelerate
 * curve over the given duration in milliseconds.
 */
package com.norrofen.shufadaquan.utilities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.norrofen.shufadaquan.linmo.FingerDrawView;

public class AnimateUtils {

    public static void deleteLinmoImage(final FingerDrawView view, int duration) {
        // Passing true makes the children share the set's interpolator, so the one curve applies
        // to scale, rotation and alpha alike.
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(duration);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Shrinks from full size to zero around the view's centre, at 0.5 of its own width and
        // height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Turns once fully around the same centre while the alpha goes from opaque to transparent.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The drawing is cleared only after the animation ends, so the strokes stay
                // visible while they shrink; invalidate then redraws the now empty view.
                view.clear();
                view.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    public static void fadeIn(View view, int duration) {
        final AlphaAnimation animation = new AlphaAnimation(0f ,1f);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // fillAfter keeps the final alpha after the animation ends instead of snapping back to the
        // start value.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static void fadeOut(View view, int duration) {
        final AlphaAnimation animation = new AlphaAnimation(1f ,0f);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The view stays VISIBLE and keeps its place in the layout; only its drawn alpha is held
        // at 0 by fillAfter.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
