/*
 * Permission request dialog that fills both optional sections of the shared confirmation layout,
 * one for storage access and one for contacts access. It relabels the buttons Allow and Deny and
 * uses the common permission-required text as its second message.
 */
package com.tormevel.christian.calendar.dialogs;

import android.os.Bundle;
import android.view.View;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.PermissionConfirmationDialog;

/**
 * Dialog yêu cầu người dùng cấp quyền cho ứng dụng truy cập bộ nhớ và danh bạ
 */
public class DialogContactPermissionConfirm extends PermissionConfirmationDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Emptying any saved bundle before super.onCreate means the base class restores nothing
        // from an earlier instance, so the texts below are set fresh on each creation.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        // The inherited title and description views are used only after super.onCreate returns,
        // and each one is made visible here before its text is set.
        firstTitle.setVisibility(View.VISIBLE);
        firstTitle.setText(getString(R.string.permission_storage_title));
        firstDescription.setVisibility(View.VISIBLE);
        firstDescription.setText(getString(R.string.permission_storage));
        secondTitle.setVisibility(View.VISIBLE);
        secondTitle.setText(getString(R.string.permission_contact_title));
        secondDescription.setVisibility(View.VISIBLE);
        secondDescription.setText(getString(R.string.permission_contact));
        yesButton.setText(getString(R.string.allow));
        noButton.setText(getString(R.string.deny));
    }


    @Override
    public int getSecondMessage() {
        return R.string.permission_require;
    }
}
