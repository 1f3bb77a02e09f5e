package result.receiver.aidl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int i) {
            return new ResultReceiver[i];
        }
    };
    public IResultReceiver receiver;

    public ResultReceiver(Parcel parcel) {
        IResultReceiver proxy;
        IBinder readStrongBinder = parcel.readStrongBinder();
        int i = IResultReceiver.Stub.defaultFlags;
        // A null binder leaves receiver null; writing this object again then creates a fresh local
        // binder.
        if (readStrongBinder == null) {
            proxy = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // In the same process the local Stub is used directly; otherwise a Proxy wraps the
            // remote binder.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                proxy = new IResultReceiver.Stub.Proxy(readStrongBinder);
            } else {
                proxy = (IResultReceiver) queryLocalInterface;
            }
        }
        this.receiver = proxy;
    }

    // Does nothing by default; subclasses override it to handle delivered results.
    public void onReceiveResult(int i, Bundle bundle) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Locked so two concurrent writes cannot each create a separate binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new ResultReceiverBinder();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }

    public class ResultReceiverBinder extends IResultReceiver.Stub {
        // receiver that incoming results are delivered to
        final ResultReceiver owner = ResultReceiver.this;
    }
}
