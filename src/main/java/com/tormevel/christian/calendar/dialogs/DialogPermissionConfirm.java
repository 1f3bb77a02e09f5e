/*
 * Permission request dialog that shows only the storage section of the shared confirmation layout.
 * It relabels the buttons Allow and Deny and uses the common permission-required text as its
 * second message.
 */
package com.tormevel.christian.calendar.dialogs;

import android.os.Bundle;
import android.view.View;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.PermissionConfirmationDialog;

/**
 * Xác nhận sự cho phép của người dùng đối với 1 loại quyền nào đó
 * */
public class DialogPermissionConfirm extends PermissionConfirmationDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clearing the bundle before super.onCreate keeps the base class from restoring earlier
        // state, so the texts set below apply on each creation.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        firstTitle.setVisibility(View.VISIBLE);
        firstTitle.setText(getString(R.string.permission_storage_title));
        firstDescription.setVisibility(View.VISIBLE);
        firstDescription.setText(getString(R.string.permission_storage));
        yesButton.setText(getString(R.string.allow));
        noButton.setText(getString(R.string.deny));
    }


    @Override
    public int getSecondMessage() {
        return R.string.permission_require;
    }
}
