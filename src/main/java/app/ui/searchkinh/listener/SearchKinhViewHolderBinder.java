/*
 * Binds each search result holder to a KinhResultClickListener that holds the fragment and that
 * holder, so a tap acts on the row's tag at tap time.
 */
package app.ui.searchkinh.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import app.calendar.paging.ViewHolderBinder;
import app.ui.searchkinh.adapter.SearchKinhAdapter;

import java.util.Objects;

public final class SearchKinhViewHolderBinder implements ViewHolderBinder {
    public final SearchKinhFragment searchFragment;

    public SearchKinhViewHolderBinder(SearchKinhFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final void bind(RecyclerView.ViewHolder viewHolder) {
        Objects.requireNonNull(searchFragment);
        // Any holder other than SearchKinhAdapter.ResultHolder throws ClassCastException at this
        // cast.
        SearchKinhAdapter.ResultHolder holder = (SearchKinhAdapter.ResultHolder) viewHolder;
        holder.itemView.setOnClickListener(new KinhResultClickListener(searchFragment, holder));
    }
    
}
