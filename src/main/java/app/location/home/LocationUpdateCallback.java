/*
 * Receives location updates and passes each delivered location to the controller's openChurchMap
 * while a search is pending.
 */
package app.location.home;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import app.support.util.AppLog;

import com.google.android.gms.location.LocationCallback;

import java.util.Iterator;

public class LocationUpdateCallback extends LocationCallback {
    public final LocationSearchController controller;

    public LocationUpdateCallback(LocationSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // A null result is only logged.
        if (locationResult == null) {
            AppLog.logInfo("locationResult null");
            return;
        }
        Iterator<Location> it = locationResult.getLocations().iterator();
        // openChurchMap clears searchPending, so at most the first location in a batch opens the
        // map and the rest are skipped.
        while (it.hasNext()) {
            Location location = it.next();
            if (this.controller.searchPending) {
                this.controller.openChurchMap(location);
            }
        }
    }
}
