/*
 * Declares an empty interface that adds no methods to its implementers.
 */
package app.calendar.paging;

public interface Marker {}
