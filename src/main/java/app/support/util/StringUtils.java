package app.support.util;

/**
 * The text checks and liturgical colours of the day screen, kept in CollectionUtils.
 */
public class StringUtils {

    /**
     * null and "" are empty; white space is not.
     */
    public static boolean isEmpty(String text) {
        return CollectionUtils.isEmpty(text);
    }

    /**
     * The colour resource of a vestment colour code (do, trang, tim, xanh, hong).
     */
    public static int getColorId(String aole) {
        // A null or unknown code gives the white colour.
        return CollectionUtils.getColorRes(aole);
    }
}
