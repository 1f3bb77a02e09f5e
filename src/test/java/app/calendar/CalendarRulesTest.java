package app.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.async.job.DownloadCallback;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.paging.LunarCalendar;

import com.tormevel.christian.calendar.StandIn;
import com.tormevel.christian.calendar.model.EventCalendar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** The rules the calendar screens rest on: the lunar date, and the month's event windows. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        // Started once for the class. The calendar jobs fetch their events from it.
        server = StandIn.start(new File("target/stand-in/calendar-rules"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void finishJobs() throws InterruptedException {
        StandIn.awaitJobs();
    }

    @Test
    public void lunarDatesOfKnownDays() {
        // {day, month, year, leap}; Vietnam is 7 hours ahead of UTC
        assertArrayEquals(new int[]{1, 1, 2024, 0}, LunarCalendar.toLunarDate(10, 2, 2024, 7));
        // The day before the new year is the 30th, so 2023's twelfth lunar month has 30 days.
        assertArrayEquals(new int[]{30, 12, 2023, 0}, LunarCalendar.toLunarDate(9, 2, 2024, 7));
        assertArrayEquals(new int[]{1, 1, 2025, 0}, LunarCalendar.toLunarDate(29, 1, 2025, 7));
        // Here the 28th is the 29th of the last month, so 2024's twelfth lunar month has only 29
        // days.
        assertArrayEquals(new int[]{29, 12, 2024, 0}, LunarCalendar.toLunarDate(28, 1, 2025, 7));
        assertArrayEquals(new int[]{1, 1, 2026, 0}, LunarCalendar.toLunarDate(17, 2, 2026, 7));
        // 2023 has a leap second month; the month after it is the third
        assertArrayEquals(new int[]{1, 2, 2023, 1}, LunarCalendar.toLunarDate(22, 3, 2023, 7));
        // Leap flag 1 marks the leap month, which repeats the number of the month before it.
        assertArrayEquals(new int[]{1, 3, 2023, 0}, LunarCalendar.toLunarDate(20, 4, 2023, 7));
        // the time zone counts: the new year of 1985 came a month earlier in Vietnam than in China
        assertArrayEquals(new int[]{1, 1, 1985, 0}, LunarCalendar.toLunarDate(21, 1, 1985, 7));
        assertArrayEquals(new int[]{1, 1, 1985, 0}, LunarCalendar.toLunarDate(20, 2, 1985, 8));
        // and the new moon of 9 February 2024 at 22:59 UTC starts the year a day earlier at UTC
        assertArrayEquals(new int[]{1, 1, 2024, 0}, LunarCalendar.toLunarDate(9, 2, 2024, 0));
    }

    /** The ids of the events the month page gets for a month, as it asks for them. */
    private static List<String> monthEvents(RequestType type, int year, int month) {
        // getInstance takes the current time, so only the fields set below are fixed. Day 15 keeps
        // the month whatever the hour.
        Calendar calendar = Calendar.getInstance();
        // The month is 0-based, as Calendar's constants are, hence Calendar.DECEMBER at the call
        // sites.
        calendar.set(year, month, 15);
        List<String> ids = new ArrayList<>();
        RequestBuilder request = new RequestBuilder(type);
        request.params.add(calendar);
        request.callback = new DownloadCallback() {
            @Override
            public void onCompleted(RequestType requestType, Object result) {
                for (Object event : (List<?>) result) {
                    ids.add(((EventCalendar) event).getId());
                }
            }
        };
        // ids is read as soon as execute returns, so this relies on the job calling back before
        // then.
        request.build().execute();
        return ids;
    }

    @Test
    public void monthWindowsOfTheMonthPage() throws Exception {
        // Lets jobs still running from start-up finish before the events are read.
        StandIn.awaitJobs();

        // the grid: from six days before the 1st to the 6th of the next month, over the year's end
        assertEquals(List.of("ev-20261129", "ev-20261213", "ev-20261225", "ev-20270101"),
                monthEvents(RequestType.GET_EVENT_IN_MONTH, 2026, Calendar.DECEMBER));
        // the list below: the primary events (category 2) of the month itself
        assertEquals(List.of("ev-20261225"), monthEvents(RequestType.GET_EVENT_PRIMARY_IN_MONTH, 2026, Calendar.DECEMBER));
    }
}
