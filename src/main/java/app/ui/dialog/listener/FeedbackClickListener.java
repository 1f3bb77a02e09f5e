/*
 * Handles a click in the feedback layout by telling the rate activity to dismiss the dialog with
 * code 4. It does nothing if no callback is attached.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.ui.rate.BaseRateActivity;

import com.tormevel.christian.calendar.dialogs.rate.FeedbackAppLayout;

public final class FeedbackClickListener implements View.OnClickListener {

    public final FeedbackAppLayout layout;

    public FeedbackClickListener(FeedbackAppLayout feedbackAppLayout) {
        this.layout = feedbackAppLayout;
    }

    @Override
    public final void onClick(View view) {
        DialogActionHandler callback = this.layout.callback;
        if (callback != null) {
            ((BaseRateActivity)callback).dismissRateDialog(4);
        }
    }
}
