/*
 * Success notice after a sound is set, with both messages chosen from the confirm_setting_success
 * extra. SetAlarmRing gives the alarm texts, SetSMSRing gives the notification texts, and any
 * other value gives the ringtone texts. Each getter also makes its own message view visible.
 */
package com.tormevel.christian.calendar.dialogs;

import android.view.View;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.PermissionConfirmationDialog;

/**
 * Thông báo cài đặt nhạc chuông, báo thức hoặc thông báo thành công
 */
public class DialogSettingRingtoneSuccess extends PermissionConfirmationDialog {

    @Override
    public int getFirstMessage() {
        findViewById(R.id.first_message).setVisibility(View.VISIBLE);
        String key = getIntent().getStringExtra("confirm_setting_success");
        // The launching intent must carry this extra, because equals is called on it directly.
        if (key.equals("SetAlarmRing")) {
            return R.string.title_popup_set_alarm_succes;
        } else if (key.equals("SetSMSRing")) {
            return R.string.title_popup_set_notifi_succes;
        } else {
            return R.string.title_popup_set_ringtone_succes;
        }
    }

    @Override
    public int getSecondMessage() {
        // As in getFirstMessage, the view is made visible here and the same three-way choice on
        // the extra picks the text.
        findViewById(R.id.second_message).setVisibility(View.VISIBLE);
        String key = getIntent().getStringExtra("confirm_setting_success");
        if (key.equals("SetAlarmRing")) {
            return R.string.msg_popup_set_alarm_succes;
        } else if (key.equals("SetSMSRing")) {
            return R.string.msg_popup_set_notifi_succes;
        } else {
            return R.string.msg_popup_set_ringtone_succes;
        }
    }

}
