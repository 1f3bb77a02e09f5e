/*
 * Carries the detail fragment as the pager adapter's listener. ShowFullImageListener casts the
 * adapter's listener back to this class to reach the fragment.
 */
package app.wallpaper.detail;

import com.tormevel.christian.calendar.ui.fragment.detailwallpaper.DetailWallpaperFragment;

import app.wallpaper.detail.click.WallpaperPagerAdapter;

public final class DetailFragmentHolder implements WallpaperPagerAdapter.WallpaperPagerListener {
	public final DetailWallpaperFragment fragment;

	public DetailFragmentHolder(DetailWallpaperFragment fragment) {
		this.fragment = fragment;
	}

}
