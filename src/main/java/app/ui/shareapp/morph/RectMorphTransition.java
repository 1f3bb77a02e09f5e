/*
 * Extends ChangeBounds so that, while the bounds change, the view's background also morphs. It
 * goes from the dialog background color with square corners to transparent with corners of half
 * the view height, and the children fade out quickly. The capture methods store color and radius
 * under private keys for views with non-zero size. createAnimator reads all four values, installs
 * a RectMorphDrawable as the background of the end view and plays bounds, color and radius
 * animations together. When any value or the bounds animator is missing, it returns null and the
 * view gets no animation.
 */
package app.ui.shareapp.morph;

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

public class RectMorphTransition extends ChangeBounds {
    private static final String PROP_COLOR = "rectMorph:color";
    private static final String PROP_CORNER_RADIUS = "rectMorph:cornerRadius";
    /**
     * getTransitionProperties returns only these two keys.
     */
    public static final String[] transitionProperties = new String[]{PROP_COLOR, PROP_CORNER_RADIUS};

    public RectMorphTransition() {
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        super.captureEndValues(transitionValues);
        View view = transitionValues.view;
        // Zero-sized views get no values, which later makes createAnimator return null for them.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            transitionValues.values.put(PROP_COLOR, ContextCompat.getColor(view.getContext(), R.color.transparent));
            // Integer division: a height of 101 stores 50. The value must stay an Integer because
            // createAnimator casts it back to one.
            transitionValues.values.put(PROP_CORNER_RADIUS, view.getHeight() / 2);
        }
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        View view = transitionValues.view;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            transitionValues.values.put(PROP_COLOR, ContextCompat.getColor(view.getContext(), R.color.color_bg_dialog));
            // A start radius of 0 gives square corners.
            transitionValues.values.put(PROP_CORNER_RADIUS, 0);
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        RectMorphDrawable rectMorphDrawable;
        Animator changeBounds = super.createAnimator(sceneRoot, startValues, endValues);
        if (!(startValues == null || endValues == null || changeBounds == null)) {
            Integer startColor = (Integer) startValues.values.get(RectMorphTransition.PROP_COLOR);
            Integer startCornerRadius = (Integer) startValues.values.get(RectMorphTransition.PROP_CORNER_RADIUS);
            Integer endColor = (Integer) endValues.values.get(RectMorphTransition.PROP_COLOR);
            Integer endCornerRadius = (Integer) endValues.values.get(RectMorphTransition.PROP_CORNER_RADIUS);

            if (!(startColor == null || startCornerRadius == null || endColor == null || endCornerRadius == null)) {
                // The drawable starts at the start color and radius and replaces the end view's
                // background.
                rectMorphDrawable = new RectMorphDrawable(startColor, startCornerRadius);
                endValues.view.setBackground(rectMorphDrawable);
                // ofArgb interpolates each ARGB channel, so the color fades smoothly instead of
                // jumping through mixed integer values.
                Animator colorObjectAnimator = ObjectAnimator.ofArgb(rectMorphDrawable, RectMorphDrawable.COLOR, endColor);
                Animator cornerRadiusObjectAnimator = ObjectAnimator.ofFloat(rectMorphDrawable, RectMorphDrawable.CORNER_RADIUS, endCornerRadius);

                // Fade out and slide down the children while the background morphs
                if (endValues.view instanceof ViewGroup) {
                    ViewGroup endGroup = (ViewGroup) endValues.view;
                    for (int i = 0; i < endGroup.getChildCount(); i++) {
                        View view = endGroup.getChildAt(i);
                        // Children animate on their own 50 ms timeline, apart from the returned
                        // set; each moves down a third of its height, so a 60 px child moves 20
                        // px.
                        view.animate()
                                .alpha(0f)
                                .translationY(view.getHeight() / 3)
                                .setStartDelay(0)
                                .setDuration(50)
                                .setInterpolator(AnimationUtils.loadInterpolator(endGroup.getContext(), android.R.interpolator.fast_out_linear_in))
                                .start();
                    }
                }

                AnimatorSet animatorSet = new AnimatorSet();
                // The 500 ms duration and interpolator are set on the set, so all three animations
                // share them.
                animatorSet.playTogether(changeBounds, cornerRadiusObjectAnimator, colorObjectAnimator);
                animatorSet.setInterpolator(AnimationUtils.loadInterpolator(sceneRoot.getContext(), android.R.interpolator.fast_out_slow_in));
                animatorSet.setDuration(500);
                return animatorSet;
            }
        }
        return null;

    }

    @Override
    public String[] getTransitionProperties() {
        return transitionProperties;
    }
}
