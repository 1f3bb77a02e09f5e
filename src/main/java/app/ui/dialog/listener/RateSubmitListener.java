/*
 * Handles the submit click in the star rating layout by sending result code 2 to the rate
 * activity, with a bundle built from the chosen star count. It does nothing without a callback.
 */
package app.ui.dialog.listener;

import android.os.Bundle;
import android.view.View;

import app.ui.rate.BaseRateActivity;

import com.tormevel.christian.calendar.dialogs.rate.RateAppLayout;

public final class RateSubmitListener implements View.OnClickListener {

    public final RateAppLayout layout;

    public RateSubmitListener(RateAppLayout rateAppLayout) {
        this.layout = rateAppLayout;
    }

    @Override
    public final void onClick(View view) {
        DialogActionHandler callback = layout.callback;
        if (callback != null) {
            Bundle bundle = new Bundle();
            int rating = layout.rating;
            // A rating of 1 to 4 adds the status text and the star count. For example, 3 stars
            // gives both of them plus RateStarKey false, while 5 stars or 0 stars sends only
            // RateStarKey.
            if (rating > 0 && rating < 5) {
                bundle.putString("RateStatusKey", layout.statusText.getText()
                        .toString());
                bundle.putInt("StarCountKey", layout.rating);
            }
            bundle.putBoolean("RateStarKey", layout.rating == 5);
            ((BaseRateActivity)callback).handleRateResult(2, bundle);
        }
    }
}
