package app.support.core.common.ui.presenter.detail;

import com.tormevel.christian.calendar.model.CalendarNote;
import com.tormevel.christian.calendar.ui.fragment.fragmentdaydetail.DetailDayCalendarFragment;

import app.ui.rate.DialogController;

/**
 * Fills the day detail screen with the text of the day's note of one kind.
 */
public class DetailDayPresenter<V> extends DialogController<V> {

    /**
     * key is a note type (baidoc, dapca, alleluia or phucam); a day without such a note shows an
     * empty text, and nothing changes while the screen has no event.
     */
    public void loadContent(String key) {
        DetailDayCalendarFragment fragment = (DetailDayCalendarFragment) view;
        // The view must be a DetailDayCalendarFragment or null. Without an event, the text is left
        // untouched.
        if (fragment == null || fragment.eventCalendar == null) {
            return;
        }
        String text = "";
        for (CalendarNote note : fragment.eventCalendar.getNotes()) {
            // The first note of the type wins. The match is case-sensitive, and key must not be
            // null.
            if (key.equals(note.getTypeCalendar())) {
                text = note.getDescription();
                break;
            }
        }
        fragment.txtInfo.setText(text);
    }
}
