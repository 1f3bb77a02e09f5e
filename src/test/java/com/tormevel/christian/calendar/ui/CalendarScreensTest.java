package com.tormevel.christian.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.support.util.SettingsManager;

import com.squareup.picasso.PicassoProvider;
import com.tormevel.christian.calendar.MainActivity;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.StandIn;
import com.tormevel.christian.calendar.ui.fragment.eventinyear.EventInYearFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentdaydetail.DetailDayCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentmonth.MonthCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** The calendar screens on the stand-in's events: month page, day page, readings, events of the year. */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {
    /**
     * A single server is shared by every test in the class.
     */
    private static ContentServer server;
    private FragmentActivity activity;
    private HomeFragment home;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start(new File("target/stand-in/calendar-screens"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openHome() throws Exception {
        // setup() runs create, start and resume. The startup jobs finish before
        // HomeFragment.instance is read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.awaitJobs();
        home = HomeFragment.instance;
    }

    @After
    public void finishJobs() throws InterruptedException {
        // Jobs left by one test are drained so they cannot run into the next test.
        StandIn.awaitJobs();
    }

    /**
     * Tapping a hidden view fails here instead of clicking it unseen.
     */
    private void tap(View view) throws InterruptedException {
        assertTrue(view.isShown());
        // The order matters: click, let the jobs the click started finish, then move the clock so
        // delayed work runs.
        view.performClick();
        StandIn.awaitJobs();
        StandIn.advance(Duration.ofMillis(500)); // the day page shows a chosen day after 200 ms
    }

    private void tap(int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    private MonthCalendarFragment month() {
        return (MonthCalendarFragment) home.monthFragment;
    }

    private DayCalendarFragment day() {
        return (DayCalendarFragment) home.dayFragment;
    }

    /** The month page at the given month, reached with the month item and previous/next. */
    private MonthCalendarFragment showMonth(int year, int month) throws InterruptedException {
        // Open the month page first, so the previous and next buttons are shown for tap().
        tap(R.id.month_calendar);
        // Months are compared as one running count, year * 12 + zero-based month, so each loop
        // stops exactly on the target whichever way it must go. For example, March 2026 is 2026 *
        // 12 + 2 = 24314, and February 2026 is 24313.
        while (month().year * 12 + month().month > year * 12 + month) {
            tap(R.id.img_prev_month);
        }
        while (month().year * 12 + month().month < year * 12 + month) {
            tap(R.id.img_next_month);
        }
        return month();
    }

    /** The day page at the given day, as a notification or a tapped day chooses it. */
    private DayCalendarFragment showDay(int year, int month, int dayOfMonth) throws InterruptedException {
        Calendar date = Calendar.getInstance();
        // The month is zero-based, and the time of day is left as it is now.
        date.set(year, month, dayOfMonth);
        home.selectDay(date);
        // The clock moves first so the delayed day selection runs, then the jobs it starts are
        // awaited.
        StandIn.advance(Duration.ofMillis(500));
        StandIn.awaitJobs();
        return day();
    }

    /** The grid cell of a day (d/M/yyyy), scrolled to the end of the grid if need be. */
    private static View cell(RecyclerView grid, String date) {
        // The first pass looks at the laid-out children; the second looks after scrolling to the
        // last item. A date found in neither fails and names the date. Tags are d/M/yyyy without
        // leading zeros.
        for (int scrolled = 0; scrolled < 2; scrolled++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i).findViewById(R.id.layout_day);
                if (date.equals(cell.getTag(R.id.id_set_tag_date_of_month))) {
                    return cell;
                }
            }
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            StandIn.advance(Duration.ofMillis(50));
        }
        throw new AssertionError("no cell " + date);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return activity.getColor(id);
    }

    /** The rows of an event list as the user scrolls through it, as "date name". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // A list with no adapter gives no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view so that it has a bound holder. The 50 ms lets
            // layout run.
            list.scrollToPosition(i);
            StandIn.advance(Duration.ofMillis(50));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row the adapter counts but never lays out, or lays out with zero height, fails
            // here.
            assertTrue("row " + i + " not shown", row != null && row.itemView.isShown() && row.itemView.getHeight() > 0);
            rows.add(text(row.itemView, R.id.event_date) + " " + text(row.itemView, R.id.event_name));
        }
        return rows;
    }

    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The most recently added fragment is taken as the one on top.
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void monthPageShowsTheMonthsEventsAndLunarDays() throws Exception {
        MonthCalendarFragment month = showMonth(2026, Calendar.MARCH);

        assertEquals("MARCH - 2026", ((TextView) activity.findViewById(R.id.txt_current_month)).getText().toString());
        // lunar days: 1 March is the 13th day after Tết (17 February), 19 March starts lunar month 2
        assertEquals("13", text(cell(month.reCalendar, "1/3/2026"), R.id.txt_day_lunar));
        assertEquals("1/2", text(cell(month.reCalendar, "19/3/2026"), R.id.txt_day_lunar));
        // event days take the colour of their vestments, others the plain colour
        assertEquals(color(R.color.color_aole_do), ((TextView) cell(month.reCalendar, "29/3/2026").findViewById(R.id.txt_day)).getCurrentTextColor());
        assertEquals(color(R.color.color_day_in_side_month), ((TextView) cell(month.reCalendar, "28/3/2026").findViewById(R.id.txt_day)).getCurrentTextColor());
        // the primary events of the month are listed below the grid
        assertEquals(List.of("19/03/2026 Thánh Giuse;Bạn Trăm Năm Đức Maria"), rows(month.relEventMonth));

        // the full calendar names the events
        tap(R.id.img_show_full_calendar);
        assertEquals(1, month.viewFlipperMonth.getDisplayedChild());
        assertEquals("Chúa Nhật Lễ Lá", text(cell(month.reCalendarFull, "29/3/2026"), R.id.txt_event_day));
        assertEquals("", text(cell(month.reCalendarFull, "28/3/2026"), R.id.txt_event_day));
        // scrolled up and down, the weekday cells' holders come back as days: each can be tapped and shows its lunar day
        for (int step = 0; step < 40; step++) {
            // Twenty steps of 100 px up and then twenty down. The net scroll is zero, but holders
            // get recycled and rebound along the way.
            month.reCalendarFull.scrollBy(0, step < 20 ? -100 : 100);
            StandIn.advance(Duration.ofMillis(20));
        }
        for (int i = 0; i < month.reCalendarFull.getChildCount(); i++) {
            View cell = month.reCalendarFull.getChildAt(i).findViewById(R.id.layout_day);
            // Only cells showing a plain number are days. Headers and blank cells are skipped.
            if (text(cell, R.id.txt_day).matches("\\d+")) {
                assertTrue(cell.isEnabled());
                assertEquals(View.VISIBLE, cell.findViewById(R.id.txt_day_lunar).getVisibility());
            }
        }
        tap(R.id.img_show_full_calendar);
        assertEquals(0, month.viewFlipperMonth.getDisplayedChild());
    }

    @Test
    public void previousAndNextMonth() throws Exception {
        MonthCalendarFragment month = showMonth(2026, Calendar.FEBRUARY);
        TextView title = activity.findViewById(R.id.txt_current_month);
        assertEquals("FEBRUARY - 2026", title.getText().toString());
        assertEquals("1/1", text(cell(month.reCalendar, "17/2/2026"), R.id.txt_day_lunar)); // Tết

        tap(R.id.img_prev_month);
        assertEquals("JANUARY - 2026", title.getText().toString());
        assertEquals(List.of("01/01/2026 Thánh Maria, Mẹ Thiên Chúa", "04/01/2026 Chúa Hiển Linh"), rows(month.relEventMonth));
        tap(R.id.img_prev_month);
        assertEquals("DECEMBER - 2025", title.getText().toString());
        assertEquals(List.of(), rows(month.relEventMonth));
        cell(month.reCalendar, "31/12/2025");
        tap(R.id.img_next_month);
        assertEquals("JANUARY - 2026", title.getText().toString());

        // opened on the 31st, the next month is still February
        month.calendar.set(Calendar.DAY_OF_MONTH, 31);
        tap(R.id.img_next_month);
        assertEquals("FEBRUARY - 2026", title.getText().toString());
        cell(month.reCalendar, "28/2/2026");
    }

    @Test
    public void tappingADayShowsItOnTheDayPage() throws Exception {
        MonthCalendarFragment month = showMonth(2026, Calendar.FEBRUARY);
        tap(cell(month.reCalendar, "18/2/2026"));

        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.today)).isChecked());
        View page = day().getView();
        assertEquals("18", text(page, R.id.txt_day_event));
        assertEquals("Thứ Tư Lễ Tro", text(page, R.id.txt_name_event2));

        // a row of the month's primary events
        showMonth(2026, Calendar.MARCH);
        // March lists a single primary event, so the first child is that row.
        tap(month.relEventMonth.getChildAt(0).findViewById(R.id.layout_item_event));
        assertEquals(1, home.viewPager.getCurrentItem());
        // The page view taken earlier is checked again, so the day page is updated rather than
        // replaced.
        assertEquals("19", text(page, R.id.txt_day_event));
        assertEquals("Thánh Giuse", text(page, R.id.txt_name_event));
    }

    @Test
    public void dayPageShowsTheDaysNamesColourImageAndLunarDate() throws Exception {
        // This must run before the day page loads its image.
        Robolectric.setupContentProvider(PicassoProvider.class); // as the system does from the manifest
        View page = showDay(2026, Calendar.MARCH, 19).getView();

        assertEquals("19", text(page, R.id.txt_day_event));
        assertEquals("THỨ NĂM", text(page, R.id.txt_week_day));
        assertEquals("2026", text(page, R.id.txt_day_year));
        assertEquals("Thánh Giuse", text(page, R.id.txt_name_event));
        assertEquals("Bạn Trăm Năm Đức Maria", text(page, R.id.txt_name_event2));
        assertEquals(View.GONE, page.findViewById(R.id.txt_name_event3).getVisibility());
        assertEquals("Giuse là người công chính, đã làm như lời sứ thần dạy. (Mt 1,16.18-21.24a)", text(page, R.id.txt_info_loi_chua));
        assertEquals(color(R.color.color_aole_trang), ((TextView) page.findViewById(R.id.txt_day_event)).getCurrentTextColor());
        assertEquals("1", text(page, R.id.txt_date_lunar));
        assertEquals("Tháng 2", text(page, R.id.txt_month_lunar));
        assertEquals("2026-Bính Ngọ", text(page, R.id.txt_year_lunar));
        // the saint's image from the calendar storage
        long deadline = System.currentTimeMillis() + 20_000;
        ImageView image = page.findViewById(R.id.img_cac_thanh);
        while (!(image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160)
                && System.currentTimeMillis() < deadline) {
            StandIn.advance(Duration.ofMillis(100)); // Picasso hands its images over in batches
            StandIn.awaitJobs();
        }
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The image has to come from the server, not from a cache or a placeholder.
        assertTrue(server.received("file").toString().contains("/calendar/images/saint-joseph.jpg"));

        // a day without event
        showDay(2026, Calendar.FEBRUARY, 17);
        // The same page view is reused, so this checks that it was updated in place.
        assertEquals(View.GONE, page.findViewById(R.id.txt_name_event).getVisibility());
        assertEquals(activity.getString(R.string.label_loi_chua), text(page, R.id.txt_info_loi_chua));
        assertEquals("1", text(page, R.id.txt_date_lunar));
        assertEquals("Tháng 1", text(page, R.id.txt_month_lunar));
    }

    /** A finger moved across the view from its middle by dx, as the window delivers it. */
    private void swipe(View view, int dx) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Dispatching through the decor view routes the touch through the whole hierarchy, letting
        // parents intercept the swipe as they would on a device.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each add a tenth of dx. For dx = 120 that is 12 px per step,
            // with the up at 220 ms.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
        StandIn.advance(Duration.ofMillis(500)); // the day changes when the slide ends
        StandIn.awaitJobs();
    }

    @Test
    public void swipingTheDayPageGoesToOtherDays() throws Exception {
        View page = showDay(2026, Calendar.FEBRUARY, 17).getView();
        View touched = page.findViewById(R.id.layout_event_day);

        swipe(touched, 120); // to the right: the day before, the last of the lunar year Ất Tỵ
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals("16", text(page, R.id.txt_day_event));
        assertEquals("Tháng 12", text(page, R.id.txt_month_lunar));
        assertEquals("2025-Ất Tỵ", text(page, R.id.txt_year_lunar));

        // Two swipes to the left go from 16 to 18.
        swipe(touched, -120);
        swipe(touched, -120);
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals("18", text(page, R.id.txt_day_event));
        assertEquals("Thứ Tư Lễ Tro", text(page, R.id.txt_name_event2));
        assertEquals(color(R.color.color_aole_tim), ((TextView) page.findViewById(R.id.txt_day_event)).getCurrentTextColor());
        assertEquals("2026-Bính Ngọ", text(page, R.id.txt_year_lunar));

        // a touch without a swipe opens the readings
        swipe(touched, 0);
        assertTrue(top() instanceof DetailDayCalendarFragment);
    }

    @Test
    public void dayPageOpensTheReadingsInTabs() throws Exception {
        showDay(2026, Calendar.MARCH, 19);
        tap(R.id.txt_info_loi_chua);
        DetailDayCalendarFragment readings = (DetailDayCalendarFragment) top();
        View page = readings.getView();
        TextView info = page.findViewById(R.id.txt_info);

        assertEquals("2 Sm 7,4-5a.12-14a.16", info.getText().toString());
        tap(page.findViewById(R.id.label_dapca));
        assertEquals("Tv 88", info.getText().toString());
        tap(page.findViewById(R.id.label_aleluia));
        assertEquals("Tv 83,5", info.getText().toString());
        tap(page.findViewById(R.id.label_phucam));
        assertEquals("Mt 1,16.18-21.24a", info.getText().toString());
        tap(page.findViewById(R.id.label_aole));
        assertEquals("Màu áo lễ : Trắng", info.getText().toString());

        // text zoom, kept for the next time
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // Text sizes are in sp, so pixels are sp times scaledDensity. The three taps below must
        // leave a net change of one step, from 18 to 19.
        assertEquals(18 * density, info.getTextSize(), 0.01);
        tap(page.findViewById(R.id.icon_zoom_out_size));
        tap(page.findViewById(R.id.icon_zoom_out_size));
        tap(page.findViewById(R.id.icon_zoom_in_size));
        assertEquals(19 * density, info.getTextSize(), 0.01);
        tap(page.findViewById(R.id.btn_back));
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(readings));
        // The default 0 makes a missing key fail the check rather than pass.
        assertEquals(19, SettingsManager.getInstance().getInt("key_size_text", 0));
    }

    @Test
    public void eventsOfTheYearFromTheDrawer() throws Exception {
        tap(R.id.icon_menu);
        // This uses performClick, not tap(), so it skips tap's isShown check and the clock
        // advance.
        activity.findViewById(R.id.layout_menu_mass).performClick();
        StandIn.awaitJobs();
        EventInYearFragment screen = (EventInYearFragment) top();
        RecyclerView list = screen.getView().findViewById(R.id.recycle_data);

        // the stand-in's primary events from 1 January of this year to 1 January of the next
        int year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<String> expected = new ArrayList<>();
        // This relies on each line holding name before categories, and categories directly before
        // start. Lines that do not match, and events whose category is not "2", are left out.
        Pattern event = Pattern.compile("\"name\":\"([^\"]*)\".*\"categories\":\"2\",\"start\":(\\d+)");
        for (String line : Files.readAllLines(new File("stubs/data/calendar/events.jsonl").toPath())) {
            Matcher m = event.matcher(line);
            if (m.find()) {
                // The start is read as UTC epoch millis, so the year bounds are tested on the UTC
                // calendar date.
                String start = utc.format(Long.parseLong(m.group(2)));
                // Both bounds are inclusive, so an event starting on 1 January of the next year is
                // expected too. The yyyyMMdd strings sort as dates, for example 20260101 <=
                // 20260319 <= 20270101.
                if (start.compareTo(year + "0101") >= 0 && start.compareTo((year + 1) + "0101") <= 0) {
                    // The shown date is formatted in the default time zone, as the rows display
                    // it.
                    expected.add(day.format(Long.parseLong(m.group(2))) + " " + m.group(1));
                }
            }
        }
        assertEquals(expected, rows(list));

        tap(screen.getView().findViewById(R.id.btn_back));
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(screen));
    }
}
