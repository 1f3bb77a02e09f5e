package app.ui.dialog.listener;

import android.view.View;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.dialogs.rate.RateAppLayout;
import com.tormevel.christian.calendar.dialogs.rate.RatingBar;

/**
 * Records the chosen stars on the rating layout and shows the status text for them.
 */
public final class RatingChangeListener implements RatingBar.OnRatingChangeListener {

    public final RateAppLayout layout;

    public RatingChangeListener(RateAppLayout rateAppLayout) {
        this.layout = rateAppLayout;
    }

    @Override
    public final void onRatingChange(float rating) {
        layout.rating = (int) rating;
        layout.state = RateAppLayout.RateState.RATED;
        // One status per star count, 0 to 5.
        layout.statusText.setText(layout.getResources().getStringArray(R.array.rate_status_list)[layout.rating]);
        layout.messageLayout.setVisibility(View.VISIBLE);
    }
}
