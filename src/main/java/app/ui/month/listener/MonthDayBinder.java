/*
 * Stateless binder, shared as a single instance, that gives each event holder's item layout a
 * click listener for that holder's day.
 */
package app.ui.month.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.adapter.EventAdapter;
import app.calendar.paging.ViewHolderBinder;

public final class MonthDayBinder implements ViewHolderBinder {
    public static final MonthDayBinder instance = new MonthDayBinder();
    @Override
    public final void bind(RecyclerView.ViewHolder viewHolder) {
        // Any holder other than EventAdapter.EventHolder throws ClassCastException at this cast.
        EventAdapter.EventHolder holder = (EventAdapter.EventHolder) viewHolder;
        holder.itemLayout.setOnClickListener(new MonthDayClickListener(holder));
    }
}
