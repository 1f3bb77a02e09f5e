/*
 * Confirmation dialog for resetting the ringtone; it only supplies its own second message to the
 * shared permission-confirmation dialog base.
 */
package com.tormevel.christian.calendar.dialogs;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.PermissionConfirmationDialog;

/**
 * Xác nhận thiết lập lại ringtone
 */
public class DialogConfirmResetRingtone extends PermissionConfirmationDialog {
    @Override
    public int getSecondMessage() {
        return R.string.msg_confirm_reset_ringtone;
    }
}
