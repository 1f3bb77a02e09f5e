/*
 * Lists the column names of event rows in one shared constant.
 */
package app.db.schema;

public interface EventColumns {
    String[] COLUMNS = {"id", "name", "categories", "description", "start", "end", "dynamic", "notes", "offline"};
}
