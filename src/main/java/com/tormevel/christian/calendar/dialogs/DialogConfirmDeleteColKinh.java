package com.tormevel.christian.calendar.dialogs;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.PermissionConfirmationDialog;

/**
 * Dialog xác nhận xoá bộ sưu tập kinh
 */
public class DialogConfirmDeleteColKinh extends PermissionConfirmationDialog {
    /**
     * Supplies the delete-collection confirmation text; everything else comes from the base
     * dialog.
     */
    @Override
    public int getSecondMessage() {
        return R.string.msg_confirm_delete_col_scrip;
    }
}
