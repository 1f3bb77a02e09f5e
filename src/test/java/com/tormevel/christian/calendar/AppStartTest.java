package com.tormevel.christian.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.database.AppDatabase;
import app.support.util.SettingsManager;

import com.tormevel.christian.calendar.model.Collections;
import com.tormevel.christian.calendar.model.EventCalendar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** The app's start against the stand-in server: settings saved, calendar and prayers filled. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start(new File("target/stand-in/start"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void finishJobs() throws InterruptedException {
        StandIn.awaitJobs();
    }

    static List<String> names(List<Collections> collections) {
        List<String> names = new ArrayList<>();
        for (Collections collection : collections) {
            names.add(collection.getNameCollection());
        }
        return names;
    }

    @Test
    public void startSavesTheServerSettingsAndFillsTheCalendarAndPrayers() throws Exception {
        // Waits for the start-up jobs the application launches before checking what they saved.
        StandIn.awaitJobs();

        assertTrue(TPApplication.instance.isReady);
        SettingsManager settings = SettingsManager.getInstance();
        assertEquals(server.base() + "/ringstorage/", settings.prefs.getString("setting_storage", ""));
        assertEquals("31122027", settings.prefs.getString("to_date", ""));
        // Only one events request, covering the start of 2026 up to the server's to_date.
        assertEquals(1, server.received("events").size());
        assertTrue(server.received("events").get(0).contains("from=01012026\tto=31122027"));

        // the server's events replace the bundled calendar of those years
        List<EventCalendar> events = AppDatabase.calendarDao.getEventsFromTo("01012026", "31122027", true);
        // All 18 events of those years carry server ids starting with "ev-", so no bundled event
        // is left.
        assertEquals(18, events.size());
        for (EventCalendar event : events) {
            assertTrue(event.getId(), event.getId().startsWith("ev-"));
        }
        assertEquals("ev-20260405", AppDatabase.calendarDao.getEventByDate("05042026").getId());

        // Both collections are returned in this order.
        assertEquals(List.of("Basic Prayers", "Daily Prayers"), names(AppDatabase.collectionDao.getAll()));
        assertFalse(AppDatabase.scriptureDao.search("Our Father").isEmpty());
    }
}
