/*
 * Binds SearchKinhFragment's results list and input field by id, then attaches the back and
 * search-icon clicks. The search icon hides the keyboard and passes the field's current text to
 * the presenter's searchKinh. unbind clears both fragment fields, detaches both listeners, and
 * throws if called twice.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;
import com.tormevel.christian.calendar.ui.common.view.CustomAutoCompleteTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchKinhFragment_ViewBinding extends BaseFragment_ViewBinding {
    public SearchKinhFragment target;

    public View viewBtnBack;
    public View viewIconSearchTop;

    public SearchKinhFragment_ViewBinding(SearchKinhFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recSearchKinh = Utils.castView(Utils.findRequiredView(source, R.id.recycle_search_kinh, "field 'recSearchKinh'"), R.id.recycle_search_kinh, "field 'recSearchKinh'", RecyclerView.class);
        target.edtSearchInput = Utils.castView(Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearchInput'"), R.id.edt_search, "field 'edtSearchInput'", CustomAutoCompleteTextView.class);
        // btn_back and the search icon have no fragment fields; their views are kept here only so
        // unbind can detach them.
        viewBtnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackFragment'");
        viewBtnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Back depends on the presenter and its view having been set in onCreate before
                // binding fires clicks.
                target.presenter.view.onBackPressed();
            }
        });
        viewIconSearchTop = Utils.findRequiredView(source, R.id.icon_search_top, "method 'onClickSearchKinh'");
        viewIconSearchTop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The text is read at click time, so the latest typed query is searched, including
                // an empty one, since no check is made here.
                target.hideKeyboard();
                target.presenter.searchKinh(target.edtSearchInput.getText().toString());


            }
        });
    }


    @Override
    public void unbind() {
        SearchKinhFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled first, so a second unbind throws rather than touching released
            // views.
            this.target = null;
            target.recSearchKinh = null;
            target.edtSearchInput = null;
            viewBtnBack.setOnClickListener(null);
            viewBtnBack = null;
            viewIconSearchTop.setOnClickListener(null);
            viewIconSearchTop = null;
            super.unbind();
        }
    }
}
