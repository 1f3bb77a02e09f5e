/*
 * Shows one day with its solar date, its lunar date and the events the presenter loads for it, and
 * lets the user swipe to the previous or next day or tap to open that day's detail. onCreate
 * builds the DayEventPresenter first. initViews then draws today through updateDate and registers
 * a broadcast receiver. The touch handler moves the shared calendar field and posts a
 * DayUpdateRunnable. updateDate and the receiver ask the presenter to load events for a formatted
 * date, and the tap handler reads the presenter's currentEvent.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentday;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentdaydetail.DetailDayCalendarFragment;

import app.analytics.AppAnalytics;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.calendar.paging.LunarCalendar;
import app.day.calendar.DayEventPresenter;
import app.day.calendar.DayUpdateRunnable;
import app.location.home.LocationCallbackMarker;
import app.support.util.AppLog;
import app.support.util.Constants;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DayCalendarFragment extends BaseFragment implements RateCallback, LocationCallbackMarker {
    @BindView(R.id.txt_day_year)
    public TextView txtYear;
    @BindView(R.id.txt_day_month)
    public TextView txtMonth;
    @BindView(R.id.txt_day_month_text)
    public TextView txtMonthText;
    @BindView(R.id.txt_week_day)
    public TextView txtDayWeek;
    @BindView(R.id.txt_date_lunar)
    public TextView txtDayLunar;
    @BindView(R.id.txt_month_lunar)
    public TextView txtMonthLunar;
    @BindView(R.id.txt_year_lunar)
    public TextView txtYearLunar;
    @BindView(R.id.txt_info_loi_chua) public TextView txtInfoLoiChua;
    @BindView(R.id.txt_day_event) public TextView txtDayEvent;
    @BindView(R.id.txt_day_event_prev) public TextView txtDayEventPrev;
    @BindView(R.id.txt_name_event) public TextView txtNameDayEvent;
    @BindView(R.id.txt_name_event2) public TextView txtNameDayEvent2;
    @BindView(R.id.txt_name_event3) public TextView txtNameDayEvent3;
    @BindView(R.id.txt_name_event_prev) public TextView txtNameDayEventPrev;
    @BindView(R.id.txt_name_event2_prev) public TextView txtNameDayEvent2Prev;
    @BindView(R.id.txt_name_event3_prev) public TextView txtNameDayEvent3Prev;
    @BindView(R.id.img_cac_thanh) public ImageView imgThanh;
    @BindView(R.id.bg_event_day) public ImageView bgDayEvent;
    @BindView(R.id.view_flipper_day) public ViewFlipper viewFlipperDay;


    public float touchDownX;
    public Calendar calendar;
    public Locale locale;
    /**
     * These arrays hold the three current and the three _Prev event-name views, filled in
     * initViews; hideLabels walks both with one index, so they must stay the same length.
     */
    public TextView[] nameViews;
    public TextView[] prevNameViews;
    public double timeZoneOffset;
    public DayUpdateReceiver updateReceiver;

    /*=====================================DAY UPDATER===================================*/

    public DayEventPresenter<DayCalendarFragment> presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter is built here, before any view exists, because initViews calls updateDate,
        // which asks the presenter to load events.
        presenter = new DayEventPresenter<>();
        presenter.view = this;
    }

    /**
     * Fills the date labels from day, converts the date to the lunar calendar using the zone
     * offset from initViews, then makes day the current calendar and asks the presenter for its
     * events. A null day leaves everything unchanged. day is kept by reference, so later swipes
     * move that same object.
     */
    public final void updateDate(Calendar day) {
        if (day == null) return;
        if (txtYear != null) txtYear.setText(String.valueOf(day.get(Calendar.YEAR)));
        if (txtMonth != null)
            txtMonth.setText(day.getDisplayName(Calendar.MONTH, Calendar.LONG, locale).toUpperCase());
        if (txtMonthText != null)
            txtMonthText.setText(day.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH).toUpperCase());
        if (txtDayWeek != null)
            txtDayWeek.setText(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale).toUpperCase());
        if (txtDayEvent != null)
            txtDayEvent.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));

        if (txtDayEventPrev != null)
            txtDayEventPrev.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // Calendar.MONTH counts from zero, so one is added: for 15 March 2024 the call gets 15, 3,
        // 2024 and the offset. The first three entries of the result are shown as lunar day, month
        // and year.
        int[] lunarDate = LunarCalendar.toLunarDate(day.get(Calendar.DAY_OF_MONTH)
                , (day.get(Calendar.MONTH) + 1), day.get(Calendar.YEAR), timeZoneOffset);

        txtDayLunar.setText(String.valueOf(lunarDate[0]));
        txtMonthLunar.setText(getString(R.string.month) + " " + lunarDate[1]);
        // Each name index is the lunar year shifted, then taken modulo the table size: for lunar
        // year 2024, canNames gets (2024 + 6) % 10 = 0 and chiNames gets (2024 + 8) % 12 = 4.
        txtYearLunar.setText(String.valueOf(lunarDate[2]) + "-" + (LunarCalendar.canNames[(lunarDate[2]+6)%10] + " " + LunarCalendar.chiNames[(lunarDate[2]+8)%12]));

        // The broadcast receiver formats its date the same way, so a reload from there asks the
        // presenter for the same kind of key as this one.
        String newDay = Constants.COMPACT_DATE_FORMAT.format(day.getTime());
        this.calendar = day;
        presenter.loadEventForDate(newDay);
    }

    @OnClick
    public void onClickShowDayDetailEvent() {
        AppAnalytics.getInstance().logEvent("Open_detail_day", "", "", 1);

        // Passes the presenter's current event to the detail screen as Gson JSON under
        // key_cal_detail; a null event becomes the JSON text null. Any failure is only logged, and
        // the tap then does nothing.
        try {
            EventCalendar currentEvent = presenter.currentEvent;
            Bundle bundle = new Bundle();
            bundle.putString("key_cal_detail", new Gson().toJson(currentEvent));
            getMainActivity().showFragment(new DetailDayCalendarFragment(), bundle);
        } catch (Exception e) {
            AppLog.logError(e, "onClickShowDayDetailEvent");

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_day_calendar;
    }

    @Override
    public DialogController getPermissionCallback() {
        return presenter;
    }


    @Override
    public void initViews(View viewRoot) {
        calendar = Calendar.getInstance(Locale.getDefault());
        locale = new Locale("vi", "vn");
        // Hours with their fraction, so a zone offset of +5:30 is passed as 5.5; daylight saving is
        // not included in the raw offset.
        timeZoneOffset = TimeZone.getDefault().getRawOffset() / (double) DateUtils.HOUR_IN_MILLIS;
        nameViews = new TextView[]{txtNameDayEvent, txtNameDayEvent2, txtNameDayEvent3};
        prevNameViews = new TextView[]{txtNameDayEventPrev, txtNameDayEvent2Prev, txtNameDayEvent3Prev};
        // Today is drawn and its events requested before the receiver exists, so the first load
        // does not wait for a broadcast.
        updateDate(calendar);
        updateReceiver = new DayUpdateReceiver();
        // The receiver is registered on the activity and must be unregistered in onDestroyView, or it
        // keeps running after this view is gone.
        getMainActivity().registerReceiver(updateReceiver, new IntentFilter("update_calendar_intent"));
    }

    // A horizontal swipe moves one day back or forward, a tap opens the day detail
    @OnTouch(R.id.layout_event_day)
    public boolean onTouchDayEvent(View v, MotionEvent event) {
        if (v != null)
            v.performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                // Keeps the home pager from taking the horizontal swipe that changes the day.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                // The swipe threshold is SWIPE_DISTANCE pixels; moves of that size
                // or less count as a tap.
                float dist = Constants.SWIPE_DISTANCE;

                // A move to the right by more than the threshold goes back one day. For example,
                // down at 100 and up at 300 with a threshold below 200 gives 100 + dist < 300.
                if (touchDownX + dist < x) {
                    calendar.add(Calendar.DATE, -1);

                    viewFlipperDay.setInAnimation(getContext(), R.anim.slide_in_from_left);
                    viewFlipperDay.setOutAnimation(getContext(), R.anim.slide_out_to_right);
                    // showPrevious or showNext is picked from the face now displayed, so the
                    // flipper always changes face with the animations just set.
                    if (viewFlipperDay.getDisplayedChild() == 0) viewFlipperDay.showPrevious();
                    else viewFlipperDay.showNext();
                }
                // This is the mirror case: a move to the left by more than the threshold goes
                // forward one day.
                if (touchDownX > x + dist) {


                    calendar.add(Calendar.DATE, 1);

                    viewFlipperDay.setInAnimation(getContext(), R.anim.slide_in_from_right);
                    viewFlipperDay.setOutAnimation(getContext(), R.anim.slide_out_to_left);
                    if (viewFlipperDay.getDisplayedChild() == 1) viewFlipperDay.showNext();
                    else viewFlipperDay.showPrevious();
                }
                if (Math.abs(touchDownX - x) > dist) {
                    // The calendar has already been moved, and the DayUpdateRunnable is posted
                    // with this fragment 400 ms later on this thread's Handler.
                    new Handler().postDelayed(new DayUpdateRunnable(this), 400);
                } else {
                    onClickShowDayDetailEvent();
                }

                break;
        }
        // Returning true for ACTION_DOWN is what lets this listener receive the ACTION_UP of the
        // same gesture.
        return true;
    }

    /**
     * Hides all six event-name views. It needs initViews to have filled both arrays first.
     */
    public final void hideLabels() {
        for (int i = 0; i < nameViews.length; i++) {
            nameViews[i].setVisibility(View.GONE);
            prevNameViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * A null day means today, drawn at once. Any other day is drawn 200 ms later through a Handler
     * on this thread. newDay copies only the reference the lambda captures, not the Calendar.
     */
    public void updateDateDelayed(Calendar day) {
        if (day == null) {
            day = Calendar.getInstance(Locale.getDefault());
            updateDate(day);
        } else {
            Calendar newDay = day;
            new Handler().postDelayed(() -> updateDate(newDay), 200);
        }
    }

    /**
     * It is an inner class so it can read the fragment's calendar and presenter. Each broadcast
     * reloads events for the day on screen but does not redraw the date labels.
     */
    public class DayUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newDay = Constants.COMPACT_DATE_FORMAT.format(calendar.getTime());
            presenter.loadEventForDate(newDay);
        }
    }


    @Override
    public void onDestroyView() {
        // The null check covers onDestroyView running when initViews never registered the receiver.
        if(updateReceiver != null) getMainActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }



}
