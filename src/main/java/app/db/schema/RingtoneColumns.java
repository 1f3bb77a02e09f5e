/*
 * Lists the column names of ringtone rows in one shared constant.
 */
package app.db.schema;

public interface RingtoneColumns {
    String[] COLUMNS = {"id", "name", "url", "file", "online", "favorite", "code", "ring_index"};
}
