/*
 * Handles a tap on a wallpaper page by opening the full-image view. It loads the thumbnail through
 * BlurImageCallback as a blurred preview, switches the fragment's containers, and starts the
 * full-size download in mode 3.
 */
package app.wallpaper.detail.click;

import android.view.View;
import android.widget.ImageView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Wallpaper;
import com.tormevel.christian.calendar.ui.fragment.detailwallpaper.DetailWallpaperFragment;

import app.analytics.AppAnalytics;
import app.calendar.config.WallConfig;
import app.wallpaper.detail.BlurImageCallback;
import app.wallpaper.detail.DetailFragmentHolder;
import com.squareup.picasso.Picasso;

public final class ShowFullImageListener implements View.OnClickListener {
	public final WallpaperPagerAdapter adapter;

	public ShowFullImageListener(WallpaperPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		DetailWallpaperFragment fragment = ((DetailFragmentHolder) this.adapter.listener).fragment;
		// The tapped view carries its Wallpaper under the id_wallpaper tag.
		Wallpaper wallpaper = (Wallpaper) view.getTag(R.id.id_wallpaper);
		AppAnalytics.getInstance().logEvent("Show_full_wallpaper", "", "", 1);
		fragment.showLoading();
		String url = wallpaper.url();
		// Thumbnails sit under the wall URL's thumbnails/ path with the same file name as the full
		// image. An empty or null url gives a null thumb.
		String thumb = url != null && !url.isEmpty() ? WallConfig.getInstance().getWallUrl() + "thumbnails/" + url : null;
		// This ImageView is never added to a layout. It only receives the thumbnail so that
		// BlurImageCallback can read its bitmap.
		ImageView imageView = new ImageView(fragment.getContext());
		Picasso.get().load(thumb).into(imageView, new BlurImageCallback(fragment, imageView));
		// Must be set before performAction, so the download result is shown in the zoom view and
		// not applied.
		fragment.actionPresenter.mode = 3;
		fragment.fullImageVisible = true;
		fragment.containerFullImage.setVisibility(View.VISIBLE);
		if (fragment.zoomImage != null) {
			fragment.zoomImage.setVisibility(View.VISIBLE);
		}
		fragment.layoutFullImageTop.setVisibility(View.GONE);
		fragment.btnFullImage.setVisibility(View.GONE);
		fragment.containerDetail.setVisibility(View.GONE);
		fragment.actionPresenter.performAction();
	}
}
