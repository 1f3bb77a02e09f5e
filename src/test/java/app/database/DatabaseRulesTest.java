package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.database.dao.CollectionScriptureDao;
import app.database.dao.EventCalendarDao;
import app.database.dao.ScriptureDao;
import app.support.util.Constants;

import com.tormevel.christian.calendar.model.CollectionScripture;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.model.Scriptures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tormevel.christian.calendar.StandIn;

/** The rules of the tables the jobs read: event date windows, accent-free search, prayer order. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
    private SQLiteDatabase db;

    @Before
    public void createSchema() {
        // A null path gives an in-memory database, so each test starts from an empty schema.
        db = SQLiteDatabase.create(null);
        // Calls onCreate directly to build the tables on that database.
        new AppDatabase.DatabaseOpenHelper(RuntimeEnvironment.getApplication()).onCreate(db);
    }

    private static EventCalendar event(String id, String day, String categories, boolean offline) throws Exception {
        EventCalendar event = new EventCalendar("Lễ " + id, "");
        event.setId(id);
        event.setCategories(categories);
        // Days are ddMMyyyy, so "05042026" is 5 April 2026. Start and end are 100 ms past 00:00
        // and 23:59 UTC.
        event.setStart(Constants.TIMESTAMP_FORMAT.parse(day + " 00:00:00.100 +0000").getTime());
        event.setEnd(Constants.TIMESTAMP_FORMAT.parse(day + " 23:59:00.100 +0000").getTime());
        event.setOffline(offline);
        return event;
    }

    private static List<String> ids(List<EventCalendar> events) {
        List<String> ids = new ArrayList<>();
        for (EventCalendar event : events) {
            ids.add(event.getId());
        }
        return ids;
    }

    @After
    public void finishJobs() throws InterruptedException {
        StandIn.awaitJobs();
    }

    @Test
    public void eventWindowsAndPrimaryEvents() throws Exception {
        EventCalendarDao dao = new EventCalendarDao(db);
        dao.insertAll(Arrays.asList(
                event("easter", "05042026", "2", true),
                event("weekday", "30042026", "1", true),
                event("online", "06042026", "2", false),
                event("may", "01052026", "2", true)));

        // The flag splits results: "online" falls in April but shows only with false, and "may" on
        // 1 May lies past the 30 April end.
        assertEquals(Arrays.asList("easter", "weekday"), ids(dao.getEventsFromTo("01042026", "30042026", true)));
        assertEquals(Arrays.asList("online"), ids(dao.getEventsFromTo("01042026", "30042026", false)));
        // primary events: category 2 only, online or not
        assertEquals(Arrays.asList("easter", "online"), ids(dao.getPrimaryEventsBetween("01042026", "30042026")));
        // The category-2 event of 5 April is found by its date.
        assertEquals("easter", dao.getEventByDate("05042026").getId());
        // The category-1 "weekday" event of 30 April is not returned by date.
        assertNull(dao.getEventByDate("30042026"));
        // Day strings that cannot be parsed give an empty list rather than an exception.
        assertTrue(dao.getEventsFromTo("bad", "date", true).isEmpty());
    }

    @Test
    public void scriptureSearchIgnoresAccents() {
        ScriptureDao dao = new ScriptureDao(db);
        Scriptures hailMary = new Scriptures();
        hailMary.setIdKinh(1);
        hailMary.setName("Kinh Kính Mừng");
        hailMary.setContent("Đức Mẹ đầy ơn phúc");
        Scriptures glory = new Scriptures();
        glory.setIdKinh(2);
        glory.setName("Kinh Sáng Danh");
        glory.setContent("Sáng danh Đức Chúa Cha");
        dao.insertAll(Arrays.asList(hailMary, glory));

        // Accents and case are folded on both sides, so "duc me" matches "Đức Mẹ".
        assertEquals(1, dao.search("duc me").size());
        assertEquals("Kinh Kính Mừng", dao.search("Đức Mẹ").get(0).getName());
        // Only the second prayer's content holds "Đức", not its name, so search covers content as
        // well.
        assertEquals(2, dao.search("Duc").size());
        // "sang danh" is in both the name and the content of the second prayer, yet it counts
        // once: results are per prayer, not per field.
        assertEquals(1, dao.search("sang danh").size());
        assertTrue(dao.search("xyz").isEmpty());
    }

    @Test
    public void prayersOfACollectionFollowTheirOrder() {
        CollectionScriptureDao dao = new CollectionScriptureDao(db);
        dao.insertAll(Arrays.asList(
                new CollectionScripture(1, 30, 3),
                new CollectionScripture(1, 10, 1),
                new CollectionScripture(2, 40, 1),
                new CollectionScripture(1, 20, 2)));

        List<Integer> prayers = new ArrayList<>();
        for (CollectionScripture link : dao.getByCollection("1")) {
            prayers.add(link.getIdKinh());
        }
        // Returned in order of the third value, not in order of insertion.
        assertEquals(Arrays.asList(10, 20, 30), prayers);
        assertEquals(20, dao.getByCollectionAndScripture("1", "20").getIdKinh());
        // Prayer 20 is linked only to collection 1, so pairing it with collection 2 finds nothing.
        assertNull(dao.getByCollectionAndScripture("2", "20"));
    }
}
