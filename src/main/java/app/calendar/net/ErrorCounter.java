/*
 * Counts network failures in a two-minute window; on the tenth it posts the shared network toast
 * to the main thread and starts a fresh window, with all counting done under the instance lock.
 */
package app.calendar.net;

import android.os.Handler;
import android.os.Looper;

public class ErrorCounter {
    public static ErrorCounter instance;
    public int failureCount = 0;
    public long windowStart = 0;

    public ErrorCounter() {
        windowStart = System.currentTimeMillis();
        failureCount = 0;        
    }

    public static synchronized ErrorCounter getInstance() {
        if(instance == null) {
            instance = new ErrorCounter();
        }
        return instance;
    }        
    
    public synchronized void recordFailure () {
        
        // Once more than 120000 ms have passed since the window began, the window restarts before
        // this failure is counted.
        if(System.currentTimeMillis() - windowStart > 2*60*1000) {
            windowStart = System.currentTimeMillis();
            failureCount = 0;
        }
        
        if(++failureCount == 10) {
            windowStart = System.currentTimeMillis();
            failureCount = 0;
            
            // Posting to the main looper runs the toast on the UI thread, whatever thread records
            // the failure.
            new Handler(Looper.getMainLooper()).post(NetworkToastTask.INSTANCE);
        }       
    }

}
