package app.support.util;

import java.text.Normalizer;
import java.util.Collection;

/**
 * Empty checks and the accent folding that prayer search compares with.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * Vietnamese text without its accents: "Đức Mẹ" gives "Duc Me". null stays null.
     */
    public static String stripDiacritics(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
    }
}
