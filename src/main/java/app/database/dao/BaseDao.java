/*
 * Holds the SQLiteDatabase that each table-specific DAO subclass works on, and supplies shared
 * helpers for cursor queries, bulk inserts and row counts.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.support.util.AppLog;
import app.util.text.StringHelper;

import java.util.List;

public abstract class BaseDao {
    public SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Grouping and having are always null; the returned cursor belongs to the caller, who must
     * close it.
     */
    public Cursor query(final String tableName, final String[] columns,
                        final String selection, final String[] selectionArgs, final String orderBy) {
        return database.query(tableName, columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * Rows go in one insert at a time with no transaction, so a thrown exception leaves earlier
     * rows stored; insert reports a rejected row by returning -1, which this loop does not check.
     */
    public boolean insertAll(final String tableName, final List<ContentValues> list) {
        try {
            for (ContentValues values : list)
                database.insert(tableName, null, values);
            return true;
        } catch (SQLException ex) {
            AppLog.logError(ex, StringHelper.concatStrings("Error when insert to: ", tableName));
            return false;
        }
    }

    /**
     * tableName is pasted into the SQL text, so only fixed table names belong here; COUNT(*)
     * yields one row, and a SQLException gives 0.
     */
    public int countRows(final String tableName) {
        String sqlSelect = StringHelper.concatStrings("SELECT COUNT(*) FROM ", tableName);
        final Cursor cursor = database.rawQuery(sqlSelect, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (SQLException ex) {
            AppLog.logError(ex, "Error when getCount: " + tableName);
        } finally {
            cursor.close();
        }
        return 0;
    }

}
