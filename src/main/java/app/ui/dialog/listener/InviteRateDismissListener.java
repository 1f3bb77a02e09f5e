/*
 * Handles the dismiss click in the invite-to-rate layout by asking the rate activity to dismiss
 * the dialog with code 1. It does nothing if no callback is attached.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.ui.rate.BaseRateActivity;

import com.tormevel.christian.calendar.dialogs.rate.InviteRateAppLayout;

public final class InviteRateDismissListener implements View.OnClickListener {

    public final InviteRateAppLayout layout;

    public InviteRateDismissListener(InviteRateAppLayout inviteRateAppLayout) {
        this.layout = inviteRateAppLayout;
    }

    @Override
    public final void onClick(View view) {
        DialogActionHandler callback = this.layout.callback;
        if (callback != null) {
            ((BaseRateActivity)callback).dismissRateDialog(1);
        }
    }
}
