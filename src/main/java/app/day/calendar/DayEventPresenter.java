/*
 * Looks up the calendar event covering a date and shows it in the day fragment. loadEventForDate
 * keeps the event from getEventDate and, while a view is attached, setEventCalendarDay writes its
 * name lines, info text and colours. It then starts Picasso loads for the event image and a random
 * background. An event image already in its local cache file is loaded from there; otherwise it is
 * downloaded and also saved to that file.
 */
package app.day.calendar;

import android.database.Cursor;
import android.view.View;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.CalendarDynamic;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;

import app.calendar.config.CalendarConfig;
import app.database.dao.EventCalendarDao;
import app.db.schema.EventColumns;
import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.support.util.Constants;
import app.support.util.NetworkState;
import app.support.util.StringUtils;
import app.ui.rate.DialogController;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class DayEventPresenter<V> extends DialogController<DayCalendarFragment> {
	public EventCalendar currentEvent;

	/**
	 * Returns the event whose start..end range contains half a second past midnight UTC on the
	 * given date. Returns null when nothing matches or when parsing or the query throws. When
	 * several rows match, each is read in turn and the last one is kept.
	 */
	private EventCalendar getEventDate(String date) {
		EventCalendar event;
		EventCalendarDao dao = this.view.host.eventCalendarDao;
		EventCalendar result = null;
		try {
			String timeStamp = String.valueOf(Constants.TIMESTAMP_FORMAT.parse(date + " 00:00:00.500 +0000").getTime());
			Cursor c = dao.query("calendar", EventColumns.COLUMNS, "start <= ?  AND end >= ? ", new String[]{timeStamp, timeStamp}, null);
			if (c != null) {
				if (c.getCount() != 0) {
					event = new EventCalendar();
					c.moveToFirst();
					while (!c.isAfterLast()) {
						event = dao.readEvent(c);
						c.moveToNext();
					}
					c.close();
					result = event;
				} else {
					c.close();
				}
			}
		} catch (Exception e) {
			AppLog.logError(e, "getEventDate");
		}
		return result;
	}

	
	private void setEventCalendarDay(EventCalendar event) {
		try {
			// With no event, the labels stay hidden, the default text is shown and both name views
			// get the colour for "trang".
			if (event == null) {
				AppLog.logInfo("setEventCalendarDay event null");
				this.view.hideLabels();
				this.view.txtInfoLoiChua.setText(R.string.label_loi_chua);
				this.view.txtDayEvent.setTextColor(AppUtils.getColorCompat(this.view.getContext(), StringUtils.getColorId("trang")));
				this.view.txtDayEventPrev.setTextColor(AppUtils.getColorCompat(this.view.getContext(), StringUtils.getColorId("trang")));
				return;
			}
			CalendarDynamic dynamic = event.getDynamic();
			String eventText = event.getName();
			String infoText = dynamic.getLoichua();
			// The phucam value is appended in parentheses only when the info text has no "(" yet,
			// so "X" with phucam "Y" becomes "X (Y)".
			if (!StringUtils.isEmpty(dynamic.getPhucam()) && !infoText.contains("(")) {
				infoText = infoText + " (" + dynamic.getPhucam() + ")";
			}
			List<String> lines = this.view.presenter.parseLines(eventText);
			this.view.hideLabels();
			// Lines beyond the number of text views are dropped; prevNameViews is assumed to
			// be at least as long.
			for (int i = 0; i < lines.size() && i < this.view.nameViews.length; i++) {
				this.view.nameViews[i].setText(lines.get(i));
				this.view.prevNameViews[i].setText(lines.get(i));
				this.view.nameViews[i].setVisibility(View.VISIBLE);
				this.view.prevNameViews[i].setVisibility(View.VISIBLE);
			}
			this.view.txtInfoLoiChua.setText(infoText);
			String aole = dynamic.getAole();
			this.view.txtDayEvent.setTextColor(AppUtils.getColorCompat(this.view.getContext(), StringUtils.getColorId(aole)));
			this.view.txtDayEventPrev.setTextColor(AppUtils.getColorCompat(this.view.getContext(), StringUtils.getColorId(aole)));
			// nextInt(40) + 1 gives 1..40, e.g. default-7.jpg. The name is also handed to
			// EventImageCallback as the fallback file if the cached load fails.
			String randomImage = "default-" + (new Random().nextInt(40) + 1) + ".jpg";
			String imageUrl = !StringUtils.isEmpty(dynamic.getImage()) ? CalendarConfig.getInstance().storage + "images/" + dynamic.getImage() : CalendarConfig.getInstance().storage + "images/" + "default_image/" + randomImage;
			// Cancels any earlier load into imgThanh so that a slower request for a previous date
			// can't overwrite this one.
			Picasso.get().cancelRequest(this.view.imgThanh);
			// The cache file is named after the last URL segment, so every event using the same
			// image shares one file.
			String nameFile = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			File destFile = AppUtils.getImageFile(this.view.getContext(), nameFile);
			if (destFile.exists()) {
				AppLog.logInfo(">>>> Load CacheOnline");
				RequestCreator cachedRequest = Picasso.get().load(destFile);
				cachedRequest.placeholder(this.view.imgThanh.getDrawable());
				cachedRequest.priority(Picasso.Priority.HIGH);
				cachedRequest.into(this.view.imgThanh, new EventImageCallback(this.view, randomImage));
			} else if (NetworkState.isNetworkAvailable(this.view.getContext())) {
				RequestCreator onlineRequest = Picasso.get().load(imageUrl);
				onlineRequest.placeholder(this.view.imgThanh.getDrawable());
				onlineRequest.error(R.drawable.img_thanh);
				onlineRequest.into(this.view.imgThanh, null);
				
				// A second request for the same URL, whose bitmap FileSaveTarget writes to
				// destFile so the next call takes the cached branch.
				Picasso.get().load(imageUrl).into(new FileSaveTarget(this.view, destFile));
			}
			// Background files BG_1.jpg to BG_10.jpg are read only from local storage. A missing
			// file ends in BackgroundImageCallback showing bg_day.
			String background = "BG_" + (new Random().nextInt(10) + 1) + ".jpg";
			File backgroundFile = AppUtils.getImageFile(this.view.getContext(), background);
			RequestCreator backgroundRequest = Picasso.get().load(backgroundFile);
			backgroundRequest.priority(Picasso.Priority.HIGH);
			backgroundRequest.into(new BackgroundImageCallback(this.view));
		} catch (Exception e) {
			AppLog.logError(e, " ---> setEventCalendarDay");
		}
	}

	/**
	 * Splits on a backslash followed by n, on real newlines and on semicolons, and drops empty
	 * pieces. A single line gets an empty line inserted before it, so "Easter" becomes ["",
	 * "Easter"] and shows in the second name view. An empty text gives an empty list.
	 */
	public List<String> parseLines(String text) {
		List<String> lines = new ArrayList<>();
		for (String item : Arrays.asList(text.replace("\\n", ";").replace("\n", ";").replace(";;", ";").split(";"))) {
			if (!StringUtils.isEmpty(item)) {
				lines.add(item);
			}
		}
		if (lines.size() == 1) {
			lines.add(0, "");
		}
		return lines;
	}

	
	
	
	public void loadEventForDate(String date) {
		this.currentEvent = getEventDate(date);
		if (this.view != null) {
			setEventCalendarDay(this.currentEvent);
		}
	}
}
