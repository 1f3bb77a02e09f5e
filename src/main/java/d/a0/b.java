package d.a0;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

/**
 * Reads and writes fields in a Parcel, each framed as a length int, an id int, then the data.
 */
public class b extends a {

	// Writes the length of the field that was just finished into its header.
	@Override
	public void a() {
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
	public a b() {
		int dataPosition = e.dataPosition();
		// Before any header has been read, the nested range ends where this one ends.
		int nextPosition = j != f_4 ? j : g;

		// The nested instance shares the method and class caches and indents by two more spaces.
		return new b(e, dataPosition, nextPosition, h + "  ", a_4, b, c);
	}

	public b(Parcel parcel) {
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new d.f.a<String, Method>(), new d.f.a<String, Method>(), new d.f.a<String, Class>());
	}

	public b(Parcel parcel, int startPosition, int endPosition, String indent, d.f.a<String, Method> readMethods, d.f.a<String, Method> writeMethods, d.f.a<String, Class> classes) {
		super(readMethods, writeMethods, classes);

		this.e = parcel;
		this.f_4 = startPosition;
		this.g = endPosition;
		this.j = startPosition;
		this.h = indent;
	}

	@Override
	public void p(int fieldId) {
		// Closes the previous field before opening a new one.
		a();

		i = fieldId;
		d.put(fieldId, e.dataPosition());
		// Zero is a placeholder length, filled in by a() when the field ends.
		e.writeInt(0);
		e.writeInt(fieldId);
	}

	@Override
	public boolean f() {
		return e.readInt() != 0;
	}

	@Override
	public byte[] g() {
		int length = e.readInt();
		// A negative length marks null, matching the -1 written by r.
		if (length < 0) {
			return null;
		}

		byte[] nativeArray = new byte[length];
		e.readByteArray(nativeArray);
		return nativeArray;
	}

	@Override
	public CharSequence h() {
		return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
	}

	@Override
	public int j() {
		return e.readInt();
	}

	@Override
	public <T extends Parcelable> T l() {
		return e.readParcelable(b.class.getClassLoader());
	}

	@Override
	public String n() {
		return e.readString();
	}

	// Walks the field headers until the requested id is found or passed.
	@Override
	public boolean i(int fieldId) {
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
	public void q(boolean value) {
		// f reads any nonzero int back as true.
		e.writeInt(value ? 1 : 0);
	}

	@Override
	public void r(byte[] nativeArray) {
		if (nativeArray != null) {
			e.writeInt(nativeArray.length);
			e.writeByteArray(nativeArray);
		}
		else {
			e.writeInt(-1);
		}
	}

	@Override
	public void s(CharSequence value) {
		TextUtils.writeToParcel(value, e, 0);
	}

	@Override
	public void t(int value) {
		e.writeInt(value);
	}

	@Override
	public void u(Parcelable value) {
		e.writeParcelable(value, 0);
	}

	@Override
	public void v(String value) {
		e.writeString(value);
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
