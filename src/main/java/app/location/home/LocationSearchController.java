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

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;
import com.google.android.gms.location.LocationRequest;

import app.analytics.AppAnalytics;
import app.support.util.AppLog;
import app.support.util.Constants;
import app.support.util.SettingsManager;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.util.text.StringHelper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Drives the home screen's location-based church search and ringtone reset, and re-checks
 * permissions and GPS when the screen resumes.
 */
public class LocationSearchController<V extends Object> extends DialogController<HomeFragment> {
    public boolean permissionRequested;
    public boolean searchPending;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationRequest locationRequest;
    public Handler handler = new Handler();
    public BroadcastReceiver gpsStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                RateCallback rateCallback = view;
                // When GPS settings change, location permission is requested again if it is
                // missing, and the location is fetched only when GPS is on.
                if (!((HomeFragment) rateCallback).hasPermissions(((HomeFragment) rateCallback).getContext(), Constants.LOCATION_PERMISSIONS)) {
                    ((HomeFragment) view).requestPermissionByCode(145);
                }
                if (locationManager.isProviderEnabled("gps")) {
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
            // isSyncing is set true just before the check, so only shareDialogScheduled decides
            // whether the task runs; after that, it stays true and the task is not scheduled again.
            TPApplication.instance.isSyncing = true;
            LocationSearchController locationSearchController = LocationSearchController.this;
            Objects.requireNonNull(locationSearchController);
            TPApplication tPApplication = TPApplication.instance;
            if (!tPApplication.shareDialogScheduled && tPApplication.isSyncing) {
                tPApplication.isSyncing = false;
                tPApplication.shareDialogScheduled = true;
                // The share dialog task runs 500 ms later, on the handler created with this
                // controller.
                locationSearchController.handler.postDelayed(locationSearchController.shareDialogRunnable, 500L);
            }
        }
    };
    public Runnable shareDialogRunnable = new ShareAppDialogTask(this);

    @Override
    public void runPendingAction() {
        // Resumes a ringtone reset that was waiting for permission; if permission is still
        // missing, the pending flag is cleared and the denial is shown.
        if (this.permissionRequested) {
            RateCallback rateCallback = this.view;
            if (((HomeFragment) rateCallback).hasDefaultPermissions(((HomeFragment) rateCallback).getContext()) && ((HomeFragment) this.view).canWriteSettings()) {
                resetRingtones("defaultRingtoneURI", "defaultNotificationURI", "defaultAlarmURI");
            } else {
                this.permissionRequested = false;
                ((HomeFragment) this.view).getMainActivity().showToast(R.string.permission_denied, 1);
            }
        }
        if (this.searchPending) {
            // The flag is cleared and then set again, so a search stays pending until a location
            // arrives or openChurchMap runs.
            this.searchPending = false;
            this.searchPending = true;
            RateCallback rateCallback2 = this.view;
            // Checks run in order: location permission first, then GPS, and only then the location
            // fetch.
            if (!((HomeFragment) rateCallback2).hasPermissions(((HomeFragment) rateCallback2).getContext(), Constants.LOCATION_PERMISSIONS)) {
                ((HomeFragment) this.view).requestPermissionByCode(145);
            } else if (!((LocationManager) ((HomeFragment) this.view).getMainActivity().getSystemService("location")).isProviderEnabled("gps")) {
                ((HomeFragment) this.view).showToast(R.string.turn_on_gps);
            } else {
                ((HomeFragment) this.view).showLoading();
                AppLog.logInfo("Start searchChurch ");
                fetchLastLocation();
            }
        }
    }

    public final void fetchLastLocation() {
        // Does nothing when no location client has been set.
        if (fusedLocationClient == null) {
            return;
        }
        FusedLocationProviderClient fusedLocationClient = this.fusedLocationClient;
        Objects.requireNonNull(fusedLocationClient);
        Task<Location> task = fusedLocationClient.getLastLocation();
        LastLocationSuccessListener lastLocationSuccessListener = new LastLocationSuccessListener(this);
        Executor executor = TaskExecutors.MAIN_THREAD;
        // Both listeners run on the main thread.
        task.addOnSuccessListener(executor, lastLocationSuccessListener);
        task.addOnFailureListener(executor, LastLocationFailureListener.instance);
    }

    public final void openChurchMap(Location location) {
        // A search is answered only once; a later location does not open the map again.
        this.searchPending = false;
        if (location != null) {
            // Builds a geo URI at zoom 12 that searches for churches, for example
            // geo:10.5,106.7?z=12&q=church.
            Uri parse = Uri.parse(StringHelper.newBuilderWith("geo:").append(location.getLatitude()).append(",").append(location.getLongitude()).append("?z=12&q=church").toString());
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setPackage("com.google.android.apps.maps");
            // When Google Maps cannot handle the intent, nothing happens and no message is shown.
            if (intent.resolveActivity(((HomeFragment) this.view).getMainActivity().getPackageManager()) != null) {
                ((HomeFragment) this.view).startActivity(intent, null);
                return;
            }
            return;
        }
        ((HomeFragment) this.view).showToast(R.string.find_location_failed);
    }

    public void resetRingtones(String... strArr) {
        this.permissionRequested = true;
        // While write-settings permission is being requested, permissionRequested stays true so
        // runPendingAction() can try again on resume.
        if (!((HomeFragment) this.view).requestPermissionByCode(0)) {
            return;
        }
        this.permissionRequested = false;
        String[] strArr2 = strArr;
        int length = strArr2.length;
        Uri uri = null;
        for (int i = 0; i < length; i++) {
            String str = strArr2[i];
            try {
                int i2 = RingtoneManager.TYPE_RINGTONE;
                Uri uri2 = Settings.System.DEFAULT_RINGTONE_URI;
                // Keys other than the notification and alarm keys fall back to the ringtone type
                // and the system default ringtone URI.
                if (str.equals("defaultNotificationURI")) {
                    i2 = RingtoneManager.TYPE_NOTIFICATION;
                    uri2 = Settings.System.DEFAULT_NOTIFICATION_URI;
                } else if (str.equals("defaultAlarmURI")) {
                    i2 = RingtoneManager.TYPE_ALARM;
                    uri2 = Settings.System.DEFAULT_ALARM_ALERT_URI;
                }
                uri = uri2;
                String string = SettingsManager.getInstance().prefs.getString(str, "");
                // A URI saved under the key replaces the system default, and an empty saved value
                // keeps the default.
                if (!TextUtils.isEmpty(string)) {
                    uri = Uri.parse(string);
                }
                RingtoneManager.setActualDefaultRingtoneUri(((HomeFragment) this.view).getContext(), i2, uri);
                AppAnalytics.getInstance().logEvent("ResetRingtone", "", "", 1);
            } catch (Exception e) {
                // A SecurityException stops the loop and skips the success toast; other exceptions
                // only skip that one key.
                if (e instanceof SecurityException) {
                    ((HomeFragment) this.view).getMainActivity().showToast(R.string.permission_denied, 1);
                    return;
                }
            }
        }
        ((HomeFragment) this.view).getMainActivity().showToast(R.string.reset_ringtone_success, 1);
    }
}
