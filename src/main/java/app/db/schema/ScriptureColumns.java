/*
 * Lists the columns that ScriptureDao passes as its query projection.
 */
package app.db.schema;

public interface ScriptureColumns {
    String[] COLUMNS = {"id", "name", "name", "order_kinh", "country", "content", "content_no_dau", "note"};
}
