/*
 * Contract for a view that is handed a list of calendar events to show.
 */
package app.events.list;

import com.tormevel.christian.calendar.model.EventCalendar;

import app.ui.rate.RateCallback;

import java.util.List;

public interface EventListView extends RateCallback {
	void showEvents(List<EventCalendar> list);
}
