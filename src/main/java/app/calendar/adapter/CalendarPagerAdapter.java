package app.calendar.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentmonth.MonthCalendarFragment;

import d.n.a.j_2;
import d.n.a.k_2;
import d.n.a.r;

import java.util.List;

/**
 * Pager with one page per title: position 0 shows the month view, every other position a day view.
 */
public class CalendarPagerAdapter extends r {

    public List<String> titles;

    public CalendarPagerAdapter(j_2 fm, List<String> titles) {
        super(fm);

        this.titles = titles;
    }

    @Override
    public int c() {
        return titles.size();
    }

    @Override
    public void a(ViewGroup container, int index, Object view) {
        // Only pages at or beyond the current title count are removed; lower indexes keep their
        // fragment in the list.
        if (index >= c()) {
            k_2 fm = ((Fragment) view).s;
            d.n.a.a fragmentTransaction = new d.n.a.a(fm);
            fragmentTransaction.o((Fragment) view);
            fragmentTransaction.c();
        }
    }

    @Override
    public Object e(ViewGroup container, int position) {
        // reuse a fragment already created for this position
        if (e.size() > position) {
            Fragment existing = e.get(position);
            if (existing != null) {
                return existing;
            }
        }

        if (c == null) {
            c = new d.n.a.a((k_2) a_4);
        }

        // Position 0 always gets the month view; any other position gets a day view.
        Fragment fragment = (position == 0)? new MonthCalendarFragment() : new DayCalendarFragment();
        // restore the saved state for this position
        if (d_5.size() > position) {
            Fragment.d_2 fss = d_5.get(position);
            if (fss != null) {
                // Saved state may only be applied to a fragment not yet attached to a manager.
                if (fragment.s != null)
                    throw new IllegalStateException("Fragment already added");

                Bundle savedState = fss.b;
                fragment.c = savedState != null ? savedState : null;
            }
        }

        // Pads the list with nulls so the set below can write at this position, e.g. size 1 and
        // position 3 adds three nulls.
        while (e.size() <= position) {
            e.add(null);
        }

        fragment.p0(false);
        if (b_3 == 0) {
            fragment.s0(false);
        }

        e.set(position, fragment);
        c.d(container.getId(), fragment, null, 1);

        if (b_3 == 1) {
            c.e(fragment, d.q.d_2.b.STARTED);
        }

        return fragment;
    }
}
