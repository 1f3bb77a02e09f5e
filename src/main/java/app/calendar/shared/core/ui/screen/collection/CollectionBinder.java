package app.calendar.shared.core.ui.screen.collection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.model.Collections;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;

import app.calendar.paging.ViewHolderBinder;

/**
 * Opens the collection or book of a tapped row (the row's tag) with all its prayers.
 */
public class CollectionBinder implements ViewHolderBinder {
    public final KinhFragment fragment;

    public CollectionBinder(KinhFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder) {
        // Set on every bind, replacing the last listener, so a recycled row opens the collection
        // it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the row's Collections, set by CollectionListAdapter before it calls
                // bind.
                Collections collection = (Collections) view.getTag();
                fragment.currentCollectionId = collection.getIdCollection();
                fragment.setTitleText(collection.getNameCollection());
                // A collection opens in mode 2 (edit, rename, delete from the top icon); a book
                // only reads, and back from it returns to the collections tab.
                fragment.mode = fragment.isCollectionMode ? 2 : 0;
                fragment.updateTopIcon();
                fragment.loadCollectionScriptures(false);
                fragment.isZoomTextShowing = true;
                fragment.showLayoutZoomText(true);
            }
        });
    }
}
