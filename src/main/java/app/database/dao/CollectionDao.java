/*
 * Maps collection objects to and from rows of the collections table. toContentValues and readRow
 * define the column mapping, and the insert, update and query methods build on them. Each read
 * method walks its cursor from first row to last and closes it before returning.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.CategoryColumns;

import com.tormevel.christian.calendar.model.Collections;

import java.util.ArrayList;
import java.util.List;

public class CollectionDao extends BaseDao implements CategoryColumns {
    public CollectionDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * The id column is left out, so insert lets SQLite assign the INTEGER PRIMARY KEY, and update
     * keeps the row's id by matching it in the WHERE clause instead.
     */
    public final ContentValues toContentValues(final Collections collection) {
        ContentValues values = new ContentValues();
        values.put("name", collection.getNameCollection());
        values.put("country", collection.getCountryCodeKinh());
        values.put("order_col", collection.getOrder());
        values.put("type", collection.getTypeCol());
        values.put("note", collection.getNote());
        values.put("user_created", collection.getIsUserCreated());
        return values;
    }

    /**
     * The cursor must already be on a row and include every column named here;
     * getColumnIndexOrThrow throws IllegalArgumentException if COLUMNS lacks one.
     */
    public Collections readRow(final Cursor c) {
        Collections collection = new Collections();
        collection.setIdCollection(c.getInt(c.getColumnIndexOrThrow("id")));
        collection.setNameCollection(c.getString(c.getColumnIndexOrThrow("name")));
        collection.setCountryCodeKinh(c.getString(c.getColumnIndexOrThrow("country")));
        collection.setOrder(c.getInt(c.getColumnIndexOrThrow("order_col")));
        collection.setTypeCol(c.getInt(c.getColumnIndexOrThrow("type")));
        collection.setUserCreated(c.getInt(c.getColumnIndexOrThrow("user_created")));
        collection.setNote(c.getString(c.getColumnIndexOrThrow("note")));
        return collection;
    }

    /**
     * An empty list inserts nothing and still returns true.
     */
    public boolean insertAll(List<Collections> collections) {
        List<ContentValues> list = new ArrayList<>();
        for (Collections collection : collections) {
            ContentValues values = toContentValues(collection);
            list.add(values);
        }
        return insertAll("collections", list);
    }


    /**
     * Overwrites every mapped column, user_created included, and returns false when no row has the
     * collection's id.
     */
    public boolean update(Collections collection) {
        ContentValues values = toContentValues(collection);
        String[] selectionArgs = new String[]{String.valueOf(collection.getIdCollection())};
        int rowsAffected = database.update("collections", values, "id = ?", selectionArgs);
        return rowsAffected > 0;
    }

    /**
     * Rows come back in ascending id order; an empty table or a null cursor gives a new empty list
     * rather than null.
     */
    public List<Collections> getAll() {
        Cursor cursor = query("collections", COLUMNS, null, null, "id");
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return new ArrayList<>();
            }
            List<Collections> list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(readRow(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * type is bound as text, but the INTEGER affinity of the type column makes a value such as "3"
     * match rows stored as 3.
     */
    public List<Collections> getByType(String type) {
        String[] selectionArgs = new String[]{type};
        Cursor cursor = query("collections", COLUMNS, "type = ?", selectionArgs, "id");
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return new ArrayList<>();
            }
            List<Collections> list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(readRow(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Matches only rows whose user_created is 1, so rows with 0 or NULL are excluded; rows that
     * existed before the version-2 upgrade hold NULL.
     */
    public List<Collections> getUserCreated() {
        String[] selectionArgs = new String[]{"1"};
        Cursor cursor = query("collections", COLUMNS, "user_created = ?", selectionArgs, "id");
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return new ArrayList<>();
            }
            List<Collections> list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(readRow(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * id is the primary key, so at most one row matches; returns null when none does.
     */
    public Collections getById(String id) {
        String[] selectionArgs = new String[]{id};
        Cursor cursor = query("collections", COLUMNS, "id = ?", selectionArgs, "id");
        Collections collection = null;
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            // This placeholder is replaced by readRow on the first pass of the loop; with one
            // matching row, the loop runs once.
            collection = new Collections();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                collection = readRow(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return collection;
    }

}
