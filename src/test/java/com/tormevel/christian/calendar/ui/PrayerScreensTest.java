package com.tormevel.christian.calendar.ui;

import com.tormevel.christian.calendar.StandIn;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.ContentServer;

/** The prayer screens on the stand-in server's prayers (stubs/data/calendar/prayers.json). */
public class PrayerScreensTest extends PrayerScreens {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start(new File("target/stand-in/prayers"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public PrayerScreensTest() {
        collection = "Basic Prayers";
        collectionPrayers = List.of("Sign of the Cross", "Our Father", "Glory Be");
        book = "Daily Prayers";
        bookPrayers = List.of("Sign of the Cross", "Morning Offering", "Grace Before Meals");
        bookFirstText = "In the name of the Father";
        plainQuery = "father";
        suggestions = List.of("Sign of the Cross", "Our Father", "Glory Be");
        suggestion = "Our Father";
        accentedQuery = "Hóly Spírit";
        accentedResults = List.of("Sign of the Cross", "Glory Be");
        openedText = "Glory to the Father";
        addQuery = "morning";
        added = "Morning Offering";
    }
}
