/*
 * Downloads the fragment's current wallpaper as a bitmap. Depending on the mode set beforehand, it
 * shows the bitmap in the zoom view, shows it as a preview, or applies it as the device wallpaper.
 * performAction starts a GET_BITMAP_FILE request with this presenter as callback, so the result
 * arrives in onCompleted, and mode must be set before that call. After a successful apply,
 * onWallpaperSet reports it and may schedule the rate prompt.
 */
package app.wallpaper.detail;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.dialogs.DialogConfirmSetting;
import com.tormevel.christian.calendar.model.Wallpaper;
import com.tormevel.christian.calendar.ui.fragment.detailwallpaper.DetailWallpaperFragment;
import com.davemorrissey.labs.subscaleview.ImageSource;

import app.analytics.AppAnalytics;
import app.monitor.MonitoringHelper;
import app.async.job.DownloadCallback;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.support.util.SettingsManager;
import app.ui.rate.DialogController;
import app.util.text.StringHelper;

public class WallpaperPresenter<V extends Object> extends DialogController<DetailWallpaperFragment> implements DownloadCallback {
	// 1 = set as wallpaper, 2 = preview, 3 = full image view
	public int mode = 0;

	/**
	 * Opens DialogConfirmSetting for a result. The reply reaches the fragment's onActivityResult
	 * with request code 444.
	 */
	public void setWallpaper() {
		if (this.view != null) {
			Intent intent = new Intent(this.view.getContext(), DialogConfirmSetting.class);
			intent.putExtra("confirm_setting", 2);
			this.view.startActivityForResult(intent, 444);
		}
	}

	public final void onWallpaperSet() {
		this.view.showToast(R.string.setting_wallpaper_success);
		SettingsManager.getInstance().fullData = null;
		AppAnalytics.getInstance().logEvent("set_wallpaper", "", "", 1);
		MonitoringHelper.getInstance().recordCount("downWallCount", 1,
				StringHelper.newBuilderWith("wallid=").append(this.view.currentWallpaper.id()).toString(),
				StringHelper.newBuilderWith("hashcode=").append(this.view.currentWallpaper.hashCode()).toString(),
				"typeDown=setting");
		DetailWallpaperFragment fragment = this.view;
		// The rate prompt is scheduled only while the rate_app_key preference is false and no
		// prompt is already scheduled. Its source is wallpaper_<id>, or wallpaper_1000000 when
		// there is no current wallpaper.
		if (!SettingsManager.getInstance().preferences.getBoolean("rate_app_key", false) && !TPApplication.instance.ratePromptScheduled) {
			Wallpaper wallpaper = fragment.currentWallpaper;
			String source = StringHelper.concatStrings("wallpaper_", wallpaper != null ? wallpaper.id() : "1000000");
			fragment.host.scheduleRatePrompt(source);
		}
	}

	
	public void performAction() {
		// Without a view or a network, the method returns before loading is shown, so onCompleted
		// never runs.
		if (this.view == null || !this.view.checkNetworkAvailable(true)) {
			return;
		}
		this.view.showLoading();
		RequestBuilder request = new RequestBuilder(RequestType.GET_BITMAP_FILE);
		request.params.add(this.view.currentWallpaper);
		request.params.add(AppUtils.getFilesDir(this.view.getContext(), "wallpaper"));
		Wallpaper wallpaper = this.view.currentWallpaper;
		// The file name is the last URL segment with a tp_ prefix, so a URL ending in /abc.jpg is
		// saved as tp_abc.jpg in the wallpaper files directory.
		request.params.add(StringHelper.newBuilderWith("tp_").append(wallpaper.url().substring(wallpaper.url().lastIndexOf("/") + 1)).toString());
		request.callback = this;
		request.build().execute();
	}

	@Override
	public void onCompleted(RequestType type, Object response) {
		// Loading is hidden for every response. A response that is not a Bitmap, a missing
		// zoomImage, or a mode outside 1 to 3 ends the call here.
		if (this.view != null) {
			this.view.hideLoading();
		}
		if ((response instanceof Bitmap) && this.view != null && this.view.zoomImage != null) {
			Bitmap bitmap = (Bitmap) response;
			if (this.mode == 3) {
				this.view.zoomImage.setVisibility(View.VISIBLE);
				if (this.view.imgPrev != null) {
					this.view.imgPrev.setVisibility(View.GONE);
				}
				this.view.zoomImage.setImage(ImageSource.bitmap(bitmap));
			} else if (this.mode == 2) {
				this.view.containerPreviewImage.setVisibility(View.VISIBLE);
				this.view.containerDetail.setVisibility(View.GONE);
				this.view.imgPreview.setImageBitmap(bitmap);
			} else if (this.mode == 1) {
				if (this.view.previewShown) {
					this.view.hidePreview();
				}
				if (bitmap == null) {
					this.view.showToast(R.string.setting_wallpaper_failed);
					return;
				}
				try {
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.view.getContext());
					// Sets one offset step on each axis, then setBitmap applies the image.
					// onWallpaperSet runs only if neither call threw.
					wallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
					wallpaperManager.setBitmap(bitmap);
					onWallpaperSet();
				} catch (OutOfMemoryError e) {
					this.view.showToast(R.string.setting_wallpaper_failed);
					AppLog.logError(e, "error: OutOfMemoryError: ");
				} catch (Exception e) {
					this.view.showToast(R.string.setting_wallpaper_failed);
					AppLog.logError(e, "error: selectWallpaper: ");
				}
			}
		}
	}
}
