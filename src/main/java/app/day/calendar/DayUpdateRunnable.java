package app.day.calendar;

import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;

public final class DayUpdateRunnable implements Runnable {
	public final DayCalendarFragment fragment;

	public DayUpdateRunnable(DayCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Passes the fragment's calendar as it stands when the runnable runs, not when it was
		// posted.
		this.fragment.updateDate(this.fragment.calendar);
	}
}
