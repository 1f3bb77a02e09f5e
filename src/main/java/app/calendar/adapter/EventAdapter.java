/*
 * Shows a list of calendar events as rows, each with the event name and its start time formatted
 * by Constants.DATE_FORMAT. The adapter reads the events list it was given on every count and
 * bind, so the caller's list is the data. After filling the texts, onBindViewHolder runs the
 * optional binder hook and then tags the row layout with a Calendar set to the event start, for
 * click handling elsewhere to read.
 */
package app.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.EventCalendar;

import app.calendar.paging.ViewHolderBinder;
import app.support.util.Constants;

import java.util.Calendar;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {

    public List<EventCalendar> events;

    public Context context;

    public EventAdapter( List<EventCalendar> events, Context context ) {
        this.events = events;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // Inflates with attachToRoot false, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from( context ).inflate( R.layout.calender_event_row_item, parent, false );
        return new EventHolder( view );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        EventHolder eventHolder = (EventHolder) holder;

        EventCalendar eventCalendar = events.get( position );

        Calendar calendar = Calendar.getInstance();
        // The start is a millisecond timestamp; this same Calendar is later stored as the row
        // layout's tag.
        calendar.setTimeInMillis( eventCalendar.getStart() );

        String dateText = Constants.DATE_FORMAT.format( calendar.getTime() );

        eventHolder.nameText.setText( eventCalendar.getName() );
        eventHolder.dateText.setText( dateText );

        //set binder
        if ( binder != null ) {
            binder.bind( eventHolder );
        }

        //set tag
        eventHolder.itemLayout.setTag( calendar );
    }

    /**
     * Optional hook that gets every bound holder after its texts are set; null skips it.
     */
    public ViewHolderBinder binder;

    public class EventHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public TextView nameText;

        public LinearLayout itemLayout;

        public EventHolder( View itemView ) {
            super( itemView );
            dateText = (TextView) itemView.findViewById( R.id.event_date );
            nameText = (TextView) itemView.findViewById( R.id.event_name );
            itemLayout = (LinearLayout) itemView.findViewById( R.id.layout_item_event );
        }
    }
}
