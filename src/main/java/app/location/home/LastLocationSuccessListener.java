/*
 * Handles a finished last-location lookup for LocationSearchController. With a location, it opens
 * the church map, but only while a search is still pending. With no location, it shows the failure
 * toast if the controller's fragment is present.
 */
package app.location.home;

import android.location.Location;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LastLocationSuccessListener implements OnSuccessListener<Location> {
    public final LocationSearchController<?> controller;

    public LastLocationSuccessListener(LocationSearchController<?> controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Location location) {
        // The task can succeed and still deliver null when no last location is known.
        if (location != null) {
            // openChurchMap clears searchPending, so results that arrive after a search has ended
            // are skipped.
            if (controller.searchPending) {
                controller.openChurchMap(location);
            }
        } else {
            HomeFragment fragment = controller.view;
            if (fragment != null) {
                fragment.showToast(R.string.find_location_failed);
            }
        }
    }
}
