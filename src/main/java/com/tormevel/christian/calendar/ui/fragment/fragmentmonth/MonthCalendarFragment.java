/*
 * Shows one month as two seven-column grids, a compact one and a full one, plus a vertical event
 * list. The grids share a single Calendar, and the month and year fields mirror it. loadEvents
 * binds each grid's adapter to that calendar and sends month-event requests, all answered through
 * presenter. A broadcast on "update_calendar_intent" reloads the data and refreshes the grid
 * chosen by showFullView. HomeFragment changes month and year from outside, then calls loadEvents
 * and setMonthTitle.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentmonth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment;

import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.adapter.MonthAdapter;
import app.calendar.paging.ViewHolderBinder;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.location.home.LocationFlagMarker;
import app.ui.month.listener.MonthDayBinder;
import app.ui.month.listener.MonthEventsCallback;

import java.util.Calendar;
import java.util.Locale;

public class MonthCalendarFragment extends BaseFragment implements RateCallback, LocationFlagMarker {
    public ViewHolderBinder listener = MonthDayBinder.instance;
    /**
     * Month is zero-based as read from Calendar.MONTH, so 0 is January. Both values are set from
     * calendar in initViews and stepped together by HomeFragment, which then moves calendar to
     * match.
     */
    public int year, month;
    public UpdateReceiver updateReceiver;
    public static final int ZERO = 0;
    public MonthAdapter adapter, fullAdapter;
    /**
     * One Calendar object is handed by reference to both adapters and to every request, so moving
     * it moves what all of them see.
     */
    public Calendar calendar;
    @BindView(R.id.view_flipper_month)
    public ViewFlipper viewFlipperMonth;

    @BindView(R.id.recycle_month_calendar)
    public RecyclerView reCalendar;

    @BindView(R.id.recycle_month_calendar_full)
    public RecyclerView reCalendarFull;

    @BindView(R.id.recycle_event_month)
    public RecyclerView relEventMonth;

    /**
     * Picks which adapter gets refresh() after a reload: the full grid when true, the compact one
     * otherwise.
     */
    public boolean showFullView;
    public MonthEventsCallback<Object> presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_calendar;
    }

    @Override
    public void initViews(View view) {
        // Starts on the current month in the default locale.
        calendar = Calendar.getInstance(Locale.getDefault());
        month = calendar.get(calendar.MONTH);
        year = calendar.get(calendar.YEAR);
        relEventMonth.setLayoutManager(new LinearLayoutManager(getContext()));
        reCalendar.setHasFixedSize(true);
        // Seven columns per row for the compact grid; the full grid below uses the same layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(host, 7);
        reCalendar.setLayoutManager(gridLayoutManager);

        GridLayoutManager gridLayoutManagerFull = new GridLayoutManager(host, 7);
        reCalendarFull.setLayoutManager(gridLayoutManagerFull);

        // Needs the bound RecyclerViews and the presenter built in onCreate, since the requests
        // use it as their callback.
        loadEvents();
        updateReceiver = new UpdateReceiver();
        // Registered on the activity rather than the fragment, so it must be unregistered in
        // onDestroyView or the receiver leaks past the view.
        getMainActivity().registerReceiver(updateReceiver, new IntentFilter("update_calendar_intent"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before initViews, because loadEvents hands presenter to the requests as
        // their callback.
        this.presenter = new MonthEventsCallback<>();
        this.presenter.view = this;

    }

    public final void loadEvents() {

        // On the first call the grid has no adapter, so one is created. Later calls reuse it,
        // point it at the shared calendar and rebuild its cells with fillDays().
        adapter = (MonthAdapter) reCalendar.getAdapter();
        if (adapter == null) {
            adapter = new MonthAdapter(this, calendar, false);
            reCalendar.setAdapter(adapter);
        } else {
            adapter.calendar = calendar;
            adapter.fillDays();
        }
        // Two requests for the compact grid, general month events and primary ones, both answered
        // through presenter.
        RequestBuilder monthRequest = new RequestBuilder(RequestType.GET_EVENT_IN_MONTH);
        monthRequest.params.add(calendar);
        monthRequest.callback = presenter;
        monthRequest.build().execute();
        RequestBuilder primaryRequest = new RequestBuilder(RequestType.GET_EVENT_PRIMARY_IN_MONTH);
        primaryRequest.params.add(calendar);
        primaryRequest.callback = presenter;
        primaryRequest.build().execute();


        //full
        fullAdapter = (MonthAdapter) reCalendarFull.getAdapter();
        if (fullAdapter == null) {
            // Passing true builds the full-view adapter; otherwise the steps mirror the compact
            // grid.
            fullAdapter = new MonthAdapter(this, calendar, true);
            reCalendarFull.setAdapter(fullAdapter);
        } else {
            fullAdapter.calendar = calendar;
            fullAdapter.fillDays();
        }
        // Only the general month request is sent for the full grid, with the same calendar and
        // callback.
        RequestBuilder fullRequest = new RequestBuilder(RequestType.GET_EVENT_IN_MONTH);
        fullRequest.params.add(calendar);
        fullRequest.callback = presenter;
        fullRequest.build().execute();
    }

    @Override
    public DialogController getPermissionCallback() {
        // Returns the same presenter that answers the event requests.
        return presenter;
    }

    public class UpdateReceiver extends BroadcastReceiver {
        public UpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads both grids for the current calendar, then refreshes whichever grid
            // showFullView selects.
            loadEvents();


            (showFullView ? fullAdapter : adapter).refresh();
        }
    }

    public void setMonthTitle(TextView titleView) {
        // Does nothing until initViews has created calendar.
        if (calendar == null) return;
        // Takes the month name from calendar in the default locale, uppercases it and appends " -
        // " and the year field. Month 0 in an English locale gives "JANUARY - " followed by the
        // year.
        titleView.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()).toUpperCase()
                .concat(" - ").concat("" + year));
    }

    @Override
    public void onDestroyView() {
        // Skipped when initViews never created the receiver.
        if (updateReceiver != null)
            getMainActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }
}
