/*
 * Drives two actions for the HomeFragment held in view: searching for churches near the device and
 * resetting the system ringtones. runPendingAction reads the flags searchPending and
 * permissionRequested. From them it asks for permissions, warns that GPS is off, or goes ahead. A
 * search goes through fetchLastLocation, whose success listener calls back into openChurchMap,
 * which ends the search. One receiver repeats the lookup when the GPS provider turns on. Another
 * posts the share dialog on the handler, using flags held on TPApplication.
 */
package app.location.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;
import com.google.android.gms.location.LocationRequest;

import app.analytics.AppAnalytics;
import app.support.util.AppLog;
import app.support.util.Constants;
import app.support.util.SettingsManager;
import app.ui.rate.DialogController;
import app.util.text.StringHelper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.Objects;
import java.util.concurrent.Executor;

public class LocationSearchController<V> extends DialogController<HomeFragment> {
    /**
     * True while a ringtone reset waits on permission. runPendingAction then retries, or, if
     * permissions are still missing, clears the flag and shows a denial toast.
     */
    public boolean permissionRequested;
    /**
     * True while a church search waits for a location. openChurchMap clears it, and both location
     * listeners ignore results while it is false.
     */
    public boolean searchPending;
    /**
     * fetchLastLocation does nothing while this is null, so it must be assigned before a search
     * can ever get a location.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationRequest locationRequest;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, and the share dialog
     * is posted through it.
     */
    public Handler handler = new Handler();
    public BroadcastReceiver gpsStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other broadcast action is ignored.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // While location permission is missing, each provider change raises a permission
                // request, and the GPS check below still runs.
                if (!view.hasPermissions(view.getContext(), Constants.LOCATION_PERMISSIONS)) {
                    view.requestPermissionByCode(145);
                }
                // Turning GPS on starts a lookup; the success listener opens the map only if a
                // search is still pending.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AppLog.logInfo("isGpsEnabled On");
                    fetchLastLocation();
                } else {
                    AppLog.logInfo("isGpsEnabled OFF");
                }
            }
        }
    };
    public BroadcastReceiver shareDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // shareRequestPending is set true just before the check, so only shareDialogScheduled
            // decides whether the task runs; after that, it stays true and the task is not
            // scheduled again.
            TPApplication.instance.shareRequestPending = true;
            LocationSearchController locationSearchController = LocationSearchController.this;
            Objects.requireNonNull(locationSearchController);
            TPApplication app = TPApplication.instance;
            if (!app.shareDialogScheduled && app.shareRequestPending) {
                app.shareRequestPending = false;
                app.shareDialogScheduled = true;
                // The dialog task runs 500 ms later on the handler's thread.
                locationSearchController.handler.postDelayed(locationSearchController.shareDialogRunnable, 500L);
            }
        }
    };
    /**
     * One Runnable is reused, so every post schedules the same task object.
     */
    public Runnable shareDialogRunnable = new ShareAppDialogTask(this);

    @Override
    public void runPendingAction() {
        // A reset goes ahead only when both the default permissions and settings-write access are
        // granted. Otherwise the flag is dropped, so the reset is not retried on a later call.
        if (this.permissionRequested) {
            if (this.view.hasDefaultPermissions(this.view.getContext()) && this.view.canWriteSettings()) {
                resetRingtones("defaultRingtoneURI", "defaultNotificationURI", "defaultAlarmURI");
            } else {
                this.permissionRequested = false;
                this.view.getMainActivity().showToast(R.string.permission_denied, Toast.LENGTH_LONG);
            }
        }
        // Permissions are checked first, then whether GPS is on. Only then are the loading
        // indicator and the lookup started. searchPending ends true on every path, so a later
        // result or GPS broadcast can still finish the search.
        if (this.searchPending) {
            this.searchPending = false;
            this.searchPending = true;
            if (!this.view.hasPermissions(this.view.getContext(), Constants.LOCATION_PERMISSIONS)) {
                this.view.requestPermissionByCode(145);
            } else if (!((LocationManager) this.view.getMainActivity().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                this.view.showToast(R.string.turn_on_gps);
            } else {
                this.view.showLoading();
                AppLog.logInfo("Start searchChurch ");
                fetchLastLocation();
            }
        }
    }

    /**
     * Asks the fused client for its cached location. The result arrives asynchronously through the
     * two listeners, so this returns before any location is known.
     */
    public final void fetchLastLocation() {
        if (fusedLocationClient == null) {
            return;
        }
        Objects.requireNonNull(fusedLocationClient);
        Task<Location> task = fusedLocationClient.getLastLocation();
        LastLocationSuccessListener lastLocationSuccessListener = new LastLocationSuccessListener(this);
        Executor executor = TaskExecutors.MAIN_THREAD;
        // Both listeners run on the main thread.
        task.addOnSuccessListener(executor, lastLocationSuccessListener);
        task.addOnFailureListener(executor, LastLocationFailureListener.instance);
    }

    /**
     * Clears searchPending first, so every call ends the search. A location of latitude 10.5 and
     * longitude 106.7 becomes geo:10.5,106.7?z=12&q=church. A null location shows the failure
     * toast instead.
     */
    public final void openChurchMap(Location location) {
        this.searchPending = false;
        if (location != null) {
            Uri geoUri = Uri.parse(StringHelper.newBuilderWith("geo:").append(location.getLatitude()).append(",").append(location.getLongitude()).append("?z=12&q=church").toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
            // The intent is limited to a single maps package.
            intent.setPackage("com.google.android.apps.maps");
            // When no installed activity resolves the intent, the method returns silently with no
            // toast.
            if (intent.resolveActivity(this.view.getMainActivity().getPackageManager()) != null) {
                this.view.startActivity(intent, null);
                return;
            }
            return;
        }
        this.view.showToast(R.string.find_location_failed);
    }

    /**
     * Each key picks a ringtone type. The notification key maps to notifications, the alarm key to
     * alarms, and any other key to the phone ringtone.
     */
    public void resetRingtones(String... preferenceKeys) {
        this.permissionRequested = true;
        // While write-settings permission is being requested, permissionRequested stays true so
        // runPendingAction() can try again on resume.
        if (!this.view.requestPermissionByCode(0)) {
            return;
        }
        this.permissionRequested = false;
        Uri uri = null;
        for (String key : preferenceKeys) {
            try {
                int ringtoneType = RingtoneManager.TYPE_RINGTONE;
                Uri defaultUri = Settings.System.DEFAULT_RINGTONE_URI;
                if (key.equals("defaultNotificationURI")) {
                    ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                    defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                } else if (key.equals("defaultAlarmURI")) {
                    ringtoneType = RingtoneManager.TYPE_ALARM;
                    defaultUri = Settings.System.DEFAULT_ALARM_ALERT_URI;
                }
                // The URI starts as the system default for that type and is replaced by the stored
                // preference when that is non-empty.
                uri = defaultUri;
                String savedUri = SettingsManager.getInstance().prefs.getString(key, "");
                if (!TextUtils.isEmpty(savedUri)) {
                    uri = Uri.parse(savedUri);
                }
                RingtoneManager.setActualDefaultRingtoneUri(this.view.getContext(), ringtoneType, uri);
                // One analytics event is logged for each key that was set.
                AppAnalytics.getInstance().logEvent("ResetRingtone", "", "", 1);
            } catch (Exception e) {
                // A SecurityException stops the loop and skips the success toast. Any other
                // exception only skips that key, and the success toast still shows at the end.
                if (e instanceof SecurityException) {
                    this.view.getMainActivity().showToast(R.string.permission_denied, Toast.LENGTH_LONG);
                    return;
                }
            }
        }
        this.view.getMainActivity().showToast(R.string.reset_ringtone_success, Toast.LENGTH_LONG);
    }
}
