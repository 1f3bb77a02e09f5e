/*
 * Declares a single no-argument refresh callback that returns nothing.
 */
package app.calendar.paging;

public interface Refreshable {

    void refresh();
}
