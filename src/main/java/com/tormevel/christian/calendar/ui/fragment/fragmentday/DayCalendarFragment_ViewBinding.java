/*
 * Connects a DayCalendarFragment to its inflated layout. The constructor fills each @BindView
 * field from the source view, sends clicks on txt_info_loi_chua to onClickShowDayDetailEvent, and
 * sends touches on layout_event_day to onTouchDayEvent. unbind clears the fields and listeners
 * again, leaving the fragment with null view references.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentday;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DayCalendarFragment_ViewBinding extends BaseFragment_ViewBinding {
  public DayCalendarFragment fragment;

  public View viewInfoLoiChua;

  public View viewLayoutEventDay;

  /**
   * Lint flags touch listeners that may not call performClick; onTouchDayEvent calls it itself, so
   * the warning is silenced here.
   */
  @SuppressLint("ClickableViewAccessibility")
  public DayCalendarFragment_ViewBinding(final DayCalendarFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    View view;
    // Each findRequiredView throws when the layout lacks the id, and castView throws when the view
    // has another type. The description string only appears in those error messages.
    fragment.txtYear = Utils.castView(Utils.findRequiredView(source, R.id.txt_day_year, "field 'txtYear'"), R.id.txt_day_year, "field 'txtYear'", TextView.class);
    fragment.txtMonth = Utils.castView(Utils.findRequiredView(source, R.id.txt_day_month, "field 'txtMonth'"), R.id.txt_day_month, "field 'txtMonth'", TextView.class);
    fragment.txtMonthText = Utils.castView(Utils.findRequiredView(source, R.id.txt_day_month_text, "field 'txtMonthText'"), R.id.txt_day_month_text, "field 'txtMonthText'", TextView.class);
    fragment.txtDayWeek = Utils.castView(Utils.findRequiredView(source, R.id.txt_week_day, "field 'txtDayWeek'"), R.id.txt_week_day, "field 'txtDayWeek'", TextView.class);
    fragment.txtDayLunar = Utils.castView(Utils.findRequiredView(source, R.id.txt_date_lunar, "field 'txtDayLunar'"), R.id.txt_date_lunar, "field 'txtDayLunar'", TextView.class);
    fragment.txtMonthLunar = Utils.castView(Utils.findRequiredView(source, R.id.txt_month_lunar, "field 'txtMonthLunar'"), R.id.txt_month_lunar, "field 'txtMonthLunar'", TextView.class);
    fragment.txtYearLunar = Utils.castView(Utils.findRequiredView(source, R.id.txt_year_lunar, "field 'txtYearLunar'"), R.id.txt_year_lunar, "field 'txtYearLunar'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and also kept in
    // viewInfoLoiChua, which lets unbind remove the listener.
    view = Utils.findRequiredView(source, R.id.txt_info_loi_chua, "field 'txtInfoLoiChua' and method 'onClickShowDayDetailEvent'");
    fragment.txtInfoLoiChua = Utils.castView(view, R.id.txt_info_loi_chua, "field 'txtInfoLoiChua'", TextView.class);
    viewInfoLoiChua = view;
    // DebouncingOnClickListener debounces repeated clicks, so a quick double tap opens the day
    // detail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClickShowDayDetailEvent();
      }
    });
    fragment.txtDayEvent = Utils.castView(Utils.findRequiredView(source, R.id.txt_day_event, "field 'txtDayEvent'"), R.id.txt_day_event, "field 'txtDayEvent'", TextView.class);
    fragment.txtDayEventPrev = Utils.castView(Utils.findRequiredView(source, R.id.txt_day_event_prev, "field 'txtDayEventPrev'"), R.id.txt_day_event_prev, "field 'txtDayEventPrev'", TextView.class);
    fragment.txtNameDayEvent = Utils.castView(Utils.findRequiredView(source, R.id.txt_name_event, "field 'txtNameDayEvent'"), R.id.txt_name_event, "field 'txtNameDayEvent'", TextView.class);
    fragment.txtNameDayEvent2 = Utils.castView(Utils.findRequiredView(source, R.id.txt_name_event2, "field 'txtNameDayEvent2'"), R.id.txt_name_event2, "field 'txtNameDayEvent2'", TextView.class);
    fragment.txtNameDayEvent3 = Utils.castView(Utils.findRequiredView(source, R.id.txt_name_event3, "field 'txtNameDayEvent3'"), R.id.txt_name_event3, "field 'txtNameDayEvent3'", TextView.class);
    fragment.txtNameDayEventPrev = Utils.castView(Utils.findRequiredView(source, R.id.txt_name_event_prev, "field 'txtNameDayEventPrev'"), R.id.txt_name_event_prev, "field 'txtNameDayEventPrev'", TextView.class);
    fragment.txtNameDayEvent2Prev = Utils.castView(Utils.findRequiredView(source, R.id.txt_name_event2_prev, "field 'txtNameDayEvent2Prev'"), R.id.txt_name_event2_prev, "field 'txtNameDayEvent2Prev'", TextView.class);
    fragment.txtNameDayEvent3Prev = Utils.castView(Utils.findRequiredView(source, R.id.txt_name_event3_prev, "field 'txtNameDayEvent3Prev'"), R.id.txt_name_event3_prev, "field 'txtNameDayEvent3Prev'", TextView.class);
    fragment.imgThanh = Utils.castView(Utils.findRequiredView(source, R.id.img_cac_thanh, "field 'imgThanh'"), R.id.img_cac_thanh, "field 'imgThanh'", ImageView.class);
    fragment.bgDayEvent = Utils.castView(Utils.findRequiredView(source, R.id.bg_event_day, "field 'bgDayEvent'"), R.id.bg_event_day, "field 'bgDayEvent'", ImageView.class);
    fragment.viewFlipperDay = Utils.castView(Utils.findRequiredView(source, R.id.view_flipper_day, "field 'viewFlipperDay'"), R.id.view_flipper_day, "field 'viewFlipperDay'", ViewFlipper.class);
    // layout_event_day has no field in the fragment; the view is kept only so unbind can detach
    // its touch listener.
    view = Utils.findRequiredView(source, R.id.layout_event_day, "method 'onTouchDayEvent'");
    viewLayoutEventDay = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The fragment's result is passed on unchanged. It returns true, so this view keeps
        // getting the rest of each gesture.
        return fragment.onTouchDayEvent(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    DayCalendarFragment fragment = this.fragment;
    // A second unbind fails here, because the first one set this.fragment to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling every bound field keeps the fragment from holding on to a view tree that is being
    // destroyed.
    fragment.txtYear = null;
    fragment.txtMonth = null;
    fragment.txtMonthText = null;
    fragment.txtDayWeek = null;
    fragment.txtDayLunar = null;
    fragment.txtMonthLunar = null;
    fragment.txtYearLunar = null;
    fragment.txtInfoLoiChua = null;
    fragment.txtDayEvent = null;
    fragment.txtDayEventPrev = null;
    fragment.txtNameDayEvent = null;
    fragment.txtNameDayEvent2 = null;
    fragment.txtNameDayEvent3 = null;
    fragment.txtNameDayEventPrev = null;
    fragment.txtNameDayEvent2Prev = null;
    fragment.txtNameDayEvent3Prev = null;
    fragment.imgThanh = null;
    fragment.bgDayEvent = null;
    fragment.viewFlipperDay = null;

    // Both listeners refer to the fragment, so they are detached before the view references are
    // dropped.
    viewInfoLoiChua.setOnClickListener(null);
    viewInfoLoiChua = null;
    viewLayoutEventDay.setOnTouchListener(null);
    viewLayoutEventDay = null;

    super.unbind();
  }
}
