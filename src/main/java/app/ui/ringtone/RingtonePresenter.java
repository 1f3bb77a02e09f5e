/*
 * Sets a ringtone chosen on the detail fragment as a system sound or a contact's ringtone. A click
 * on one of the set buttons stores a kind in ringtoneType. runPendingAction or onSelectClicked
 * then check permissions and either open the contact picker or call startSetRingtone.
 * startSetRingtone hands off to downloadRingtone, which sends a GET_MP3_FILE request whose result
 * comes back to onCompleted. onCompleted registers the file in MediaStore, applies it, saves the
 * ringtone through the host's DAO, opens a success dialog and clears ringtoneType. pendingUri and
 * mediaRingtone keep the last applied sound so playOrStopPreview can play it.
 */
package app.ui.ringtone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.dialogs.DialogSettingRingtoneSuccess;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.fragment.detailringtone.DetailRingtoneFragment;

import app.analytics.AppAnalytics;
import app.calendar.player.AudioPlayer;
import app.database.dao.RingtoneDao;
import app.async.job.DownloadCallback;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.task.media.Mp3FileTask;
import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.support.util.RingtoneKind;
import app.ui.rate.DialogController;
import app.util.text.StringHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RingtonePresenter<V> extends DialogController<DetailRingtoneFragment> implements DownloadCallback {
    /**
     * Kind chosen by the last set-button click; runPendingAction, onSelectClicked and onCompleted
     * read it, and onCompleted resets it to null when it finishes.
     */
    public RingtoneKind ringtoneType;
    /**
     * Platform Ringtone built lazily for pendingUri and reused for preview; onCompleted sets it to
     * null whenever pendingUri changes.
     */
    public android.media.Ringtone mediaRingtone;
    /**
     * Content Uri of the last successfully applied file, or null; downloadRingtone clears it when
     * each new download starts.
     */
    public Uri pendingUri;
    /**
     * Kind of the last successful set, recorded together with pendingUri.
     */
    public RingtoneKind pendingType = RingtoneKind.RINGTONE;
    public Ringtone ringtone;
    /**
     * Set to true when a download starts, then set to whether onCompleted obtained a MediaStore
     * Uri.
     */
    public boolean ringtoneReady = true;
    /**
     * Contact that receives the custom ringtone; openContactPicker clears it, and the contact
     * write only happens when it is non-null.
     */
    public Uri contactUri = null;

    /**
     * Maps both the icon id and the text id of each set row to one kind, so a tap on either view
     * of a row means the same kind.
     */
    public SparseArray<RingtoneKind> settingTypes = new SparseArray<RingtoneKind>() {
        {
            put(R.id.icon_set_call, RingtoneKind.RINGTONE);
            put(R.id.txt_set_call, RingtoneKind.RINGTONE);
            put(R.id.icon_set_notify, RingtoneKind.NOTIFICATION);
            put(R.id.txt_set_notify, RingtoneKind.NOTIFICATION);
            put(R.id.icon_set_alarm, RingtoneKind.ALARM);
            put(R.id.txt_set_alarm, RingtoneKind.ALARM);
            put(R.id.icon_set_contact, RingtoneKind.CONTACT_RINGTONE);
            put(R.id.txt_set_contact, RingtoneKind.CONTACT_RINGTONE);
        }
    };
    /**
     * One listener shared by the set buttons; it takes the kind from the clicked view's tag, not
     * from settingTypes.
     */
    public View.OnClickListener settingClickListener = new RingtoneSetClickListener(this);

    /**
     * For the contact kind, open the picker if contact permission holds, request code 102 if
     * settings can be written, otherwise request code 222. For other kinds, a missing default
     * permission only shows a toast; otherwise the set starts if settings can be written, or code
     * 222 is requested. Example: a NOTIFICATION kind with default permissions but no
     * write-settings access reaches the final request with code 222.
     */
    @Override
    public void runPendingAction() {
        if (this.ringtoneType == RingtoneKind.CONTACT_RINGTONE) {
            if (this.view.checkContactPermission(false)) {
                openContactPicker();
                return;
            }
            if (this.view.canWriteSettings()) {
                this.view.requestPermissionByCode(102);
                return;
            }
        } else {
            if (!this.view.hasDefaultPermissions(this.view.getContext())) {
                this.view.getMainActivity().showToast(R.string.permission_denied, Toast.LENGTH_LONG);
                return;
            }
            if (this.view.canWriteSettings()) {
                startSetRingtone(this.ringtoneType);
                return;
            }
        }
        this.view.requestPermissionByCode(222);
    }

    /**
     * Hides the loading indicator when a playback event arrives.
     */
    public void onPlaybackEvent() {
        this.view.hideLoading();
    }

    /**
     * Clears contactUri so an earlier pick is not reused, then starts the contact PICK activity
     * with request code 103; any exception is only logged.
     */
    public final void openContactPicker() {
        try {
            this.contactUri = null;
            Intent contactIntent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            this.view.startActivityForResult(contactIntent, 103);
        } catch (Exception ex) {
            AppLog.logDebug("openContactException", ex);
        }
    }

    /**
     * Stops when play is false or the preview is already playing, otherwise starts it, so
     * play=true acts as a toggle. Nothing happens when pendingUri is null and nothing is cached.
     */
    public void playOrStopPreview(boolean play) {
        try {
            // The Ringtone object is created once for the latest pendingUri and then reused;
            // onCompleted clears this field whenever it sets a new pendingUri.
            if (this.pendingUri != null && this.mediaRingtone == null) {
                this.mediaRingtone = RingtoneManager.getRingtone(this.view.getContext(), this.pendingUri);
            }
            if (this.mediaRingtone != null) {
                if (!play || mediaRingtone.isPlaying()) {
                    mediaRingtone.stop();
                } else {
                    mediaRingtone.play();
                }
                // Reached after either a start or a stop, so the shared AudioPlayer is marked
                // inactive in both cases.
                AudioPlayer.getInstance().setActive(false);
            }
        } catch (Exception e) {
            AppLog.logDebug("playOrStopNewRing", e);
        }
    }

    /**
     * A null kind is ignored. Online ringtones first show the kind's wait text and the loading
     * indicator; local ones go straight to the download request.
     */
    public final void startSetRingtone(RingtoneKind type) {
        if (type != null) {
            if (this.ringtone.isOnline()) {
                String waitMessage = this.view.getString(type.waitMessage);
                DetailRingtoneFragment fragment = this.view;
                TextView txtWaitMessage = fragment.txtWaitMessage;
                if (txtWaitMessage != null) {
                    txtWaitMessage.setText(waitMessage);
                    fragment.txtWaitMessage.setVisibility(View.VISIBLE);
                }
                this.view.showLoading();
            }
            downloadRingtone(this.ringtone, type);
        }
    }

    /**
     * Request params are added in the order ringtone, target directory for the kind's folder, file
     * name, kind.
     */
    public final void downloadRingtone(Ringtone ringtone, RingtoneKind type) {
        this.ringtoneReady = true;
        this.pendingUri = null;
        RequestBuilder builder = new RequestBuilder(RequestType.GET_MP3_FILE);
        builder.params.add(ringtone);
        Context context = this.view.getContext();
        File dir = AppUtils.getFilesDir(context, type.folder);
        builder.params.add(dir);
        String finalFileName;
        // When the ringtone already has a file, only its name is kept, and the file goes into the
        // kind's folder.
        if (ringtone.getFile() != null && !ringtone.getFile().isEmpty()) {
            finalFileName = new File(ringtone.getFile()).getName();
        } else {
            // Derive the file name from the last URL segment without the .mp3 extension
            String url = ringtone.getUrl();
            if (url.indexOf("/") >= 0) {
                url = url.substring(url.lastIndexOf("/") + 1);
            }
            // The check is greater than zero, so a segment that starts with ".mp3" keeps it.
            if (url.indexOf(".mp3") > 0) {
                url = url.substring(0, url.indexOf(".mp3"));
            }
            // ALARM gives alm, NOTIFICATION gives ntf, DOWNLOAD gives down, and every other kind,
            // RINGTONE and CONTACT_RINGTONE included, keeps ring.
            String prefix = "ring";
            if (type == RingtoneKind.ALARM) {
                prefix = "alm";
            } else {
                if (type == RingtoneKind.NOTIFICATION) {
                    prefix = "ntf";
                }
                if (type == RingtoneKind.DOWNLOAD) {
                    prefix = "down";
                }
            }
            // The replace of "music" runs before lowercasing, so only the lowercase word is
            // removed. Example: ALARM and segment "Music Song" give the builder "alm_" plus
            // "musicsong" and ".mp3".
            finalFileName = StringHelper.appendTwoStrings(new StringBuilder().append(prefix).append("_"), url.replace("music", "").replace(" ", "").toLowerCase(), ".mp3");
        }
        builder.params.add(finalFileName);
        builder.params.add(type);
        // The result arrives in this presenter's onCompleted.
        builder.callback = this;
        builder.build().execute();
    }

    /**
     * The contact kind needs contact permission, requested with true, before the picker opens.
     * Other kinds start the set only when requestSettingsAndStoragePermission returns false.
     */
    public void onSelectClicked() {
        if (this.ringtoneType == RingtoneKind.CONTACT_RINGTONE) {
            if (this.view.checkContactPermission(true)) {
                openContactPicker();
            }
        } else if (!this.view.requestSettingsAndStoragePermission()) {
            startSetRingtone(this.ringtoneType);
        }
    }

    /**
     * The loading indicator and wait text are cleared first, so they disappear on every path,
     * including the error paths.
     */
    @Override
    public void onCompleted(RequestType type, Object result) {
        this.view.hideLoading();
        DetailRingtoneFragment waitFragment = this.view;
        TextView txtWaitMessage = waitFragment.txtWaitMessage;
        if (txtWaitMessage != null) {
            txtWaitMessage.setText(R.string.empty);
            waitFragment.txtWaitMessage.setVisibility(View.GONE);
        }
        if (!(result instanceof Mp3FileTask.Mp3Result)) {
            this.view.showToast(R.string.download_error);
            return;
        }
        Mp3FileTask.Mp3Result taskResult = (Mp3FileTask.Mp3Result) result;
        File file = taskResult.file;
        RingtoneKind resultKind = taskResult.kind;
        Ringtone resultRingtone = taskResult.ringtone;
        if (file == null || resultKind == null || resultRingtone == null) {
            this.view.showToast(R.string.download_error);
            return;
        }
        Uri uri = null;
        ContentValues contentValues = new ContentValues();
        contentValues.put("mime_type", "audio/mp3");
        // Only the column of the chosen kind is set to true
        RingtoneKind[] kinds = RingtoneKind.values();
        // Only the first five RingtoneKind constants are visited. Each gets its column set to true
        // only when it equals the result kind's column, so an ALARM result writes true to its own
        // column and false to the others.
        for (int i = 0; i < 5; i++) {
            String column = kinds[i].mediaStoreColumn;
            contentValues.put(column, column.equals(resultKind.mediaStoreColumn));
        }
        boolean hasUri = false;
        contentValues.put("is_music", false);
        // The code and file path are set before any DAO save, so the stored record points at the
        // downloaded file.
        resultRingtone.buildCode();
        resultRingtone.setFile(file.getPath());
        try {
            contentValues.put("artist", "ringtones");
            contentValues.put("_data", file.getAbsolutePath());
            contentValues.put("title", file.getName());
            contentValues.put("_size", file.length());
            // Picks the MediaStore audio collection that matches where the file lives; the later
            // query, insert and update all use it.
            Uri filesUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Cursor cursor = TPApplication.instance.getContentResolver().query(filesUri, null, "_data=?", new String[]{file.getAbsolutePath()}, null);
            // Reuses the existing MediaStore row for this path rather than inserting a duplicate.
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                uri = TPApplication.instance.getContentResolver().insert(filesUri, contentValues);
            } else {
                TPApplication.instance.getContentResolver().update(filesUri, contentValues, "_data=?", new String[]{file.getAbsolutePath()});
                // The existing row's id is read as a string, parsed and appended to the collection
                // Uri to get that row's Uri.
                uri = ContentUris.withAppendedId(filesUri, Long.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            AppLog.logInfo("convertFileToUriRingtone ", e);
        }
        if (uri != null) {
            hasUri = true;
        }
        this.ringtoneReady = hasUri;
        // With no Uri and a pending kind, the error toast shows and the method returns before
        // ringtoneType is cleared.
        if (!this.ringtoneReady) {
            if (this.ringtoneType != null) {
                this.view.showToast(resultKind.resultMessages.errorMessage);
                return;
            }
        }
        if (this.view != null) {
            if (uri == null) {
                this.view.showToast(resultKind.resultMessages.errorMessage);
            } else {
                BaseFragment fragment = this.view;
                RingtoneDao ringtoneDao = fragment.host.ringtoneDao;
                // Without a DAO on the host, nothing is applied and only the error toast shows.
                if (ringtoneDao == null) {
                    fragment.showToast(resultKind.resultMessages.errorMessage);
                } else if (resultKind != RingtoneKind.DOWNLOAD) {
                    try {
                        if (resultKind != RingtoneKind.CONTACT_RINGTONE) {
                            RingtoneManager.setActualDefaultRingtoneUri(this.view.getContext(), resultKind.ringtoneManagerType, uri);
                        } else if (this.contactUri != null) {
                            ContentValues values = new ContentValues(1);
                            values.put("custom_ringtone", uri.toString());
                            this.view.getMainActivity().getContentResolver().update(this.contactUri, values, null, null);
                        }
                        this.view.showToast(resultKind.resultMessages.successMessage);
                        this.pendingType = resultKind;
                        this.pendingUri = uri;
                        // Clearing the cached Ringtone makes the next playOrStopPreview build one
                        // for the new pendingUri.
                        this.mediaRingtone = null;
                        resultRingtone.setOnline(0);
                        // Inserts the ringtone when its id is not stored yet, otherwise updates
                        // it.
                        if (ringtoneDao.getById(resultRingtone.getId()) == null) {
                            ringtoneDao.insert(resultRingtone);
                        } else {
                            ringtoneDao.update(resultRingtone);
                        }
                        Intent intent = new Intent(this.view.getContext(), DialogSettingRingtoneSuccess.class);
                        intent.putExtra("confirm_setting_success", resultKind.onlineAction);
                        this.view.startActivityForResult(intent, 555);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(e, "processSetRingtone");
                        if (e instanceof SecurityException) {
                            this.view.getMainActivity().showToast(R.string.permission_denied, Toast.LENGTH_LONG);
                        }
                        this.ringtoneType = null;
                        return;
                    }
                    AppAnalytics.getInstance().logEvent("setRingtoneEvent", "", "", 1);
                }
            }
        }
        // With the kind cleared, a later runPendingAction passes null to startSetRingtone, which
        // ignores it.
        this.ringtoneType = null;
    }

    /**
     * Builds mm:ss with both parts zero-padded, and minutes are not wrapped at 60. Examples: 65000
     * ms gives 01:05, and 754000 ms gives 12 minutes and 754 % 60 = 34 seconds, so 12:34.
     */
    public String formatDuration(long totalMillis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(totalMillis);
        StringBuilder sb = minutes < 10 ? StringHelper.newBuilderWith("0") : StringHelper.newBuilderWith("");
        sb.append(minutes);
        return StringHelper.concatThreeStringsPlain(sb.toString(), ":", TimeUnit.MILLISECONDS.toSeconds(totalMillis) % 60 < 10 ? StringHelper.concatStringLong("0", TimeUnit.MILLISECONDS.toSeconds(totalMillis) % 60) : StringHelper.concatStringLong("", TimeUnit.MILLISECONDS.toSeconds(totalMillis) % 60));
    }
}
