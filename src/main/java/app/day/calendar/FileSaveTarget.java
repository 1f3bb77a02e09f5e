/*
 * Picasso target that the day presenter starts alongside the on-screen load of an event image, so
 * that later displays of the same URL can read it from disk.
 */
package app.day.calendar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;

import app.support.util.AppLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Writes the downloaded image into the cache file.
public class FileSaveTarget implements Target {
	public final File file;

	public FileSaveTarget(DayCalendarFragment fragment, File file) {
		this.file = file;
	}

	@Override
	public void onPrepareLoad(Drawable drawable) {
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom source) {
		FileOutputStream ostream = null;
		
		try {
			AppLog.logInfo(">>>> Download Finish");
			ostream = new FileOutputStream(this.file);
			// PNG is lossless, so the encoder ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not compress succeeded. Errors from
			// opening or closing are only printed, so the caller never learns that the save
			// failed.
			if (ostream != null) {
				try {
					ostream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A failed download writes nothing, so the cache file stays absent and the next display
	 * downloads the image again.
	 */
	@Override
	public void onBitmapFailed(Exception e, Drawable drawable) {
	}
}
