package com.tormevel.christian.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.analytics.AppAnalytics;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.config.RingtoneConfig;
import app.database.AppDatabase;
import app.support.util.SettingsManager;

import com.tormevel.christian.calendar.model.CommonInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** The app's start with the content server down: bundled data kept, the storage fetch retried, standard output left open. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @After
    public void finishJobs() throws InterruptedException {
        StandIn.awaitJobs();
    }

    @Test
    public void serverDownFallsBackToTheBundledCalendarAndPrayers() throws Exception {
        // The start loads its data in background jobs; asserting before they finish would see a
        // half-filled database.
        StandIn.awaitJobs();

        assertFalse(TPApplication.instance.isReady);
        assertEquals("offline-05", AppDatabase.calendarDao.getEventByDate("05042026").getId());
        assertEquals(10, AppDatabase.calendarDao.getEventsFromTo("01012026", "31122026", true).size());
        assertEquals(List.of("Kinh Hằng Ngày", "Sách Kinh"), AppStartTest.names(AppDatabase.collectionDao.getAll()));
        assertEquals(1, AppDatabase.scriptureDao.search("lay cha chung con").size());

        // A calendar refresh that gets nothing keeps the bundled events.
        SettingsManager settings = SettingsManager.getInstance();
        // The range is the whole of 2026, and a last update of 0 makes the refresh ask for
        // everything in it.
        settings.putValue("from_date", "01012026").putValue("to_date", "31122026").putValue("setting_last_update", 0L);
        new RequestBuilder(RequestType.INIT_DEFAULT_DATA_OFFLINE).addParam(CommonInfo.newCommonInfo(settings)).build().execute();
        StandIn.awaitJobs();
        assertEquals(10, AppDatabase.calendarDao.getEventsFromTo("01012026", "31122026", true).size());
    }

    @Test
    public void analyticsLeaveTheStandardOutputOpen() {
        PrintStream out = System.out;
        PrintStream probe = new PrintStream(new ByteArrayOutputStream());
        System.setOut(probe);
        try {
            // Reset so that getInstance runs its setup again while the probe is System.out.
            AppAnalytics.initialized = false;
            AppAnalytics.getInstance();
            probe.print("still open");
            // checkError turns true once the stream has been closed or a write to it failed.
            assertFalse(probe.checkError());
        } finally {
            // Restored in finally so that later tests print to the real standard output even if
            // the assertion fails.
            System.setOut(out);
        }
    }

    @Test
    public void storageConfigIsRetriedUntilDone() throws Exception {
        StandIn.awaitJobs();
        TPApplication app = TPApplication.instance;
        app.scheduleLoad();
        StandIn.awaitJobs();
        // There is no server yet, so the first load ends in FAIL.
        assertEquals(TPApplication.LoadState.FAIL, app.loadState);

        ContentServer server = StandIn.start(new File("target/stand-in/offline"));
        try {
            // The retry is posted on the main looper with a delay. Moving its clock on runs the
            // retry now that the server is up.
            StandIn.advance(Duration.ofSeconds(30));
            StandIn.awaitJobs();
            assertEquals(TPApplication.LoadState.DONE, app.loadState);
            assertEquals(server.base() + "/ringstorage/", RingtoneConfig.getInstance().cachedUrl);
            // Exactly one storage request reaches the server: the retry that succeeded, with none
            // after DONE.
            assertEquals(1, server.received("storage").size());
        } finally {
            server.stop();
        }
    }
}
