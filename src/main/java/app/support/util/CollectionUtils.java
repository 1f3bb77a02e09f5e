package app.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.tormevel.christian.calendar.R;

import java.text.Normalizer;
import java.util.Collection;

/**
 * Empty checks and the accent folding that prayer search compares with.
 */
public class CollectionUtils {

    /**
     * A null collection counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Only null and "" are empty; a string of spaces is not, which is what isBlank is for.
     */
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
        // NFD splits each accented letter into its base letter and combining marks, which \p{M}
        // then removes: "ứ" becomes "u". The letter đ has no such split, so it is replaced by hand
        // afterwards.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
    }

    /**
     * True for null, empty or only white space.
     */
    public static boolean isBlank(String text) {
        // trim drops every leading and trailing char up to the space char, so "  \t" is blank.
        return text == null || text.trim().isEmpty();
    }

    /**
     * True when the search field holds nothing that back should clear first: null or empty.
     */
    public static boolean isSearchTextEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * A prayer name as a screen title: trimmed, first letter upper case; null gives "".
     */
    public static String formatTitle(String name) {
        if (name == null) {
            return "";
        }
        String title = name.trim();
        // Only the first char is raised; the rest keeps its case: "  kinh lạy cha " gives "Kinh
        // lạy cha". Text that trims to nothing returns "".
        return title.isEmpty() ? title : Character.toUpperCase(title.charAt(0)) + title.substring(1);
    }

    /**
     * The colour resource of a vestment colour code: do (red), trang (white), tim (violet), xanh
     * (green), hong (rose); any other code gets the white one.
     */
    public static int getColorRes(String aole) {
        // The literal is the receiver of equals, so a null code reaches the white default. The
        // match is case-sensitive: "Do" also gets white.
        if ("do".equals(aole)) {
            return R.color.color_aole_do;
        } else if ("tim".equals(aole)) {
            return R.color.color_aole_tim;
        } else if ("xanh".equals(aole)) {
            return R.color.color_aole_xanh;
        } else if ("hong".equals(aole)) {
            return R.color.color_aole_hong;
        }
        return R.color.color_aole_trang;
    }

    /**
     * Opens the chooser to share the app's store page as text.
     */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The text is the app name followed by the store link built from the package name.
        // createChooser asks which app to use every time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app_chooser)));
    }

    /**
     * Today's ringtone counter, saved as "set_ringtone_counter"; MainActivity sets it back to 1 on
     * the first open of each day.
     */
    public static int ringtoneSetCounter = 1;

    /**
     * Bold face of a selected tab label.
     */
    public static Typeface getSelectedTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * Plain face of a tab label not selected.
     */
    public static Typeface getNormalTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
