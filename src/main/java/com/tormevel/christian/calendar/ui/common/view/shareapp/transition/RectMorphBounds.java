package com.tormevel.christian.calendar.ui.common.view.shareapp.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.ChangeBounds;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.tormevel.christian.calendar.R;

import app.ui.shareapp.morph.RectMorphDrawable;

/**
 * Enter transition of the share dialog, the reverse of RectMorphTransition: while the bounds
 * change, a transparent pill grows into the dialog's square-cornered background and the children
 * fade and slide in.
 */
public class RectMorphBounds extends ChangeBounds {
    private static final String PROP_COLOR = "rectMorph:color";
    private static final String PROP_CORNER_RADIUS = "rectMorph:cornerRadius";
    public static final String[] transitionProperties = new String[]{PROP_COLOR, PROP_CORNER_RADIUS};

    public RectMorphBounds() {
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        View view = transitionValues.view;
        // Views with zero width or height get no values, so createAnimator returns null for them.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // Start state is transparent with fully rounded ends (radius half the height).
            transitionValues.values.put(PROP_COLOR, ContextCompat.getColor(view.getContext(), R.color.transparent));
            transitionValues.values.put(PROP_CORNER_RADIUS, view.getHeight() / 2);
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        super.captureEndValues(transitionValues);
        View view = transitionValues.view;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // End state is the dialog background colour with square corners.
            transitionValues.values.put(PROP_COLOR, ContextCompat.getColor(view.getContext(), R.color.color_bg_dialog));
            transitionValues.values.put(PROP_CORNER_RADIUS, Integer.valueOf(0));
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator changeBounds = super.createAnimator(sceneRoot, startValues, endValues);
        if (startValues == null || endValues == null || changeBounds == null) {
            return null;
        }
        Integer startColor = (Integer) startValues.values.get(PROP_COLOR);
        Integer startCornerRadius = (Integer) startValues.values.get(PROP_CORNER_RADIUS);
        Integer endColor = (Integer) endValues.values.get(PROP_COLOR);
        Integer endCornerRadius = (Integer) endValues.values.get(PROP_CORNER_RADIUS);
        if (startColor == null || startCornerRadius == null || endColor == null || endCornerRadius == null) {
            return null;
        }
        RectMorphDrawable rectMorphDrawable = new RectMorphDrawable(startColor, startCornerRadius);
        endValues.view.setBackground(rectMorphDrawable);
        Animator colorObjectAnimator = ObjectAnimator.ofArgb(rectMorphDrawable, RectMorphDrawable.COLOR, endColor);
        Animator cornerRadiusObjectAnimator = ObjectAnimator.ofFloat(rectMorphDrawable, RectMorphDrawable.CORNER_RADIUS, (float) endCornerRadius);

        // The children start hidden a third of their height lower and fade and slide in once the
        // background has mostly grown.
        if (endValues.view instanceof ViewGroup) {
            ViewGroup endGroup = (ViewGroup) endValues.view;
            for (int i = 0; i < endGroup.getChildCount(); i++) {
                View view = endGroup.getChildAt(i);
                view.setAlpha(0f);
                view.setTranslationY(view.getHeight() / 3);
                view.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(300)
                        .setDuration(200)
                        .setInterpolator(AnimationUtils.loadInterpolator(endGroup.getContext(), android.R.interpolator.linear_out_slow_in))
                        .start();
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(changeBounds, cornerRadiusObjectAnimator, colorObjectAnimator);
        animatorSet.setInterpolator(AnimationUtils.loadInterpolator(sceneRoot.getContext(), android.R.interpolator.fast_out_slow_in));
        animatorSet.setDuration(500);
        return animatorSet;
    }

    @Override
    public String[] getTransitionProperties() {
        return transitionProperties;
    }
}
