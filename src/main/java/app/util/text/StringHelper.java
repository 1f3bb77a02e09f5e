package app.util.text;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * run as static
 */
public class StringHelper {
    /**
     * 문자열 이어붙이기
     */
    public static String concatStringIntWithCapacity(int capacity, String first, int number) {
        // Capacity is only the initial buffer size; a value too small still yields the full
        // string, while a negative value makes StringBuilder throw.
        return new StringBuilder(capacity)
                .append(first)
                .append(number)
                .toString();
    }

    /**
     * 문자열 이어붙이기
     */
    public static String concatMixedFive(int capacity, String first, int number1, String second, int number2) {
        return new StringBuilder(capacity)
                .append(first)
                .append(number1)
                .append(second)
                .append(number2)
                .toString();
    }

    /**
     * 문자열 이어붙이기
     */
    public static String concatWithCapacity(int capacity, String first, String second) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .toString();
    }

    /**
     * 걍 계산 받기
     * run as static
     */
    public static float lerpScaled(float position, float start, float scale, float offset) {
        // Example: position 5, start 2, scale 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
        return ((position - start) * scale) + offset;
    }

    /**
     * 문자열 이어붙이기
     * run as static
     */
    public static String concatThreeStrings(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * append.toString()
     * run as static
     */
    public static String appendRecyclerDescription(RecyclerView recycler, StringBuilder builder) {
        // Appends to the caller's builder, so the builder keeps the appended text after the call.
        builder.append(" " + recycler + ", adapter:" + recycler.getAdapter() + ", layout:" + recycler.getLayoutManager() + ", context:" + recycler.getContext());
        return builder.toString();
    }

    /**
     * 문자열 이어붙이기
     * run as static
     */
    public static String concatStringInt(String first, int number) {
        return new StringBuilder().append(first).append(number).toString();
    }

    /**
     * 문자열 이어붙이기
     * run as static
     */
    public static String concatStringIntString(String first, int number, String second) {
        return new StringBuilder().append(first).append(number).append(second).toString();
    }


    /**
     * 문자열 이어붙이기
     * run as static
     */
    public static String concatMixedFour(String first, int number1, String second, int number2) {
        return new StringBuilder().append(first).append(number1).append(second).append(number2).toString();
    }

    /**
     * 문자열 이어붙이기
     * run as static
     */
    public static String concatStringLong(String first, long number) {
        return new StringBuilder().append(first).append(number).toString();
    }

    /**
     * 문자열 이어붙이기
     * run as static
     */
    public static String concatFragment(String first, Fragment fragment, String second) {
        // The fragment is appended through String.valueOf, so its toString() text is used, or
        // "null".
        return new StringBuilder().append(first).append(fragment).append(second).toString();
    }

    /**
     * 문자열 이어붙이기
     * run as static
     */
    public static String concatStrings(String first, String second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    /**
     * 문자열 이어붙이기
     * run as static
     */
    public static String concatThreeStringsPlain(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    /**
     * append.toString()
     * run as static
     */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        // The caller's builder is changed in place as well as read back.
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    /**
     * 걍 계산 받기
     * run as static
     */
    public static int scaleAndOffset(int base, int factor, int divisor, int offset) {
        // Multiplication happens before the integer division, so 7 * 3 / 2 + 1 = 11; a divisor of 0
        // throws ArithmeticException and a large product can overflow.
        return base * factor / divisor + offset;
    }

    /**
     * append.toString()
     * run as static
     */
    public static String appendTwoStrings(StringBuilder builder, String text1, String text2) {
        builder.append(text1);
        builder.append(text2);
        return builder.toString();
    }

    /**
     * append.toString()
     * run as static
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    /**
     * append
     * run as static
     */
    public static StringBuilder newBuilderFourStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth);
    }

    /**
     * append
     * run as static
     */
    public static StringBuilder newBuilderWith(String first) {
        return new StringBuilder().append(first);
    }

    /**
     * append
     * run as static
     */
    public static StringBuilder newBuilderStringIntString(String first, int number, String second) {
        return new StringBuilder().append(first).append(number).append(second);
    }

    /**
     * append
     * run as static
     */
    public static StringBuilder newBuilderTwoStrings(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * append
     * run as static
     */
    public static StringBuilder newBuilderThreeStrings(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * hashmap 상수
     * run as static
     */
    public static void putAllIntoMap(int valueA, HashMap map, String keyA, int valueB, String keyB, int valueC, String keyC, int valueD, String keyD) {
        // Values are autoboxed to Integer; a key already present is overwritten, and if keys
        // repeat the later put wins.
        map.put(keyA, valueA);
        map.put(keyB, valueB);
        map.put(keyC, valueC);
        map.put(keyD, valueD);
    }

    /**
     * Log
     * run as static
     */
    public static void logWarning(String message, int value, String tag) {
        // A null message is concatenated as the text "null".
        Log.w(tag, message + value);
    }

    /**
     * 걍 계산 받기
     * 매개변수 / 반환값이 있는 단순계산
     */
    public static int lengthPlus(String first, int number) {
        // String.valueOf turns a null first into "null", so its length counts as 4 instead of
        // throwing.
        return String.valueOf(first).length() + number;
    }

    /**
     * 오류를 전달하고 new RemoteException 을 반환한다
     * run as static
     */
    public static RemoteException wrapRemoteException(String message, Throwable cause) {
        // The message and cause are only logged; the returned RemoteException carries neither.
        Log.e("Ads", message, cause);
        return new RemoteException();
    }

    /**
     * Parcel 의 binder 로 인터페이스를 만든 뒤 Parcel 을 recycle 한다
     * run as static
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        // The binder is read before recycle; the parcel must not be used after this method
        // returns.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

}
