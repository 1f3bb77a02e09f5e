/*
 * Connects an EventInYearFragment to its inflated layout. The constructor stores the list view in
 * the fragment's rvEventInYear and hooks the back button. unbind undoes both, so neither side
 * keeps the other once the view is gone.
 */
package com.tormevel.christian.calendar.ui.fragment.eventinyear;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EventInYearFragment_ViewBinding extends BaseFragment_ViewBinding {
  public EventInYearFragment fragment;

  public View viewBtnBack;

  public EventInYearFragment_ViewBinding(final EventInYearFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    View view;
    // findRequiredView throws when the layout has no view with this id, and castView throws when
    // the view is not a RecyclerView, so a layout mismatch fails at bind time instead of later.
    fragment.rvEventInYear = Utils.castView(Utils.findRequiredView(source, R.id.recycle_data, "field 'rvEventInYear'"), R.id.recycle_data, "field 'rvEventInYear'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackFragment'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The back button goes through the presenter's view rather than the fragment directly, so
        // it needs onCreate to have set presenter.view first.
        fragment.presenter.view.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    EventInYearFragment fragment = this.fragment;
    // A second unbind fails here, because the first one already set this.fragment to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.rvEventInYear = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    super.unbind();
  }
}
