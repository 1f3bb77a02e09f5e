/*
 * Lists the column names of scripture collection rows in one constant.
 */
package app.db.schema;

public interface ScriptureCollectionColumns {
    String[] COLUMNS = {"id", "scriptureId", "collectionId", "order_kinh", "order_kinh", "note"};
}
