/*
 * Runs the DEFAULT_CALENDAR request through RequestBuilder and stores the returned events in the
 * local database as offline entries. All events are written in one transaction. It is marked
 * successful, and an update_calendar_intent broadcast is sent, only when insertAll reports true;
 * otherwise ending the transaction discards the inserts. A single shared INSTANCE serves as the
 * Refreshable.
 */
package app.calendar.sync;

import android.content.Intent;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.EventCalendar;

import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.paging.Refreshable;
import app.database.AppDatabase;
import app.support.util.AppLog;
import app.support.util.CollectionUtils;

import java.util.List;

public final class OfflineCalendarInserter implements Refreshable {

    public static final OfflineCalendarInserter INSTANCE = new OfflineCalendarInserter();

    @Override
    public final void refresh() {
        Object result = new RequestBuilder(RequestType.DEFAULT_CALENDAR)
                .build().execute();

        // instanceof also rejects a null result, and a missing database stops here before any
        // transaction is opened.
        if (!(result instanceof List) || AppDatabase.getDatabase() == null) {
            return;
        }

        try {
            try {
                long start = System.currentTimeMillis();
                List<EventCalendar> events = (List<EventCalendar>) result;
                if (!CollectionUtils.isEmpty(events)) {
                    for (EventCalendar calendar : events) {
                        calendar.setOffline(true);
                    }
                    // Offline flags are set before the transaction begins, so the inserted rows
                    // carry them.
                    AppDatabase.getDatabase().beginTransaction();
                    if (AppDatabase.calendarDao.insertAll(events)) {
                        AppDatabase.getDatabase().setTransactionSuccessful();
                        TPApplication.instance.sendBroadcast(new Intent("update_calendar_intent"));
                        AppLog.logInfo(
                                "Insert Offline Calendar DONE!!!!!! All time insert offline %s",
                                System.currentTimeMillis() - start
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError(e, "unZipComplete Exception");
            }
        } finally {
            // This check is needed because the empty-list path and any exception thrown before
            // beginTransaction never open a transaction.
            if (AppDatabase.getDatabase().inTransaction()) {
                AppDatabase.getDatabase().endTransaction();
            }
        }
    }
}
