/*
 * Routes taps on a wallpaper cell's image or overlay to its holder's openDetail, which opens the
 * detail screen.
 */
package app.calendar.adapter;

import android.view.View;

public final class WallpaperClickListener implements View.OnClickListener {

    public final WallpaperAdapter.WallpaperHolder holder;

    public WallpaperClickListener( WallpaperAdapter.WallpaperHolder holder ) {
        this.holder = holder;
    }

    @Override
    public final void onClick( View v ) {
        holder.openDetail( v );
    }

}
