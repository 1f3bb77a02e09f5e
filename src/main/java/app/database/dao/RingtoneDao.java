/*
 * Saves, looks up and updates ringtone rows keyed by a caller-supplied TEXT id. toContentValues
 * builds the row for both insert and update, and getById maps the columns back by hand.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.RingtoneColumns;

import com.tormevel.christian.calendar.model.Ringtone;

public class RingtoneDao extends BaseDao implements RingtoneColumns {
    public RingtoneDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * The booleans are stored as 1 or 0, and id is included because the table does not generate
     * one.
     */
    public final ContentValues toContentValues(final Ringtone ringtone) {
        ContentValues values = new ContentValues();
        values.put("id", ringtone.getId());
        values.put("name", ringtone.getName());
        values.put("url", ringtone.getUrl());
        values.put("file", ringtone.getFile());
        values.put("online", ringtone.isOnline() ? 1 : 0);
        values.put("favorite", ringtone.isFavorite() ? 1 : 0);
        values.put("code", ringtone.getCode());
        values.put("ring_index", ringtone.getIndex());
        return values;
    }

    public boolean insert(Ringtone ringtone) {
        ContentValues values = toContentValues(ringtone);
        // A rejected row, such as one with an id already present, makes insert return -1 and this
        // method return false.
        return database.insert("ringtone", null, values) > 0;
    }

    /**
     * Since id is the primary key, at most one row matches; returns null when none does.
     */
    public Ringtone getById(String id) {
        String selection = "id = ?";
        String[] selectionArgs = new String[]{id};
        Cursor cursor = query("ringtone", COLUMNS, selection, selectionArgs,
                "id");
        Ringtone ringtone = null;
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            ringtone = new Ringtone();
            cursor.moveToFirst();
            // Each pass builds a new Ringtone, so the object returned reflects the last row read.
            while (!cursor.isAfterLast()) {
                ringtone = new Ringtone();
                ringtone.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                ringtone.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                ringtone.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                ringtone.setFile(cursor.getString(cursor.getColumnIndexOrThrow("file")));
                ringtone.setOnline(cursor.getInt(cursor.getColumnIndexOrThrow("online")));
                ringtone.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("favorite")));
                ringtone.setCode(cursor.getInt(cursor.getColumnIndexOrThrow("code")));
                ringtone.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("ring_index")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return ringtone;
    }

    /**
     * The id also appears in the values, so it is rewritten with the same value; returns false
     * when no row has that id.
     */
    public boolean update(Ringtone ringtone) {
        ContentValues values = toContentValues(ringtone);
        String selection = "id = ?";
        String[] selectionArgs = new String[]{String.valueOf(ringtone.getId())};
        int rowsAffected = database.update("ringtone", values, selection,
                selectionArgs);
        return rowsAffected > 0;
    }
}
