package com.tormevel.christian.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.PersistableBundle;

import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.notify.NotificationJobService;
import com.tormevel.christian.calendar.service.NotifyStartBootService;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import app.database.AppDatabase;
import app.support.util.SettingsManager;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/**
 * Feast notifications on the stand-in's calendar, in the app's own time zone (the alarm rule's
 * 31 hours are a day and Vietnam's 7 hours): scheduled, posted by the job, opened by a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class FeastNotificationTest {
    private static final ZoneId VIETNAM = ZoneId.of("Asia/Ho_Chi_Minh");
    private static ContentServer server;
    private TimeZone zone;
    private JobScheduler jobs;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start(new File("target/stand-in/notify"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void inVietnam() {
        zone = TimeZone.getDefault();
        // The app computes its posting windows in the default zone, so the tests run in Vietnam
        // time; finish() restores the zone.
        TimeZone.setDefault(TimeZone.getTimeZone(VIETNAM));
        jobs = TPApplication.instance.getSystemService(JobScheduler.class);
    }

    @After
    public void finish() throws InterruptedException {
        // Lets pending jobs and looper work finish before the zone is restored.
        ShellTest.settle();
        TimeZone.setDefault(zone);
    }

    /**
     * A feast two days ahead (on 31 December: 1 January, where the app's list ends), as the server
     * sends them: start at midnight UTC, a ',' and a ';' in the name like the stand-in's feasts.
     * The stand-in's feasts before it are taken out.
     */
    static LocalDate feastDay() throws InterruptedException {
        ShellTest.settle();
        LocalDate today = LocalDate.now(VIETNAM);
        LocalDate day = today.getDayOfYear() == today.lengthOfYear() ? today.plusDays(1) : today.plusDays(2);
        // 50 ms past UTC midnight. Deleting every event that starts before it leaves this feast
        // the earliest one coming.
        long start = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + 50;
        AppDatabase.calendarDao.database.delete("calendar", "start < ?", new String[]{String.valueOf(start)});
        EventCalendar feast = new EventCalendar("Thánh Maria, Mẹ Thiên Chúa;Lễ Thử", "Lễ trọng");
        feast.setCategories("2");
        feast.setId(id(day));
        feast.setStart(start);
        // 86,340,000 ms is 23 h 59 min, so the feast ends at 23:59 like the server's.
        feast.setEnd(start + 86_340_000L);
        AppDatabase.calendarDao.insertAll(List.of(feast));
        return day;
    }

    static String id(LocalDate day) {
        // For example, 2026-04-05 gives "ev-20260405". Its hashCode is the feast job's id.
        return "ev-" + day.toString().replace("-", "");
    }

    /** The app's first 20 seconds: the coming feasts are listed and scheduled. */
    static void bootAndWait() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShellTest.settle();
        StandIn.advance(Duration.ofSeconds(20));
        ShellTest.settle();
    }

    static NotificationJobService runJob(JobInfo job) throws InterruptedException {
        NotificationJobService service = Robolectric.buildService(NotificationJobService.class).create().get();
        // Only the job id and extras are given values.
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
        ShellTest.settle();
        return service;
    }

    @Test
    public void theComingFeastIsScheduledForTheEveningBefore() throws Exception {
        LocalDate day = feastDay();
        bootAndWait();

        JobInfo job = jobs.getPendingJob(id(day).hashCode());
        PersistableBundle extras = job.getExtras();
        assertTrue(extras.getBoolean("ntfJob"));
        assertTrue(extras.getString("ntfJobInfo"), extras.getString("ntfJobInfo").contains("Mẹ Thiên Chúa"));
        long now = System.currentTimeMillis();
        // Max with 0: once the 16:00 window has opened, the job may run at once.
        long from = Math.max(0, day.minusDays(1).atTime(16, 0).atZone(VIETNAM).toInstant().toEpochMilli() - now);
        // The 60 s tolerance absorbs the time elapsed between scheduling and reading now.
        assertEquals(from, job.getMinLatencyMillis(), 60_000);
        assertEquals(day.minusDays(1).atTime(20, 0).atZone(VIETNAM).toInstant().toEpochMilli() - now,
                job.getMaxExecutionDelayMillis(), 60_000);
        // Job id Integer.MAX_VALUE is the refresh job, 4 hours out.
        assertEquals(4 * 3_600_000L, jobs.getPendingJob(Integer.MAX_VALUE).getMinLatencyMillis());
        // Only the feast job and the refresh job are pending.
        assertEquals(2, jobs.getAllPendingJobs().size());
    }

    @Test
    public void theJobPostsTheFeastAndItsTapOpensTheNextDay() throws Exception {
        String id = id(feastDay());
        bootAndWait();
        assertTrue(shadowOf(runJob(jobs.getPendingJob(id.hashCode()))).getIsJobFinished());

        List<Notification> posted = shadowOf(TPApplication.instance.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification feast = posted.get(0);
        assertEquals("christian_notify_channel", feast.getChannelId());
        assertTrue(feast.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith(" - Lễ trọng"));
        String name = feast.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        assertTrue(name, name.startsWith("Thánh Maria") && name.endsWith("Lễ Thử"));
        // The sent id is recorded, and the scheduler skips the feast with that id.
        assertEquals(id, SettingsManager.getInstance().prefs.getString("lastIdNotify", ""));
        // The feast's job is gone once it has posted.
        assertNull(jobs.getPendingJob(id.hashCode()));

        Intent tap = shadowOf(feast.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        // Half a second for the delayed move to the day page.
        StandIn.advance(Duration.ofMillis(500));
        ShellTest.settle();
        Calendar shown = ((DayCalendarFragment) HomeFragment.instance.dayFragment).calendar;
        // The tap opens tomorrow's page, not the feast's day, which is normally two days ahead.
        LocalDate tomorrow = LocalDate.now(VIETNAM).plusDays(1);
        assertEquals(tomorrow, LocalDate.of(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1,
                shown.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void theSchedulerTakesTheEarliestComingFeastNotYetSentIntoTheEveningWindow() throws Exception {
        long now = System.currentTimeMillis();
        long hour = 3_600_000L;
        SettingsManager settings = SettingsManager.getInstance();
        // Records are ';'-separated, with comma fields: id, name, description, start in ms, and
        // one more field.
        settings.putValue("storageAllEventPrimary", "5,Later,d," + (now + 120 * hour) + ",0");
        new NotifyStartBootService().onReceive(TPApplication.instance, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobs.getPendingJob(5).getExtras().getBoolean("ntfJob"));

        settings.putValue("lastIdNotify", "2");
        // 1 is past, 2 was already sent, 3 lacks its last field, x has an unparseable start, and 5
        // is 120 h away. That leaves 6, 3 h away, as the earliest candidate.
        settings.putValue("storageAllEventPrimary", "1,Past,d," + (now - hour) + ",0;2,Sent,d," + (now + hour) + ",0;"
                + "3,Short,d," + (now + hour) + ";x,Bad,d,soon,0;5,Later,d," + (now + 120 * hour) + ",0;"
                + "6,Soon,d," + (now + 3 * hour) + ",0");
        runJob(jobs.getPendingJob(Integer.MAX_VALUE)); // the refresh job
        // Feast 5's job is gone: only one feast job is kept beside the refresh job.
        assertNull(jobs.getPendingJob(5));
        JobInfo soon = jobs.getPendingJob(6);
        assertEquals(2, jobs.getAllPendingJobs().size());
        // due at once (within 31 hours), posted in the next 16:00-20:00 window
        ZonedDateTime post = ZonedDateTime.now(VIETNAM).plusNanos(soon.getMinLatencyMillis() * 1_000_000);
        assertTrue(post.toString(), post.getHour() >= 16 && post.getHour() < 20 && soon.getMinLatencyMillis() < 24 * hour);
        ZonedDateTime end = ZonedDateTime.now(VIETNAM).plusNanos(soon.getMaxExecutionDelayMillis() * 1_000_000);
        assertEquals(post.toLocalDate().atTime(20, 0).atZone(VIETNAM).toInstant().toEpochMilli(),
                end.toInstant().toEpochMilli(), 60_000);
        // storageNotifies holds only the info of the feast just scheduled.
        assertEquals(Set.of(soon.getExtras().getString("ntfJobInfo")), settings.getStringSet("storageNotifies"));
    }
}
