package com.tormevel.christian.calendar.dialogs;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.PermissionConfirmationDialog;

/**
 * Dialog xác nhận áp dụng chỉnh sửa bộ sưu tập kinh
 */
public class DialogConfirmApplyEditColKinh extends PermissionConfirmationDialog {
    /**
     * Only the second message is overridden; the layout, buttons and result handling come from
     * PermissionConfirmationDialog.
     */
    @Override
    public int getSecondMessage() {
        return R.string.msg_confirm_apply_edit_collection_kinh;
    }
}
