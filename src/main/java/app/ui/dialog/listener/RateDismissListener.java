/*
 * Handles the dismiss click in the star rating layout by asking the rate activity to dismiss the
 * dialog with code 2. It does nothing without a callback.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.ui.rate.BaseRateActivity;

import com.tormevel.christian.calendar.dialogs.rate.RateAppLayout;

public final class RateDismissListener implements View.OnClickListener {

    public final RateAppLayout layout;

    public RateDismissListener(RateAppLayout rateAppLayout) {
        this.layout = rateAppLayout;
    }

    @Override
    public final void onClick(View view) {
        DialogActionHandler callback = this.layout.callback;
        if (callback != null) {
            ((BaseRateActivity)callback).dismissRateDialog(2);
        }
    }
}
