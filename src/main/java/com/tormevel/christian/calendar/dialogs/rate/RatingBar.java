package com.tormevel.christian.calendar.dialogs.rate;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Star bar of the rating dialog; tells one listener each time the chosen stars change.
 */
public class RatingBar extends android.widget.RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so a rating set from code is reported as well. The
                // listener must not be null, or the first change throws.
                listener.onRatingChange(rating);
            }
        });
    }
}
