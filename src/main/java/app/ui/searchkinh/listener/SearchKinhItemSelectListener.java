/*
 * When a suggestion is picked, stores its name as the adapter's selected name, puts it in the
 * search box and runs a search for it.
 */
package app.ui.searchkinh.listener;

import android.view.View;
import android.widget.AdapterView;

import com.tormevel.christian.calendar.model.Scriptures;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import app.ui.searchkinh.adapter.SearchSuggestAdapter;

import java.util.Objects;

public final class SearchKinhItemSelectListener implements AdapterView.OnItemClickListener {
    public final SearchKinhFragment searchFragment;

    public SearchKinhItemSelectListener(SearchKinhFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Objects.requireNonNull(searchFragment);
        Scriptures selected = (Scriptures) adapterView.getItemAtPosition(position);
        ((SearchSuggestAdapter) adapterView.getAdapter()).selectedName = selected.getName();
        searchFragment.edtSearchInput.setText(selected.getName());
        // The search uses the exact suggestion name rather than the text that was typed.
        searchFragment.presenter.searchKinh(selected.getName());
    }

}
