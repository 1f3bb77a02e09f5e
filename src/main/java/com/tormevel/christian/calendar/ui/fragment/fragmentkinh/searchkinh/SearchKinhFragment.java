/*
 * Builds a search screen around an auto-complete input and a results list. onCreate creates a
 * SearchKinhPresenter and points it back at this fragment. getPermissionCallback returns that
 * presenter as the DialogController. initViews reads an optional collection id from the arguments
 * and takes KinhFragment.instance as the collection view. It then wires the input to a suggestion
 * adapter, an item-select listener and a key-event listener, and gives the list a vertical
 * LinearLayoutManager. handleBackPress and hideKeyboard both act on that input field.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.common.view.CustomAutoCompleteTextView;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;

import app.calendar.paging.Pageable;
import app.calendar.paging.ViewHolderBinder;
import app.support.util.CollectionUtils;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.ui.searchkinh.listener.SearchKinhItemSelectListener;
import app.ui.searchkinh.listener.SearchKinhPresenter;
import app.ui.searchkinh.listener.SearchKinhViewHolderBinder;
import app.calendar.shared.core.ui.screen.collection.CollectionView;
import app.ui.searchkinh.adapter.SearchSuggestAdapter;

public class SearchKinhFragment extends BaseFragment implements RateCallback {

    @BindView(R.id.recycle_search_kinh)
    public RecyclerView recSearchKinh;
    @BindView(R.id.edt_search)
    public CustomAutoCompleteTextView edtSearchInput;

    /**
     * Set only when arguments exist; collectionId then holds the key_search_kinh value, or 0 if
     * the bundle lacks that key, and stays -1 when there are no arguments.
     */
    public boolean hasSearchArgs = false;
    public int collectionId = -1;
    /**
     * Passed to setThreshold in initViews, so changes must happen before initViews runs to take
     * effect.
     */
    public int threshold = 2;

    public SearchKinhPresenter<Object> presenter;
    public CollectionView collectionView;

    public Pageable<KeyEvent> eventListener = new Pageable<KeyEvent>() {
    };
    public ViewHolderBinder binder = new SearchKinhViewHolderBinder(this);

    @Override
    public DialogController getPermissionCallback() {
        // The presenter, not the fragment, is returned as the DialogController.
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kinh_search;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // onCreate runs before the fragment's view is created, so the presenter exists before any
        // view-bound click can reach it.
        super.onCreate(bundle);
        presenter = new SearchKinhPresenter<>();
        // The back button calls view.onBackPressed(), so this link must be set before any click.
        presenter.view = this;
    }

    @Override
    public void initViews(View view) {

        if (getArguments() != null) {
            hasSearchArgs = true;
            collectionId = getArguments().getInt("key_search_kinh");
        }
        // The static KinhFragment.instance is read at this moment; if it is null here,
        // collectionView stays null.
        collectionView = KinhFragment.instance;
        edtSearchInput.setThreshold(threshold);
        edtSearchInput.setEventListener(eventListener);
        edtSearchInput.setAdapter(new SearchSuggestAdapter(this));
        edtSearchInput.setOnItemClickListener(
                new SearchKinhItemSelectListener(this));
        recSearchKinh.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @Override
    public boolean handleBackPress() {
        // A typed query is cleared and true is returned; an empty field returns false.
        String query = edtSearchInput.getText().toString();
        if (!CollectionUtils.isSearchTextEmpty(query)) {
            edtSearchInput.setText("");
            return true;
        }
        return false;
    }

    public final void hideKeyboard() {
        // Focus is cleared first. The keyboard is then hidden using the field's window token, and
        // HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
        edtSearchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case only the focus is cleared.
        if (imm != null) {
            imm.hideSoftInputFromWindow(edtSearchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
