/*
 * Binds DialogController to views of type EventListView and adds no behaviour of its own.
 */
package app.events.list;

import app.ui.rate.DialogController;

public class EventListPresenter<V extends EventListView> extends DialogController<V> {
}
