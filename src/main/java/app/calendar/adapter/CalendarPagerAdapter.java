/*
 * Supplies pages to a fragment-state pager. The page count is the size of the titles list; page 0
 * is a month calendar and every other position is a day calendar. When the pager destroys a page
 * at a position beyond the current count, that fragment is removed from its fragment manager.
 */
package app.calendar.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentmonth.MonthCalendarFragment;

import java.util.List;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    public List<String> titles;

    public CalendarPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);

        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position >= getCount()) {
            ((Fragment) object).getParentFragmentManager().beginTransaction().remove((Fragment) object).commit();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and the titles don't affect which kind is built.
        return (position == 0)? new MonthCalendarFragment() : new DayCalendarFragment();
    }
}
