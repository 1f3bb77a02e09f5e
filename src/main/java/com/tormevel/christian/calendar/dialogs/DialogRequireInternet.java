/*
 * Dialog telling the user the internet is disconnected; confirming opens the system Settings
 * screen before the base class closes the dialog.
 */
package com.tormevel.christian.calendar.dialogs;

import android.content.Intent;
import android.provider.Settings;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.PermissionConfirmationDialog;

/**
 * Dialog yêu cầu người dùng bật kết nối internet trên thiết bị
 */
public class DialogRequireInternet extends PermissionConfirmationDialog {

    @Override
    public int getSecondMessage() {
        return R.string.internet_disconnected;
    }

    @Override
    public void finishWithResult(boolean isOK) {
        if (isOK) {
            // Request code 1111 tags this Settings launch; the base finishWithResult runs right
            // after it, whether or not the user confirmed.
            startActivityForResult(
                    new Intent(Settings.ACTION_SETTINGS),
                    1111);
        }
        super.finishWithResult(isOK);
    }
}
