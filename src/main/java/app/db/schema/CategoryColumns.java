/*
 * Lists the column names of category rows in one shared constant.
 */
package app.db.schema;

public interface CategoryColumns {
    String[] COLUMNS = {"id", "name", "country", "order_col", "type", "note", "user_created"};
}
