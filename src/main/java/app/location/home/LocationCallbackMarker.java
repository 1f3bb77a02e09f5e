/*
 * Declares an empty interface that carries no methods or constants.
 */
package app.location.home;

public interface LocationCallbackMarker {}
