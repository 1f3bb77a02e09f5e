/*
 * Single shared Runnable that shows a long toast with the network-check message, using the
 * application context; ErrorCounter posts it to the main thread.
 */
package app.calendar.net;

import android.widget.Toast;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;

public final class NetworkToastTask implements Runnable {
    public static final NetworkToastTask INSTANCE = new NetworkToastTask();

    @Override
    public final void run() {
        Toast.makeText(TPApplication.instance.getApplicationContext(), R.string.msg_toast_checking_network, Toast.LENGTH_LONG).show();
    }
}
