package app.location.home;

import android.location.Location;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import app.ui.rate.RateCallback;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Handles the last known location: it opens the church map only if a search is still waiting, and
 * otherwise reports failure on a null location.
 */
public final class LastLocationSuccessListener implements OnSuccessListener {
    public final LocationSearchController controller;

    public LastLocationSuccessListener(LocationSearchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Object obj) {
        Location location = (Location) obj;
        LocationSearchController controller = this.controller;
        // A null location means no fix was available, which is reported to the user with a toast.
        if (location != null) {
            if (controller.searchPending) {
                controller.openChurchMap(location);
            }
        } else {
            RateCallback rateCallback = (RateCallback) controller.view;
            if (rateCallback != null) {
                ((HomeFragment) rateCallback).showToast(R.string.find_location_failed);
            }
        }
    }
}
