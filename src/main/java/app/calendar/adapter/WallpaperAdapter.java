/*
 * Shows wallpaper thumbnails in a RecyclerView and opens a detail screen when one is tapped. Each
 * cell gets a random translucent colour until Picasso loads the thumbnail from the WallConfig base
 * URL, and a pressed-state background on its overlay view. The image and the overlay both carry
 * the wallpaper and its position as tags and share one WallpaperClickListener, which calls
 * openDetail. More items come in through refresh, which takes the next page from pagedList and
 * notifies only the inserted range.
 */
package app.calendar.adapter;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.MainActivity;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Wallpaper;
import com.tormevel.christian.calendar.ui.fragment.detailwallpaper.DetailWallpaperFragment;

import app.calendar.config.WallConfig;
import app.calendar.paging.PagedList;
import app.monitor.MonitoringHelper;
import app.support.util.AppLog;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Wallpaper> wallpapers;

    public PagedList<Wallpaper> pagedList;

    static List<Wallpaper> wallpapersTemp = new ArrayList<>();

    public MainActivity activity;

    public WallpaperAdapter( MainActivity activity, List<Wallpaper> wallpapers ) {
        this.activity = activity;
        this.addWallpapers( wallpapers );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.wallpaper_row, parent, false );
        setRandomBackground( view.findViewById( R.id.image_show ) );
        setPressedBackground( view.findViewById( R.id.view_bg ) );
        return new WallpaperHolder( view );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        WallpaperHolder wallpaperHolder = (WallpaperHolder) holder;
        Wallpaper wallpaper = getWallpaper( position );

        // Restores the placeholder colour, since a thumbnail loaded into a recycled cell left its
        // background transparent.
        setRandomBackground( wallpaperHolder.image );
        setPressedBackground( wallpaperHolder.bgView );

        //set tag
        wallpaperHolder.image.setTag( R.id.id_wallpaper, wallpaper );
        wallpaperHolder.bgView.setTag( R.id.id_wallpaper, wallpaper );

        wallpaperHolder.image.setTag( R.id.id_set_tag_wallpaper_position, position );
        wallpaperHolder.bgView.setTag( R.id.id_set_tag_wallpaper_position, position );

        String thumbnailUrl = null;

        WallConfig config = WallConfig.getInstance();
        String imageName = wallpaper.url();

        if ( imageName != null && !imageName.isEmpty() ) {
            // Thumbnails live under minthumbnails/ below the configured wall URL; with no image
            // name the URL stays null.
            thumbnailUrl = config.getWallUrl() + "minthumbnails/" + imageName;
        }

        //show thumbnails
        Callback callback = new Callback.EmptyCallback() {

            @Override
            public void onSuccess() {
                // Drops the placeholder colour once the thumbnail is shown.
                wallpaperHolder.image.setBackgroundColor( Color.TRANSPARENT );
            }

            @Override
            public void onError( Exception e ) {
                e.printStackTrace();
            }

        };

        RequestCreator request = Picasso.get().load( thumbnailUrl );
        // High priority so these thumbnails are fetched ahead of lower-priority Picasso requests.
        request.priority( Picasso.Priority.HIGH );
        request.into( wallpaperHolder.image, callback );

    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public final void setRandomBackground( View view ) {
        Random rnd = new Random();
        // Alpha 180 of 255 keeps the placeholder partly see-through; each call picks new red,
        // green and blue values from 0 to 255.
        view.setBackgroundColor( Color.argb( 180, rnd.nextInt( 256 ), rnd.nextInt( 256 ), rnd.nextInt( 256 ) ) );
    }

    public final void setPressedBackground( View view ) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the pressed drawable is
        // added before the empty set, which matches every state.
        drawable.addState( new int[] { android.R.attr.state_pressed },
                activity.getResources().getDrawable( R.drawable.bg_wallpaper_row, null ) );
        drawable.addState(
                new int[0],
                activity.getResources().getDrawable( R.color.transparent, null ) );

        view.setBackground( drawable );
    }

    /**
     * Pages the given list from its start again.
     */
    public void updateList( List<Wallpaper> wallpapers ) {
        pagedList = new PagedList<>( wallpapers );
    }

    public final void addWallpapers( List<Wallpaper> wallpapers ) {
        if ( this.wallpapers == null ) {
            this.wallpapers = new ArrayList<>();
        }
        // An empty list is replaced by the passed list object itself; otherwise the new items are
        // appended.
        if ( this.wallpapers.size() == 0 ) {
            this.wallpapers = wallpapers;
        } else {
            this.wallpapers.addAll( wallpapers );
        }
    }

    public final Wallpaper getWallpaper( int position ) {
        int size = getItemCount();
        //if position bigger data then show last position
        while ( position > size ) {
            if ( position < 1 ) break;
            position--;
        }
        return wallpapers.get( position );
    }

    public class WallpaperHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public View bgView;

        public WallpaperHolder( View itemView ) {
            super( itemView );
            this.image = (ImageView) itemView.findViewById( R.id.image_show );
            this.bgView = itemView.findViewById( R.id.view_bg );
            //set click listener item
            WallpaperClickListener clickListener = new WallpaperClickListener( this );
            image.setOnClickListener( clickListener );
            bgView.setOnClickListener( clickListener );
        }

        void openDetail( View view ) {
            // Hands the whole list to the detail screen through its static field, shared by
            // reference.
            DetailWallpaperFragment.wallpapers = wallpapers;

            Bundle bundle = new Bundle();

            //position
            int position = (Integer) image.getTag( R.id.id_set_tag_wallpaper_position );
            // The position tag set at bind selects the wallpaper, which travels to the detail
            // fragment as JSON under key_wall_detail.
            bundle.putString( "key_wall_detail", new Gson().toJson( getWallpaper( position ) ) );

            activity.showFragment( new DetailWallpaperFragment(), bundle );

            //add monitor
            final Wallpaper wallpaper = (Wallpaper) image.getTag( R.id.id_wallpaper );
            if ( wallpaper != null ) {
                // Records a view of the tagged wallpaper with the action select after the detail
                // screen is requested.
                MonitoringHelper.getInstance().recordWallpaperView( wallpaper, "select" );
            }
        }

    }

    public void refresh() {
        // pagedList must be set, by updateList or directly, before refresh is called.
        List<Wallpaper> nextPage = pagedList.loadNextPage();
        if ( wallpapers == null || wallpapers.isEmpty() ) return;
        int startAtPosition = getItemCount();
        addWallpapers( nextPage );
        // Counts only what addWallpapers appended; with 20 items and a page of 10 this notifies 10
        // insertions from position 20.
        int itemCount = getItemCount() - startAtPosition;
        //refresh list
        try {
            notifyItemRangeInserted( startAtPosition, itemCount );
        } catch ( Exception ex ) {
            AppLog.logError( ex, "notifyItemRangeChanged" );
        }

    }
}
