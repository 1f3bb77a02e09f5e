/*
 * Reads, searches and bulk-inserts rows of the scriptures table, built on the query and insertAll
 * helpers of BaseDao. search and findById both walk a cursor row by row and turn each row into a
 * Scriptures object through readScripture. insertAll stores an accent-free copy of each name and
 * content in the name_no_dau and content_no_dau columns. search strips the accents from its input
 * and matches against those columns, so text typed with or without accents finds the same rows,
 * provided the rows were written through insertAll.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.ScriptureColumns;
import app.support.util.CollectionUtils;

import com.tormevel.christian.calendar.model.Scriptures;

import java.util.ArrayList;
import java.util.List;

public class ScriptureDao extends BaseDao implements ScriptureColumns {

    public ScriptureDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Builds one Scriptures from the row the cursor is on, so the caller must position the cursor
     * first. getColumnIndexOrThrow throws IllegalArgumentException if the result lacks any of the
     * six columns read here.
     */
    public Scriptures readScripture(Cursor cursor) {
        Scriptures kinh = new Scriptures();
        kinh.setIdKinh(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        kinh.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        kinh.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("order_kinh")));
        kinh.setCountryCode(cursor.getString(cursor.getColumnIndexOrThrow("country")));
        kinh.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        kinh.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
        return kinh;
    }

    /**
     * Never returns null: a null cursor or a cursor with zero rows both give an empty list. For
     * example, input "kinh" becomes the pattern "%kinh%", which matches the term anywhere in the
     * name or the content.
     */
    public List<Scriptures> search(String query) {
        query = CollectionUtils.stripDiacritics(query);
        // The search text is matched against the accent-free columns
        String pattern = "%" + query + "%";
        String[] args = new String[]{pattern, pattern};
        ArrayList<Scriptures> list;
        Cursor cursor = query("scriptures", COLUMNS, "name_no_dau LIKE ? OR content_no_dau LIKE ?", args, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return new ArrayList<>();
            }
            list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(readScripture(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Returns null when no row has the id. The query is ordered by id, and each row overwrites the
     * result in turn, so the last matching row is the one returned.
     */
    public Scriptures findById(String id) {
        Scriptures scripture = null;
        String[] args = new String[]{id};
        Cursor cursor = query("scriptures", COLUMNS, String.format("%s = ?", "id"), args, "id");
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return scripture;
            }
            // This placeholder is always replaced inside the loop, because the count check above
            // guarantees at least one row.
            scripture = new Scriptures();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                scripture = readScripture(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return scripture;
    }

    /**
     * Returns whatever BaseDao.insertAll reports for the whole batch. The accent-free columns are
     * filled here, so rows inserted any other way will not be found by search.
     */
    public boolean insertAll(List<Scriptures> scriptures) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Scriptures scripture : scriptures) {
            ContentValues values = new ContentValues();
            values.put("id", scripture.getIdKinh());
            values.put("name", scripture.getName());
            values.put("name_no_dau", CollectionUtils.stripDiacritics(scripture.getName()));
            values.put("order_kinh", scripture.getOrder());
            values.put("country", scripture.getCountryCode());
            values.put("content", scripture.getContent());
            values.put("content_no_dau", CollectionUtils.stripDiacritics(scripture.getContent()));
            values.put("note", scripture.getNote());
            rows.add(values);
        }
        return insertAll("scriptures", rows);
    }
}
