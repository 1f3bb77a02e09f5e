/*
 * Forwards clicks on a month grid cell to the holder that owns it, whose dayClick reads the cell's
 * tags.
 */
package app.calendar.adapter;

import android.view.View;

public final class DayClickListener implements View.OnClickListener {

    public final MonthAdapter.MonthDayHolder holder;

    public DayClickListener(MonthAdapter.MonthDayHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.dayClick(v);
    }

}
