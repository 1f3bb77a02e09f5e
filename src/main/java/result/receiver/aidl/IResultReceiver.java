package result.receiver.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

    public static abstract class Stub extends Binder implements IResultReceiver {
        public static final int defaultFlags = 0;

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // This code is the binder interface-query transaction; the reply carries only the
                // descriptor.
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // Throws SecurityException if the caller wrote a different descriptor.
            parcel.enforceInterface("android.support.v4.os.IResultReceiver");
            // Assumes every Stub instance is a ResultReceiverBinder; any other subclass fails here
            // with ClassCastException.
            ResultReceiver.ResultReceiverBinder resultReceiverBinder = (ResultReceiver.ResultReceiverBinder) this;
            // The result code is read first, then a flag int; a nonzero flag means a Bundle
            // follows, zero delivers null.
            resultReceiverBinder.owner.onReceiveResult(parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
            return true;
        }

        public Stub() {
            // Registers this object so a same-process queryLocalInterface returns it directly
            // instead of a Proxy.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IResultReceiver {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
