package app.support.util;

import android.media.RingtoneManager;
import android.os.Environment;

import com.tormevel.christian.calendar.R;

/**
 * What a downloaded ringtone is used as: the files folder it is saved in, its MediaStore flag
 * column, its RingtoneManager type, the key DialogSettingRingtoneSuccess reads, the wait message
 * and the result messages.
 */
public enum RingtoneKind {
    RINGTONE(Environment.DIRECTORY_RINGTONES, "is_ringtone", RingtoneManager.TYPE_RINGTONE, "SetRingtone",
            R.string.msg_wait_set_ringtone, R.string.msg_set_ringtone_success, R.string.msg_set_ringtone_error),
    NOTIFICATION(Environment.DIRECTORY_NOTIFICATIONS, "is_notification", RingtoneManager.TYPE_NOTIFICATION, "SetSMSRing",
            R.string.msg_wait_set_notification, R.string.msg_set_notification_success, R.string.msg_set_notification_error),
    ALARM(Environment.DIRECTORY_ALARMS, "is_alarm", RingtoneManager.TYPE_ALARM, "SetAlarmRing",
            R.string.msg_wait_set_alarm, R.string.msg_set_alarm_success, R.string.msg_set_alarm_error),
    // A contact ringtone is stored on the contact, not through RingtoneManager, so ringtoneManagerType is unused.
    CONTACT_RINGTONE(Environment.DIRECTORY_RINGTONES, "is_ringtone", RingtoneManager.TYPE_RINGTONE, "SetContactRing",
            R.string.msg_wait_set_contact, R.string.msg_set_contact_success, R.string.msg_set_contact_error),
    // A download is only saved and listed as a ringtone; nothing is set as a default.
    DOWNLOAD(Environment.DIRECTORY_DOWNLOADS, "is_ringtone", RingtoneManager.TYPE_RINGTONE, "DownloadRing",
            R.string.msg_wait_download, R.string.msg_download_success, R.string.msg_download_error);

    /**
     * One of the standard Environment folder names; CONTACT_RINGTONE shares the ringtones folder
     * with RINGTONE.
     */
    public final String folder;
    /**
     * CONTACT_RINGTONE and DOWNLOAD also use "is_ringtone", so their files are listed among the
     * device ringtones.
     */
    public final String mediaStoreColumn;
    public final int ringtoneManagerType;
    public final String onlineAction;
    public final int waitMessage;
    public final ResultType resultMessages;

    /**
     * The message arguments are string resource ids, not text. Constants are built in declaration
     * order, and ordinal() follows it, so reordering them changes their ordinals.
     */
    RingtoneKind(String folder, String mediaStoreColumn, int ringtoneManagerType, String onlineAction, int waitMessage, int successMessage, int errorMessage) {
        this.folder = folder;
        this.mediaStoreColumn = mediaStoreColumn;
        this.ringtoneManagerType = ringtoneManagerType;
        this.onlineAction = onlineAction;
        this.waitMessage = waitMessage;
        // Each constant gets its own ResultType pair, fixed at class load.
        this.resultMessages = new ResultType(successMessage, errorMessage);
    }

    /**
     * The string resources shown when setting the ringtone succeeds or fails.
     */
    public static class ResultType {
        public final int successMessage;
        public final int errorMessage;

        public ResultType(int successMessage, int errorMessage) {
            this.successMessage = successMessage;
            this.errorMessage = errorMessage;
        }
    }
}
