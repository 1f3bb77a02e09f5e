/*
 * Receives finished event downloads for the month fragment held in view and routes them by request
 * type. Whole-month results replace the events list on both month adapters. Primary-event results
 * build a new EventAdapter for the fragment's event list. Results that arrive while view is null
 * are dropped.
 */
package app.ui.month.listener;

import com.tormevel.christian.calendar.ui.fragment.fragmentmonth.MonthCalendarFragment;

import app.calendar.adapter.EventAdapter;
import app.calendar.adapter.MonthAdapter;
import app.async.job.DownloadCallback;
import app.async.job.RequestType;
import app.support.util.CollectionUtils;
import app.ui.rate.DialogController;

import java.util.ArrayList;
import java.util.List;

public class MonthEventsCallback<V extends Object> extends DialogController<MonthCalendarFragment> implements DownloadCallback {
    @Override
    public void onCompleted(RequestType requestType, Object result) {
        List events = (List) result;
        if (this.view != null) {
            // When CollectionUtils.isEmpty reports true, a new empty ArrayList is used in place of
            // the result.
            if (CollectionUtils.isEmpty(events)) {
                events = new ArrayList<>();
            }
            // Request types other than these two are ignored.
            if (requestType == RequestType.GET_EVENT_IN_MONTH ){
                MonthCalendarFragment fragment = this.view;
                MonthAdapter monthAdapter = fragment.adapter;
                if (monthAdapter != null) {
                    monthAdapter.events = events;
                }
                MonthAdapter fullAdapter = fragment.fullAdapter;
                if (fullAdapter != null) {
                    fullAdapter.events = events;
                }
            } else if (requestType == RequestType.GET_EVENT_PRIMARY_IN_MONTH) {
                MonthCalendarFragment fragment = this.view;
                EventAdapter eventAdapter = new EventAdapter(events, fragment.getContext());
                // The new adapter takes the fragment's listener as its binder, and that binder
                // gives each row its click handling.
                eventAdapter.binder = fragment.listener;
                fragment.relEventMonth.setAdapter(eventAdapter);
            }
        }
    }
    
}
