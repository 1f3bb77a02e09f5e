/*
 * Reads and writes calendar events, with start and end stored as millisecond timestamps. The range
 * queries turn date strings into millisecond bounds by appending a fixed time and zone suffix and
 * parsing with Constants.TIMESTAMP_FORMAT. They return only events that lie wholly inside the
 * bounds, and readEvent turns each row back into an EventCalendar.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.EventColumns;
import app.support.util.AppLog;
import app.support.util.Constants;

import com.tormevel.christian.calendar.model.EventCalendar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class EventCalendarDao extends BaseDao implements EventColumns {
    public EventCalendarDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * start and end are read as strings and parsed, so a NULL in either column makes Long.valueOf
     * throw NumberFormatException.
     */
    public EventCalendar readEvent(final Cursor c) {
        EventCalendar event = new EventCalendar();
        event.setId(c.getString(c.getColumnIndexOrThrow("id")));
        event.setName(c.getString(c.getColumnIndexOrThrow("name")));
        event.setCategories(c.getString(c.getColumnIndexOrThrow("categories")));
        event.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
        event.setStart(Long.valueOf(c.getString(c.getColumnIndexOrThrow("start"))));
        event.setEnd(Long.valueOf(c.getString(c.getColumnIndexOrThrow("end"))));
        event.setDynamic(c.getString(c.getColumnIndexOrThrow("dynamic")));
        event.setNotes(c.getString(c.getColumnIndexOrThrow("notes")));
        event.setOffline(c.getInt(c.getColumnIndexOrThrow("offline")));
        return event;
    }

    /**
     * Unlike the integer-keyed tables, the event supplies its own TEXT id, and dynamic and notes
     * are stored through their string getters.
     */
    public boolean insertAll(List<EventCalendar> events) {
        List<ContentValues> list = new ArrayList<>();
        for (EventCalendar event : events) {
            ContentValues values = new ContentValues();
            values.put("id", event.getId());
            values.put("name", event.getName());
            values.put("categories", event.getCategories());
            values.put("description", event.getDescription());
            values.put("start", event.getStart());
            values.put("end", event.getEnd());
            values.put("dynamic", event.getDynamicStr());
            values.put("notes", event.getNotesStr());
            values.put("offline", event.getOffline());
            list.add(values);
        }
        return insertAll("calendar", list);
    }

    /**
     * For from and to on the same day, the bounds are that day's 00:00:00.100 minus 50 ms, which
     * is 00:00:00.050, and 23:59:00.100 plus 50 ms, which is 23:59:00.150. An event must both
     * start and end inside them, and one ending later that day is left out. Only 1 or 0 are added
     * to the SQL text for offline. A parse failure or any other exception is logged and gives an
     * empty list.
     */
    public List<EventCalendar> getEventsFromTo(String from, String to, boolean isOffline) {
        try {
            long fromMillis = Constants.TIMESTAMP_FORMAT
                    .parse(from + " 00:00:00.100 +0000").getTime() - 50;
            long toMillis = Constants.TIMESTAMP_FORMAT
                    .parse(to + " 23:59:00.100 +0000").getTime() + 50;
            String[] selectionArgs =
                    new String[]{String.valueOf(fromMillis), String.valueOf(toMillis)};
            Cursor cursor = query("calendar", COLUMNS, "start >= ? "
                    + " AND end <= ? AND offline = " +
                    (isOffline ? "1 " : "0 "), selectionArgs, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return new ArrayList<>();
                }
                List<EventCalendar> list = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    EventCalendar event = readEvent(cursor);
                    list.add(event);
                    cursor.moveToNext();
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            AppLog.logError(e, " getEventFromTo");
        }
        return new ArrayList<>();
    }

    /**
     * Finds a category-2 event whose span covers 00:00:00.500 on the given day; if several match,
     * the last row read is returned.
     */
    public EventCalendar getEventByDate(String date) {
        try {
            long dateMillis = Constants.TIMESTAMP_FORMAT
                    .parse(date + " 00:00:00.500 +0000").getTime();
            String timeStamp = String.valueOf(dateMillis);
            Cursor cursor = query("calendar", COLUMNS, "categories = 2" +
                    " AND start <= ? " + " AND end >= ? "
                    , new String[]{timeStamp, timeStamp}, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }
                EventCalendar event = new EventCalendar();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    event = readEvent(cursor);
                    cursor.moveToNext();
                }
                cursor.close();
                return event;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same day bounds as getEventsFromTo but binds category 2 as an argument and does not
     * filter on offline.
     */
    public List<EventCalendar> getPrimaryEventsBetween(String from, String to) {
        try {
            long fromMillis = Constants.TIMESTAMP_FORMAT
                    .parse(from + " 00:00:00.100 +0000").getTime() - 50;
            long toMillis = Constants.TIMESTAMP_FORMAT
                    .parse(to + " 23:59:00.100 +0000").getTime() + 50;
            String[] selectionArgs =
                    new String[]{"2", String.valueOf(fromMillis), String.valueOf(toMillis)};
            Cursor cursor = query("calendar", COLUMNS, "categories = ? "
                    + " AND start >= ? " + " AND end <= ? ", selectionArgs, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return new ArrayList<>();
                }
                List<EventCalendar> list = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    EventCalendar event = readEvent(cursor);
                    list.add(event);
                    cursor.moveToNext();
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            AppLog.logError(e, "selectAllEventPrimary");
        }
        return new ArrayList<>();
    }
}
