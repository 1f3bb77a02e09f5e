package app.ui.rate;

import app.database.dao.EventCalendarDao;

/**
 * The screen a presenter works for: its loading indicator, back and the host's calendar DAO.
 */
public interface RateCallback {
    /**
     * Shows the screen's loading indicator.
     */
    void showLoading();

    void onBackPressed();

    void hideLoading();

    /** Returns the event calendar DAO held by the host. */
    EventCalendarDao getEventCalendarDao();
}
