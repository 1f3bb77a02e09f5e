package app.day.calendar;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;

import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.util.text.StringHelper;
import f.e.a.e_2;
import f.e.a.t;
import f.e.a.x;

import java.io.File;

// Falls back to the cached default image when the event image fails to load.
public class EventImageCallback implements e_2 {
	public final String nameFile;

	public final DayCalendarFragment fragment;

	public EventImageCallback(DayCalendarFragment fragment, String nameFile) {
		this.fragment = fragment;
		this.nameFile = nameFile;
	}

	@Override
	public void b() {
	}

	@Override
	public void a(Exception e) {
		// This name is the random default image chosen by the presenter, not the failed event
		// image.
		String fileName = this.nameFile;
		File file = AppUtils.getImagesDir(this.fragment.v(), fileName);
		if (file.exists()) {
			AppLog.logInfo(StringHelper.concatStrings(">>>> LoadCacheFile: ", fileName));
			x load = t.e().f(file);
			// Keeps the current drawable as placeholder so the view doesn't flash blank while the
			// cache loads.
			load.d = this.fragment.imgThanh.getDrawable();
			load.d(t.e_2.HIGH);
			load.c = R.drawable.img_thanh;
			load.b(this.fragment.imgThanh, null);
			return;
		}
		// With no cached fallback the bundled image is set as background; the failed foreground
		// stays as it is.
		this.fragment.imgThanh.setBackground(this.fragment.v().getDrawable(R.drawable.img_thanh));
	}
}
