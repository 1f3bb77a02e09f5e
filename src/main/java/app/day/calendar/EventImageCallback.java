/*
 * Completion callback for loading a cached event image into the day fragment's imgThanh. A
 * successful load needs no further action.
 */
package app.day.calendar;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;

import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.util.text.StringHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

// Falls back to the cached default image when the event image fails to load.
public class EventImageCallback implements Callback {
	public final String fallbackImageName;

	public final DayCalendarFragment fragment;

	public EventImageCallback(DayCalendarFragment fragment, String fallbackImageName) {
		this.fragment = fragment;
		this.fallbackImageName = fallbackImageName;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(Exception e) {
		File file = AppUtils.getImageFile(this.fragment.getContext(), this.fallbackImageName);
		// If the fallback file exists, it is loaded with the bundled img_thanh as the error image.
		// If it does not, img_thanh is set as the view's background, and the view's image content
		// is left as it was.
		if (file.exists()) {
			AppLog.logInfo(StringHelper.concatStrings(">>>> LoadCacheFile: ", this.fallbackImageName));
			RequestCreator load = Picasso.get().load(file);
			load.placeholder(this.fragment.imgThanh.getDrawable());
			load.priority(Picasso.Priority.HIGH);
			load.error(R.drawable.img_thanh);
			load.into(this.fragment.imgThanh, null);
			return;
		}
		this.fragment.imgThanh.setBackground(this.fragment.getContext().getDrawable(R.drawable.img_thanh));
	}
}
