package custom.tabs.aidl;

import android.os.Binder;
import android.os.IInterface;

/**
 * Stand-in for the callback interface of the browser library's custom tabs service, which is not on
 * the classpath: ICustomTabsService hands it to the service as a binder.
 */
public interface CustomTabsCallback extends IInterface {
    abstract class Stub extends Binder implements CustomTabsCallback {
    }
}
