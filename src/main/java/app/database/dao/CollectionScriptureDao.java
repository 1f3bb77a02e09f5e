/*
 * Stores and reads the rows that place scriptures into collections, each with its own order and
 * note. toContentValues and readRow pair scriptureId and collectionId with the object's Kinh and
 * Collection ids. The read methods close their cursor and return either the matching rows in
 * order_kinh order or a single link.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.ScriptureCollectionColumns;

import com.tormevel.christian.calendar.model.CollectionScripture;

import java.util.ArrayList;
import java.util.List;

public class CollectionScriptureDao extends BaseDao implements ScriptureCollectionColumns {
    public CollectionScriptureDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * The scriptureId column is stored in the object's Kinh id, and collectionId is stored in its
     * Collection id.
     */
    public CollectionScripture readRow(final Cursor cursor) {
        CollectionScripture collectionScripture = new CollectionScripture();
        collectionScripture.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        collectionScripture.setIdCollection(cursor.getInt(cursor.getColumnIndexOrThrow("collectionId")));
        collectionScripture.setIdKinh(cursor.getInt(cursor.getColumnIndexOrThrow("scriptureId")));
        collectionScripture.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("order_kinh")));
        collectionScripture.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
        return collectionScripture;
    }

    /**
     * id is omitted so AUTOINCREMENT assigns it; rows created this way never reuse an id.
     */
    public final ContentValues toContentValues(final CollectionScripture collectionScripture) {
        ContentValues values = new ContentValues();
        values.put("collectionId", collectionScripture.getIdCollection());
        values.put("scriptureId", collectionScripture.getIdKinh());
        values.put("order_kinh", collectionScripture.getOrder());
        values.put("note", collectionScripture.getNote());
        return values;
    }

    /**
     * Converts every link first, then hands the batch to BaseDao.insertAll, which returns true for
     * an empty list.
     */
    public boolean insertAll(List<CollectionScripture> collectionScriptures) {
        List<ContentValues> list = new ArrayList<>();

        for (CollectionScripture collectionScripture : collectionScriptures) {
            ContentValues values = toContentValues(collectionScripture);
            list.add(values);
        }
        return insertAll("collection_scripture", list);
    }

    /**
     * insert returns the new row id, or -1 when the row is rejected; AUTOINCREMENT ids start at 1,
     * so any stored row gives true.
     */
    public boolean insert(CollectionScripture collectionScripture) {
        ContentValues values = toContentValues(collectionScripture);
        return database.insert("collection_scripture", null, values) > 0;
    }

    /**
     * Sorting by order_kinh returns the scriptures in their position within the collection; no
     * match gives an empty list.
     */
    public List<CollectionScripture> getByCollection(String idCollection) {
        String[] selectionArgs = new String[]{idCollection};
        Cursor cursor = query("collection_scripture", COLUMNS, "collectionId = ?", selectionArgs, "order_kinh");
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return new ArrayList<>();
            }
            List<CollectionScripture> list = new ArrayList<>();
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
     * No orderBy is given and the table does not forbid duplicate pairs, so if a pair was stored
     * twice, the row kept is whichever the loop reads last; no match returns null.
     */
    public CollectionScripture getByCollectionAndScripture(String idCollection, String idScripture) {
        String[] selectionArgs = new String[]{idCollection, idScripture};
        Cursor cursor = query("collection_scripture", COLUMNS,
                "collectionId = ? AND scriptureId = ?",
                selectionArgs, null);
        CollectionScripture collectionScripture = null;
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            collectionScripture = new CollectionScripture();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                collectionScripture = readRow(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return collectionScripture;
    }
}
