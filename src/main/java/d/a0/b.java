package d.a0;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

/**
 * Reads and writes fields in a Parcel, each framed as a length int, an id int, then the data.
 */
public class b extends VersionedParcel {

	// Writes the length of the field that was just finished into its header.
	@Override
	public void closeField() {
		// i stays -1 until the first field is started, so there is nothing to patch yet.
		if (i >= 0) {
			int startPosition = d.get(i);
			int finishPosition = e.dataPosition();

			e.setDataPosition(startPosition);
			// The length includes the 8-byte header: a field with one int spans 12 bytes.
			e.writeInt(finishPosition - startPosition);

			e.setDataPosition(finishPosition);
		}
	}

	@Override
	public VersionedParcel createSubParcel() {
		int dataPosition = e.dataPosition();
		// Before any header has been read, the nested range ends where this one ends.
		int nextPosition = j != f_4 ? j : g;

		// The nested instance shares the method and class caches and indents by two more spaces.
		return new b(e, dataPosition, nextPosition, h + "  ", mReadCache, mWriteCache, mParcelizerCache);
	}

	public b(Parcel parcel) {
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
	}

	public b(Parcel parcel, int startPosition, int endPosition, String indent, ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> classes) {
		super(readMethods, writeMethods, classes);

		this.e = parcel;
		this.f_4 = startPosition;
		this.g = endPosition;
		this.j = startPosition;
		this.h = indent;
	}

	@Override
	public void setOutputField(int fieldId) {
		// Closes the previous field before opening a new one.
		closeField();

		i = fieldId;
		d.put(fieldId, e.dataPosition());
		// Zero is a placeholder length, filled in by closeField() when the field ends.
		e.writeInt(0);
		e.writeInt(fieldId);
	}

	@Override
	public boolean readBoolean() {
		return e.readInt() != 0;
	}

	@Override
	public byte[] readByteArray() {
		int length = e.readInt();
		// A negative length marks null, matching the -1 written by writeByteArray.
		if (length < 0) {
			return null;
		}

		byte[] nativeArray = new byte[length];
		e.readByteArray(nativeArray);
		return nativeArray;
	}

	@Override
	public CharSequence readCharSequence() {
		return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
	}

	@Override
	public int readInt() {
		return e.readInt();
	}

	@Override
	public <T extends Parcelable> T readParcelable() {
		return e.readParcelable(b.class.getClassLoader());
	}

	@Override
	public String readString() {
		return e.readString();
	}

	// Walks the field headers until the requested id is found or passed.
	@Override
	public boolean readField(int fieldId) {
		while (j < g) {
			if (k == fieldId) {
				return true;
			}
			else if (String.valueOf(k).compareTo(String.valueOf(fieldId)) > 0) {
				return false;
			}

			e.setDataPosition(j);
			int offset = e.readInt();
			k = e.readInt();
			// Skips to the next header using the stored field length.
			j += offset;
		}

		return k == fieldId;
	}

	@Override
	public void writeBoolean(boolean value) {
		// readBoolean reads any nonzero int back as true.
		e.writeInt(value ? 1 : 0);
	}

	@Override
	public void writeByteArray(byte[] nativeArray) {
		if (nativeArray != null) {
			e.writeInt(nativeArray.length);
			e.writeByteArray(nativeArray);
		}
		else {
			e.writeInt(-1);
		}
	}

	@Override
	public void writeCharSequence(CharSequence value) {
		TextUtils.writeToParcel(value, e, 0);
	}

	@Override
	public void writeInt(int value) {
		e.writeInt(value);
	}

	@Override
	public void writeParcelable(Parcelable value) {
		e.writeParcelable(value, 0);
	}

	@Override
	public void writeString(String value) {
		e.writeString(value);
	}

	@Override
	public void writeByteArray(byte[] nativeArray, int offset, int length) {
		if (nativeArray != null) {
			e.writeInt(length);
			e.writeByteArray(nativeArray, offset, length);
		}
		else {
			e.writeInt(-1);
		}
	}

	@Override
	public void writeLong(long value) {
		e.writeLong(value);
	}

	@Override
	public void writeFloat(float value) {
		e.writeFloat(value);
	}

	@Override
	public void writeDouble(double value) {
		e.writeDouble(value);
	}

	@Override
	public void writeStrongBinder(IBinder value) {
		e.writeStrongBinder(value);
	}

	@Override
	public void writeStrongInterface(IInterface value) {
		e.writeStrongInterface(value);
	}

	@Override
	public void writeBundle(Bundle value) {
		e.writeBundle(value);
	}

	@Override
	public long readLong() {
		return e.readLong();
	}

	@Override
	public float readFloat() {
		return e.readFloat();
	}

	@Override
	public double readDouble() {
		return e.readDouble();
	}

	@Override
	public IBinder readStrongBinder() {
		return e.readStrongBinder();
	}

	@Override
	public Bundle readBundle() {
		return e.readBundle(getClass().getClassLoader());
	}

	public final Parcel e;

	public final int f_4;
	public final int g;
	public final String h;

	public final SparseIntArray d = new SparseIntArray();

	public int i = -1;
	/**
	 * Offset of the next unread field header.
	 */
	public int j = 0;
	public int k = -1;

}
