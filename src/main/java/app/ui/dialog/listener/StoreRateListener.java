/*
 * Handles the rate click in the store rating layout by sending result code 3 with no data to the
 * rate activity. It does nothing if no callback is attached.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.ui.rate.BaseRateActivity;

import com.tormevel.christian.calendar.dialogs.rate.RateAppOnStoreLayout;

public final class StoreRateListener implements View.OnClickListener {

    public final RateAppOnStoreLayout layout;

    public StoreRateListener(RateAppOnStoreLayout rateAppOnStoreLayout) {
        this.layout = rateAppOnStoreLayout;
    }

    @Override
    public final void onClick(View view) {
        DialogActionHandler callback = this.layout.callback;
        if (callback != null) {
            ((BaseRateActivity)callback).handleRateResult(3, null);
        }
    }
}
