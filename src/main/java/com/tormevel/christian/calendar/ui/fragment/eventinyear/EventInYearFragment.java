package com.tormevel.christian.calendar.ui.fragment.eventinyear;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.ui.base.BaseFragment;

import app.calendar.adapter.EventAdapter;
import app.events.list.EventListPresenter;
import app.events.list.EventListView;
import app.support.util.AppLog;
import app.ui.rate.DialogController;

import java.util.Calendar;
import java.util.List;

public class EventInYearFragment  extends BaseFragment implements EventListView {
    @Override
    public void initViews(View viewRoot) {
        rvEventInYear.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter.view.showLoading();
        // Events from 1 January of this year up to 1 January of the next year
        Calendar calendar = Calendar.getInstance();
        // Dates are built as day, month, then year, so the range for 2024 is "01012024" to
        // "01012025"; getPrimaryEventsBetween must read this same order.
        String from = "0101" + calendar.get(Calendar.YEAR);
        String to = "0101" + (calendar.get(Calendar.YEAR) + 1);
        try {
            // If the lookup throws, the error is only logged and the loading indicator stays
            // visible, since hideLoading runs only on success.
            List<EventCalendar> events = presenter.view.getEventCalendarDao().getPrimaryEventsBetween(from, to);
            presenter.view.showEvents(events);
            presenter.view.hideLoading();
        } catch (Exception e) {
            AppLog.logError(e, " buildYearEvent");
        }
    }

    @BindView(R.id.recycle_data)
    public RecyclerView rvEventInYear;

    public EventListPresenter<EventInYearFragment> presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter and its view link are set here, before initViews uses presenter.view;
        // initViews would fail on a null presenter if this order changed.
        presenter = new EventListPresenter<>();
        presenter.view = this;
    }

    @Override
    public void showEvents(List<EventCalendar> events) {
        // A new adapter replaces the old one on every call, so repeated calls show only the latest
        // list.
        EventAdapter adapter = new EventAdapter(events, getContext());
        rvEventInYear.setAdapter(adapter);
    }

    @Override
    public int getTitleResId() {
        return R.string.title_calendar_event_inyear;
    }

    @Override
    public DialogController getPermissionCallback() {
        return presenter;
    }

    @Override
    public boolean handleBackPress() {
        // Returning false leaves the back press to the activity; the share dialog check runs each
        // time this is asked.
        showShareDialogIfNeeded();
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list_data;

    }
}
