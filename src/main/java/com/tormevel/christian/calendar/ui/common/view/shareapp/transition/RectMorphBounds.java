package com.tormevel.christian.calendar.ui.common.view.shareapp.transition;

import android.animation.Animator;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import app.ui.shareapp.morph.RectMorphTransition;

/**
 * Enter transition of the share dialog, the reverse of RectMorphTransition: while the bounds
 * change, a transparent pill grows into the dialog's square-cornered background and the children
 * fade and slide in.
 */
public class RectMorphBounds extends RectMorphTransition {

    public RectMorphBounds() {
    }

    // The return transition's end state is where this one starts, and its start where this ends.
    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureEndValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        // This is swapped like the start values, so the superclass's return morph plays backwards
        // here.
        super.captureStartValues(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator morph = super.createAnimator(sceneRoot, startValues, endValues);
        // The children start hidden a third of their height lower and fade and slide in once the
        // background has mostly grown, instead of fading out.
        if (morph != null && endValues.view instanceof ViewGroup) {
            ViewGroup endGroup = (ViewGroup) endValues.view;
            for (int i = 0; i < endGroup.getChildCount(); i++) {
                View view = endGroup.getChildAt(i);
                // Cancels any animation still running on the child before its start state is
                // reset.
                view.animate().cancel();
                view.setAlpha(0f);
                // getHeight() is an int, so the third rounds down: a 100-pixel child starts 33
                // pixels lower.
                view.setTranslationY(view.getHeight() / 3);
                // A 300 ms delay plus 200 ms means each child is fully in 500 ms after the
                // transition starts.
                view.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(300)
                        .setDuration(200)
                        .setInterpolator(AnimationUtils.loadInterpolator(endGroup.getContext(), android.R.interpolator.linear_out_slow_in))
                        .start();
            }
        }
        // The children animate on their own. The returned Animator drives only the morph, and null
        // means no morph for this view.
        return morph;
    }
}
