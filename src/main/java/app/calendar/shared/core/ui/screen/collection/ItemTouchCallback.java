package app.calendar.shared.core.ui.screen.collection;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.shared.core.ui.screen.collection.adapter.CollectionAdapter;

/**
 * Moves prayers up and down in edit mode. A drag starts only from a row's drag handle
 * (ItemTouchHelper.startDrag), never on long press, and rows are not swiped.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final CollectionAdapter adapter;

    public ItemTouchCallback(CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No direction is allowed outside edit mode, so no row can be moved while browsing.
        if (!adapter.editMode) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Reorders the adapter's own list, so the list the fragment handed in holds the new order.
        java.util.Collections.swap(adapter.getItems(), from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * Left empty because swiping is off, so this is never called.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
