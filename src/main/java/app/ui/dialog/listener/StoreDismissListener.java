/*
 * Handles the dismiss click in the store rating layout by asking the rate activity to dismiss the
 * dialog with code 3. It does nothing if no callback is attached.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.ui.rate.BaseRateActivity;

import com.tormevel.christian.calendar.dialogs.rate.RateAppOnStoreLayout;

public final class StoreDismissListener implements View.OnClickListener {

    public final RateAppOnStoreLayout layout;

    public StoreDismissListener(RateAppOnStoreLayout rateAppOnStoreLayout) {
        this.layout = rateAppOnStoreLayout;
    }

    @Override
    public final void onClick(View view) {
        DialogActionHandler callback = this.layout.callback;
        if (callback != null) {
            ((BaseRateActivity)callback).dismissRateDialog(3);
        }
    }
}
