package custom.tabs.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {
    boolean notifyLong(long j) throws RemoteException;

    boolean registerCallback(CustomTabsCallback customTabsCallback) throws RemoteException;

    public static abstract class Stub extends Binder implements ICustomTabsService {
        public static final int defaultFlags = 0;

        public static class Proxy implements ICustomTabsService {
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean notifyLong(final long n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    // The descriptor must match the one the service side enforces, or the call is
                    // rejected before any data is read.
                    obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    obtain.writeLong(n);
                    // Transaction code 2 selects this method on the remote side; codes must stay
                    // in step with the service's dispatch.
                    this.remote.transact(2, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote before the result is read.
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                }
                finally {
                    // Both parcels are returned to the pool on every path, including a thrown
                    // RemoteException.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean registerCallback(CustomTabsCallback obtain) throws RemoteException {
                Parcel obtain2 = Parcel.obtain();
                Parcel obtain3 = Parcel.obtain();
                try {
                    obtain2.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The cast throws ClassCastException for any callback that is not a
                    // CustomTabsCallback.Stub.
                    obtain2.writeStrongBinder((CustomTabsCallback.Stub) obtain);
                    // Transaction code 3 selects registerCallback on the remote side.
                    this.remote.transact(3, obtain2, obtain3, 0);
                    obtain3.readException();
                    boolean z = obtain3.readInt() != 0;
                    return z;
                } finally {
                    obtain3.recycle();
                    obtain2.recycle();
                }
            }
        }
    }
}
