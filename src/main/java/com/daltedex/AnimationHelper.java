/*
 * Fades views in and out with view animations while recording the intended final visibility in a
 * view tag. Before each animation, tryStartAnimation stores the target visibility and, unless
 * forced, uses a second tag as a busy flag so it does not start over a running animation.
 * VisibilityAnimationListener applies the stored visibility and clears the busy flag when the
 * animation ends. Every entry point except the public five-argument animateIn passes force=true,
 * so the busy check is reached only through that method called with false. applyInterpolator picks
 * the easing curve from an int style and sets duration and start offset.
 */
package com.daltedex;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.daltedex.business.R;

public class AnimationHelper {
    /**
     * The fade styles are passed to applyInterpolator, where 1 and 2 match ACCELERATE_INTERPOLATOR
     * and DECELERATE_INTERPOLATOR: fade-out accelerates and fade-in decelerates.
     */
    public final int FADE_OUT_INTERPOLATOR = 1;
    public final int FADE_IN_INTERPOLATOR = 2;
    /**
     * -1 matches no case in applyInterpolator, so the animation keeps its own interpolator and
     * only duration and offset are set.
     */
    public final int NO_INTERPOLATOR = -1;
    public final int LINEAR_INTERPOLATOR = 0;
    public final int ACCELERATE_INTERPOLATOR = 1;
    public final int DECELERATE_INTERPOLATOR = 2;
    public final int ACCELERATE_DECELERATE_INTERPOLATOR = 3;
    public final int BOUNCE_INTERPOLATOR = 4;
    public final int OVERSHOOT_INTERPOLATOR = 5;
    public final int ANTICIPATE_INTERPOLATOR = 6;
    public final int ANTICIPATE_OVERSHOOT_INTERPOLATOR = 7;
    /**
     * View tag keys: one holds the busy flag, the other holds the visibility to apply when an
     * animation ends.
     */
    private static final int TAG_ANIMATION_CONTROLLER = R.id.key_animation_controller_view;
    private static final int TAG_VISIBLE_CONTROLLER = R.id.key_visible_controller_view;
    private static final Boolean TRUE_VALUE = true;

    private void restoreVisibility(View view) {
        Object object = view.getTag(TAG_VISIBLE_CONTROLLER);
        // Only VISIBLE, GONE and INVISIBLE are reapplied; a missing tag or any other value leaves
        // visibility unchanged.
        if (object != null && object instanceof Integer) {
            int preVisibility = ((Integer) object).intValue();
            switch(preVisibility) {
                case View.VISIBLE:
                case View.GONE:
                case View.INVISIBLE:
                    view.setVisibility(preVisibility);
                    break;
            }

        }
    }


    public void animateOut(View view, Animation animation, long duration, long startOffset) {
        animateOut(view, animation, duration, startOffset, true);
    }

    private void animateOut(View view, Animation animation, long duration, long startOffset, boolean force) {

        // True means an animation is already marked as running. The new target (GONE) has still
        // been stored, so the running animation's end listener applies it.
        if (tryStartAnimation(view, View.GONE, force)) {
            return;
        }

        view.clearAnimation();

        applyInterpolator(animation, FADE_OUT_INTERPOLATOR, duration, startOffset);
        // The view stays visible while it fades out; GONE is applied only by the listener at the
        // end.
        animation.setAnimationListener(new VisibilityAnimationListener(view));
        view.startAnimation(animation);
    }

    private void applyInterpolator(Animation animation, int style, long duration, long startOffset) {
        switch (style) {
            case LINEAR_INTERPOLATOR:
                animation.setInterpolator(new LinearInterpolator());
                break;
            case ACCELERATE_INTERPOLATOR:
                animation.setInterpolator(new AccelerateInterpolator(2.0f));
                break;
            case DECELERATE_INTERPOLATOR:
                animation.setInterpolator(new DecelerateInterpolator(2.0f));
                break;
            case ACCELERATE_DECELERATE_INTERPOLATOR:
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            case BOUNCE_INTERPOLATOR:
                animation.setInterpolator(new BounceInterpolator());
                break;
            case ANTICIPATE_INTERPOLATOR:
                animation.setInterpolator(new AnticipateInterpolator());
                break;
            case OVERSHOOT_INTERPOLATOR:
                animation.setInterpolator(new OvershootInterpolator());
                break;
            case ANTICIPATE_OVERSHOOT_INTERPOLATOR:
                animation.setInterpolator(new AnticipateOvershootInterpolator());
                break;
        }
        // Duration and start offset are set for every style, including ones that match no case.
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
    }

    /**
     * Plain hide and show leave the tags alone, so an animation still running will apply its own
     * stored visibility when it ends.
     */
    public void hide(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * The fade starts right away; the returned animation lets callers inspect or adjust it.
     */
    public Animation createFadeOut(View view, long duration, long startOffset) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animateOut(view, animation, duration, startOffset);
        return animation;
    }

    public void animateIn(View view, Animation animation, long duration, long startOffset) {
        animateIn(view, animation, duration, startOffset, true);
    }

    public void animateIn(View view, Animation animation, long duration, long startOffset, boolean force) {
        if (tryStartAnimation(view, View.VISIBLE, force)) {
            return;
        }
        view.clearAnimation();
        applyInterpolator(animation, FADE_IN_INTERPOLATOR, duration, startOffset);
        animation.setAnimationListener(new VisibilityAnimationListener(view));
        // The view must be VISIBLE before the fade-in starts, or a GONE or INVISIBLE view would
        // not draw the animation.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public Animation createFadeIn(View view, long duration, long startOffset) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animateIn(view, animation, duration, startOffset);
        return animation;
    }

    private boolean tryStartAnimation(View view, int visibility, boolean force) {

        // The target is stored before the force check, so the most recently requested visibility
        // is the one restored at animation end.
        view.setTag(TAG_VISIBLE_CONTROLLER, visibility);

        if (force)
            return false;

        Object object = view.getTag(TAG_ANIMATION_CONTROLLER);
        // The busy flag is only read and set on unforced calls; forced calls neither check nor set
        // it.
        if (object != null && object instanceof Boolean) {
            Boolean isAnimationProcessing = (Boolean) object;
            return isAnimationProcessing.booleanValue();
        } else {
            // The first unforced call marks the view busy and lets the animation start.
            view.setTag(TAG_ANIMATION_CONTROLLER, TRUE_VALUE);
            return false;
        }
    }

    /**
     * Inner rather than static so it can call the enclosing helper's restoreVisibility.
     */
    private class VisibilityAnimationListener implements Animation.AnimationListener {

        private View targetView;

        public VisibilityAnimationListener(View view) {
            this.targetView = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            restoreVisibility(targetView);
            // Clearing the flag lets the next unforced call start a new animation.
            targetView.setTag(TAG_ANIMATION_CONTROLLER, null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
