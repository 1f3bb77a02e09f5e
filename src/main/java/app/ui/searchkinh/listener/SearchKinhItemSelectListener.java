package app.ui.searchkinh.listener;

import android.view.View;
import android.widget.AdapterView;

import com.tormevel.christian.calendar.model.Scriptures;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import app.ui.searchkinh.adapter.SearchSuggestAdapter;

import java.util.Objects;

/**
 * Handles a tap on a suggestion by filling the search box with the chosen name and running the
 * search straight away.
 */
public final class SearchKinhItemSelectListener implements AdapterView.OnItemClickListener {
    public final SearchKinhFragment searchFragment;

    public SearchKinhItemSelectListener(SearchKinhFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        SearchKinhFragment searchFragment = this.searchFragment;
        Objects.requireNonNull(searchFragment);
        Scriptures selKinh = (Scriptures) adapterView.getItemAtPosition(i);
        ((SearchSuggestAdapter) adapterView.getAdapter()).selectedName = selKinh.getName();
        searchFragment.edtSearchInput.setText(selKinh.getName());
        searchFragment.presenter.searchKinh(selKinh.getName());
    }

}
