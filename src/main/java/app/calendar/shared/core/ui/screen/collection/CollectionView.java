package app.calendar.shared.core.ui.screen.collection;

/**
 * The screen that holds the prayer collections (KinhFragment); the search screen keeps it to add
 * prayers to the collection being edited. No members.
 */
public interface CollectionView {
}
