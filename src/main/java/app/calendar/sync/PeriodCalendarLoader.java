/*
 * Queries the event DAO for the month of a given Calendar and returns the matches as a new
 * ArrayList, choosing the date range and query by the task type. Dates reach the DAO as strings:
 * COMPACT_DATE_FORMAT output for the padded range, and hand-built day-month-year strings for the
 * primary query.
 */
package app.calendar.sync;

import com.tormevel.christian.calendar.model.EventCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.async.job.BaseTask;
import app.database.AppDatabase;
import app.database.dao.EventCalendarDao;
import app.support.util.Constants;

public class PeriodCalendarLoader extends BaseTask {

    @Override
    public Object doInBackground() {
        // The first argument is taken to be the Calendar whose month is queried.
        Calendar cal = (Calendar) arguments.argumentList.getArgument(0);
        EventCalendarDao dao = AppDatabase.calendarDao;

        ArrayList<EventCalendar> result = new ArrayList<>();

        // GET_EVENT_IN_MONTH: the month padded by six days on each side; GET_EVENT_PRIMARY_IN_MONTH:
        // the month itself.
        switch (type) {
            case GET_EVENT_IN_MONTH:
                int daysToSubtract = 6;
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                // For a June calendar the range starts at 1 June minus six days, which is 26 May;
                // for January it rolls back into December of the previous year.
                GregorianCalendar rangeStart = new GregorianCalendar(year, month, 1);
                rangeStart.add(Calendar.DATE, -daysToSubtract);
                // month + 1 gives 6 July for June; for December it is 12, which the lenient
                // GregorianCalendar turns into 6 January of the next year.
                GregorianCalendar rangeEnd = new GregorianCalendar(
                        year,
                        month + 1,
                        6
                );
                Date startDate = rangeStart.getTime();
                Date endDate = rangeEnd.getTime();
                List<EventCalendar> events = dao.getEventsFromTo(
                        Constants.COMPACT_DATE_FORMAT.format(startDate),
                        Constants.COMPACT_DATE_FORMAT.format(endDate),
                        true
                );
                result = new ArrayList<>(events);
                break;
            case GET_EVENT_PRIMARY_IN_MONTH:
                // Calendar.MONTH is zero-based, so March (2) becomes 3 and is then padded to "03".
                month = cal.get(Calendar.MONTH) + 1;
                year = cal.get(Calendar.YEAR);
                int dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                StringBuilder builderMonth = new StringBuilder("");
                if (month < 10) {
                    builderMonth = new StringBuilder("0");
                }
                builderMonth.append(month);
                String monthString = builderMonth.toString();
                // For March this asks from "0103" plus the year to "3103" plus the year; the last
                // day needs no padding because every month has at least 28 days.
                List<EventCalendar> eventsFromToDate = dao.getPrimaryEventsBetween(
                        "01" + monthString + year,
                        "" + dayOfMonth + monthString + year
                );
                result = new ArrayList<>(eventsFromToDate);
                break;
        }
        // Any other type returns an empty list.
        return new ArrayList<>(result);
    }

    @Override
    public ExecutionMode getMode() {
        return ExecutionMode.SYNC;
    }
}
