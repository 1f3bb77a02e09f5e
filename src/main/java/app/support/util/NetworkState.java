package app.support.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormevel.christian.calendar.dialogs.DialogRequireInternet;

/**
 * Whether the device is online.
 */
public class NetworkState {

    /**
     * Set back to 1 by the ringtone home screen when it resumes.
     */
    public static int toastShowCount = 1;

    /**
     * Whether the device is online; when it is not and isShowDialog is true, the dialog asking to
     * turn the internet on opens (in a new task, as context may be the application).
     */
    public static boolean checkNetwork(Context context, boolean isShowDialog) {
        boolean isAvailable = isNetworkAvailable(context);
        if (!isAvailable && isShowDialog) {
            Intent intent = new Intent(context, DialogRequireInternet.class);
            // startActivity from a context that is not an Activity throws without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return isAvailable;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network rather than a crash.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No default network gives a null info. A network still connecting counts as offline.
        return info != null && info.isConnected();
    }
}
