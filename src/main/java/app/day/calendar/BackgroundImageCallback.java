/*
 * Receives the result of a Picasso load for the day screen's background. A loaded bitmap goes into
 * the fragment's bgDayEvent view, and a failed load shows the bundled bg_day drawable instead.
 * Both cases do nothing while bgDayEvent is null.
 */
package app.day.calendar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BackgroundImageCallback implements Target {
	public final DayCalendarFragment fragment;

	public BackgroundImageCallback(DayCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPrepareLoad(Drawable drawable) {
	}

	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		if (this.fragment.bgDayEvent != null) {
			this.fragment.bgDayEvent.setImageResource(R.drawable.bg_day);
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom source) {
		if (this.fragment.bgDayEvent != null) {
			this.fragment.bgDayEvent.setImageBitmap(bitmap);
		}
	}
}
