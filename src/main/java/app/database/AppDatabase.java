/*
 * Opens the app's SQLite file through one static SQLiteOpenHelper and keeps static DAO references
 * that the rest of the app can share. The helper builds the ringtone, calendar, scriptures,
 * collections and collection_scripture tables on first open, and migrates older files when the
 * version rises. getDatabase and close both go through the static openHelper, so it must be
 * assigned before either is called, or they throw NullPointerException.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.dao.CollectionDao;
import app.database.dao.CollectionScriptureDao;
import app.database.dao.EventCalendarDao;
import app.database.dao.RingtoneDao;
import app.database.dao.ScriptureDao;
import app.support.util.SettingsManager;

public class AppDatabase {
    /**
     * Shared by every AppDatabase instance; replacing it changes which helper getDatabase and
     * close use.
     */
    public static DatabaseOpenHelper openHelper;
    public final Context context;

    // collection
    public static CollectionDao collectionDao;

    public static ScriptureDao scriptureDao;
    public static CollectionScriptureDao collectionScriptureDao;
    public static RingtoneDao ringtoneDao;
    public static EventCalendarDao calendarDao;

    public AppDatabase(final Context context) {
        this.context = context;
    }

    /**
     * The first call creates or opens the file and runs onCreate or onUpgrade as needed; later
     * calls return the same open database.
     */
    public static SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }

    /**
     * Although an instance method, this closes the shared static helper, so databases obtained
     * through getDatabase become unusable for every caller.
     */
    public void close() {
        openHelper.close();
    }

    public static class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(final Context context) {
            // Raising the version number (2) makes SQLiteOpenHelper call onUpgrade with the stored
            // old version on the next open.
            super(context, "christian.db", null, 2);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // IF NOT EXISTS lets this run against a file that already has some tables; ringtone
            // and calendar use caller-supplied TEXT ids, unlike the integer-keyed tables below.
            db.execSQL("CREATE TABLE IF NOT EXISTS ringtone " +
                    "(id TEXT PRIMARY KEY, name TEXT, url TEXT, file TEXT, online INTEGER, " +
                    "favorite INTEGER, code INTEGER, ring_index INTEGER )");

            db.execSQL("CREATE TABLE IF NOT EXISTS calendar " +
                    "(id TEXT PRIMARY KEY, name TEXT, categories TEXT, description TEXT, " +
                    "start INTEGER, end INTEGER, dynamic TEXT, notes TEXT, offline INTEGER )");

            db.execSQL("CREATE TABLE IF NOT EXISTS scriptures " +
                    "(id INTEGER PRIMARY KEY, name TEXT, name_no_dau TEXT, order_kinh INTEGER, " +
                    "country TEXT, content TEXT, content_no_dau TEXT, note TEXT )");

            db.execSQL("CREATE TABLE IF NOT EXISTS collections " +
                    "(id INTEGER PRIMARY KEY, name TEXT, country TEXT, order_col INTEGER, " +
                    "type INTEGER, user_created INTEGER, " + "note TEXT )");

            // Link table joining scriptures to collections by id with no declared foreign keys or
            // uniqueness, so the same pair can be stored twice.
            db.execSQL("CREATE TABLE IF NOT EXISTS collection_scripture " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT, scriptureId INTEGER , " +
                    "collectionId INTEGER , order_kinh INTEGER , note TEXT )");
        }

        // Method is called during an upgrade of the database,
        // e.g. if you increase the database version
        @Override
        public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
            // Case 1 has no break and falls through; further steps for later versions would go
            // between case 1 and default so a version-1 file runs every step in order.
            switch (oldVersion) {
                case 1:
                    // Fresh installs already get user_created from onCreate; existing rows receive
                    // NULL in the new column.
                    database.execSQL("ALTER TABLE collections ADD COLUMN user_created INTEGER;");
                    // The key is spelled exactly as written, and readers of this flag must use the
                    // same string.
                    SettingsManager.getInstance().putValue("udpate_db_to_2", true);
                default:
                    break;
            }
        }
    }
}
