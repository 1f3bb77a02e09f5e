/*
 * Confirmation dialog whose second message depends on the launching intent, asking the user to
 * confirm either a wallpaper or a ringtone setting.
 */
package com.tormevel.christian.calendar.dialogs;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.PermissionConfirmationDialog;

/**
 * Xác nhận cài đặt hình nền hoặc nhạc chuông
 */
public class DialogConfirmSetting extends PermissionConfirmationDialog {


    @Override
    public int getSecondMessage() {
        // An extra value of 2 selects the wallpaper text; any other value selects the ringtone
        // text, including the default 1 used when the extra is absent.
        int typeDialog = getIntent().getIntExtra("confirm_setting", 1);
        if(typeDialog==2){
            return R.string.setting_confirm_wallpaper;
        }else{
            return R.string.setting_confirm_ring;

        }
    }
}
