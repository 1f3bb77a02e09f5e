/*
 * Copies the fragment's four views out of the inflated layout by id, after the base binding has
 * run. Each lookup throws with the field's name if the view is missing or has the wrong type.
 * unbind nulls the same four fields again before handing off to the base class.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentmonth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

public class MonthCalendarFragment_ViewBinding extends BaseFragment_ViewBinding {
  public MonthCalendarFragment target;

  public MonthCalendarFragment_ViewBinding(MonthCalendarFragment target, View source) {
    super(target, source);

    this.target = target;

    target.viewFlipperMonth = Utils.findRequiredViewAsType(source, R.id.view_flipper_month, "field 'viewFlipperMonth'", ViewFlipper.class);
    target.reCalendar = Utils.findRequiredViewAsType(source, R.id.recycle_month_calendar, "field 'reCalendar'", RecyclerView.class);
    target.reCalendarFull = Utils.findRequiredViewAsType(source, R.id.recycle_month_calendar_full, "field 'reCalendarFull'", RecyclerView.class);
    target.relEventMonth = Utils.findRequiredViewAsType(source, R.id.recycle_event_month, "field 'relEventMonth'", RecyclerView.class);
    Utils.findRequiredViewAsType(source, R.id.layout_event_month, "field 'layoutEventMonth'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MonthCalendarFragment target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipperMonth = null;
    target.reCalendar = null;
    target.reCalendarFull = null;
    target.relEventMonth = null;

    super.unbind();
  }
}
