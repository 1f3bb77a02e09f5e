package app.day.calendar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;

import f.e.a.c0;
import f.e.a.t;

/**
 * Sets the day background and falls back to the bundled image on error; it does nothing if
 * bgDayEvent is null.
 */
public class BackgroundImageCallback implements c0 {
	public final DayCalendarFragment fragment;

	public BackgroundImageCallback(DayCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(Drawable drawable) {
	}

	@Override
	public void b(Exception e, Drawable errorDrawable) {
		if (this.fragment.bgDayEvent != null) {
			this.fragment.bgDayEvent.setImageResource(R.drawable.bg_day);
		}
	}

	@Override
	public void c(Bitmap bitmap, t.d_2 source) {
		if (this.fragment.bgDayEvent != null) {
			this.fragment.bgDayEvent.setImageBitmap(bitmap);
		}
	}
}
