/*
 * On click, reads the Calendar stored as the item layout's tag and passes it to selectDay on the
 * static HomeFragment instance.
 */
package app.ui.month.listener;

import android.view.View;

import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import app.calendar.adapter.EventAdapter;

import java.util.Calendar;

public final class MonthDayClickListener implements View.OnClickListener {
    public final EventAdapter.EventHolder holder;

    public MonthDayClickListener(EventAdapter.EventHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The tag is read at click time, not when the listener is made, so a tag changed after
        // binding is picked up.
        Calendar calendar = (Calendar) holder.itemLayout.getTag();
        HomeFragment.instance.selectDay(calendar);
    }
    
}
