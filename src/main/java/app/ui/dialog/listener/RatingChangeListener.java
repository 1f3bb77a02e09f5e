package app.ui.dialog.listener;

import com.tormevel.christian.calendar.dialogs.rate.RateAppLayout;
import com.tormevel.christian.calendar.dialogs.rate.RatingBar;

/**
 * Holds the rating layout it reacts to; no callback body is defined here.
 */
public final class RatingChangeListener implements RatingBar.OnRatingChangeListener {

    public final RateAppLayout layout;

    public RatingChangeListener(RateAppLayout rateAppLayout) {
        this.layout = rateAppLayout;
    }
}
