/*
 * Lists ringtones in a RecyclerView and styles the row of the ringtone the AudioPlayer singleton
 * reports as playing. Each bind pairs the list item with its stored copy from the host's
 * ringtoneDao, falling back to the item itself with favorite set to 0 and online to 1, and hands
 * both to RelativeRingtoneRowView.bindRingtone. The list grows through addRingtones, and the
 * optional binder hook sees each holder last, after the adapter's own styling.
 */
package app.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.common.view.RelativeRingtoneRowView;

import app.calendar.paging.PagedList;
import app.calendar.paging.ViewHolderBinder;
import app.calendar.player.AudioPlayer;
import app.support.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BaseFragment fragment;

    public List<Ringtone> ringtones;

    public PagedList<Ringtone> pagedList;

    /**
     * ringtones is still null here, so addRingtones adopts the given list itself.
     */
    public RingtoneAdapter( BaseFragment fragment, List<Ringtone> ringtones ) {
        this.fragment = fragment;
        addRingtones( ringtones );
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.ringtone_row_item, parent, false );
        return new RingtoneHolder( view );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        if ( holder instanceof RingtoneHolder ) {
            int selectedPosition = position;
            // Pulls a position past the end back to the last item; with 3 items, position 5 binds
            // item 2. An empty list stops at 0 and binds a new Ringtone.
            while ( selectedPosition >= getItemCount() ) {
                if ( selectedPosition <= 0 ) break;
                selectedPosition--;
            }

            Ringtone ringtone;

            if ( ringtones != null && !ringtones.isEmpty() && selectedPosition >= 0 ) {
                ringtone = ringtones.get( selectedPosition );
            } else {
                ringtone = new Ringtone();
            }

            Ringtone storedRingtone = fragment.host.ringtoneDao.getById( ringtone.getId() );
            // With no stored copy, the displayed ringtone itself is given favorite 0 and online 1
            // and used as the stored copy, which changes the list item in place.
            if ( storedRingtone == null ) {
                ringtone.setFavorite( 0 );
                ringtone.setOnline( 1 );
                storedRingtone = ringtone;
            }

            RingtoneHolder ringtoneHolder = (RingtoneHolder) holder;
            if ( holder.itemView instanceof RelativeRingtoneRowView ) {
                //set tags
                ringtoneHolder.favoriteIcon.setTag( R.id.id_set_tag_ringtone, ringtone );
                // The favourite icon carries the ringtone and the row its adapter position, for
                // click handling to read back.
                ringtoneHolder.rowView.setTag( R.id.id_set_tag_position, position );
                ringtoneHolder.rowView.bindRingtone( ringtone, storedRingtone );
                Ringtone playingRingtone = AudioPlayer.getInstance().playingRingtone;
                // only the row whose status icon is registered as the playing one is restyled
                if ( Constants.INITIAL_INDEX == ringtoneHolder.statusIcon.hashCode() ) {
                    // Ids are compared ignoring case; the playing row shows the progress bar,
                    // hides the divider and shows pause or play-running by isPlaying.
                    if ( playingRingtone != null && playingRingtone.getId().equalsIgnoreCase( ringtone.getId() ) ) {
                        ringtoneHolder.progressBar.setVisibility( View.VISIBLE );
                        ringtoneHolder.divider.setVisibility( View.GONE );
                        ringtoneHolder.rowBackground.setBackgroundResource( R.drawable.bg_ringtone_row_play );
                        ringtoneHolder.nameText.setTextColor( fragment.getResources().getColor( R.color.white ) );
                        ringtoneHolder.expandIcon.setImageResource( R.drawable.img_expanding );
                        boolean isPlaying = AudioPlayer.getInstance().isPlaying();
                        ringtoneHolder.statusIcon.setImageResource( isPlaying ? R.drawable.img_pause : R.drawable.img_play_running );
                    } else {
                        // Every other row is reset to the normal style, undoing what a recycled
                        // holder may carry from a playing row.
                        ringtoneHolder.progressBar.setVisibility( View.GONE );
                        ringtoneHolder.rowBackground.setBackgroundResource( R.drawable.bg_ringtone_row_nomarl );
                        ringtoneHolder.statusIcon.setImageResource( R.drawable.img_play );
                        ringtoneHolder.nameText.setTextColor( fragment.getResources().getColor( R.color.color_text_ringtone_row ) );
                        ringtoneHolder.expandIcon.setImageResource( R.drawable.img_expanding_play );
                        ringtoneHolder.divider.setVisibility( View.VISIBLE );
                    }
                }
            }

            if ( binder != null ) {
                // Runs last, so the hook can override the styling above.
                binder.bind( ringtoneHolder );
            }
        }

    }

    public ViewHolderBinder binder;

    /**
     * An empty list is replaced by the passed list object, so later appends go into the caller's
     * list; otherwise the items are appended.
     */
    public final void addRingtones( List<Ringtone> ringtones ) {
        if ( this.ringtones == null ) {
            this.ringtones = new ArrayList<>();
        }
        if ( this.ringtones.size() > 0 ) {
            this.ringtones.addAll( ringtones );
        } else {
            this.ringtones = ringtones;
        }
    }

    public class RingtoneHolder extends RecyclerView.ViewHolder {

        public RelativeRingtoneRowView rowView;

        public AppCompatImageView statusIcon;

        public AppCompatImageView expandIcon;

        public TextView nameText;

        public View divider;

        public View rowBackground;

        public AppCompatImageView favoriteIcon;

        public ProgressBar progressBar;

        public RingtoneHolder( View itemView ) {
            super( itemView );
            this.rowView = itemView.findViewById( R.id.list_ringtone_layout );
            this.statusIcon = itemView.findViewById( R.id.icon_ringtone_status_left );
            this.favoriteIcon = itemView.findViewById( R.id.icon_favorite_status );
            this.progressBar = itemView.findViewById( R.id.progressBarTimeRingDetail );
            this.rowBackground = itemView.findViewById( R.id.id_bg_ringtone_row );
            this.expandIcon = itemView.findViewById( R.id.img_icon_expanding );
            this.nameText = itemView.findViewById( R.id.ringtone_name );
            this.divider =itemView.findViewById( R.id.divider_row );
            // The holder is stored as the item view's tag, so code holding only the row view can
            // reach its child views.
            itemView.setTag( this );
        }

    }
}
