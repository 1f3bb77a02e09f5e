package app.ui.rate;

import app.database.dao.EventCalendarDao;

/**
 * Callbacks from rating dialogs and screens back to the host activity.
 */
public interface RateCallback {
    /**
     * Called by rate dialogs when the user cancels.
     */
    void onRatingCancelled();

    void onRatingDismissed();

    void onRatePrompted();

    /** Returns the event calendar DAO held by the host. */
    EventCalendarDao getRepository();
}
