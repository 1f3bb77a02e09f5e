/*
 * Handles the confirm click in the invite-to-rate layout by passing result code 1 with no data to
 * the rate activity. It does nothing if no callback is attached.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.ui.rate.BaseRateActivity;

import com.tormevel.christian.calendar.dialogs.rate.InviteRateAppLayout;

public final class InviteRateConfirmListener implements View.OnClickListener {

    public final InviteRateAppLayout layout;

    public InviteRateConfirmListener(InviteRateAppLayout inviteRateAppLayout) {
        this.layout = inviteRateAppLayout;
    }

    @Override
    public final void onClick(View view) {
        DialogActionHandler callback = this.layout.callback;
        if (callback != null) {
            ((BaseRateActivity)callback).handleRateResult(1, null);
        }
    }
}
