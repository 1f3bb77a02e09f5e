/*
 * Holds app-wide constant values: groups of Android permissions requested together, date format
 * patterns, a list of supported ROM version strings, numeric limits and sizes, and Roman numerals.
 */
package app.support.util;

import android.Manifest;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public final class Constants {
    /**
     * The two external storage permissions here also appear in CONTACTS_PERMISSIONS, so either
     * group covers storage access.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED
    };
    public static final String[] CONTACTS_PERMISSIONS = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Two-digit year, month and day with no separators, so every formatted value is exactly six
     * digits.
     */
    public static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("yyMMdd");

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "dd/MM/yyyy");

    /**
     * Day, month and four-digit year, then 24-hour time with milliseconds and a numeric zone
     * offset such as +0700.
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("ddMMyyyy HH:mm:ss.SSS Z");

    public static final SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");


    /**
     * Single-letter d and M mean no zero padding, so day 5 of month 3 prints as 5/3 followed by
     * the year.
     */
    public static final SimpleDateFormat SLASH_DATE_FORMAT_SHORT = new SimpleDateFormat("d/M/yyyy");


    public static final List<String> SUPPORTED_ROM_VERSIONS = Collections.singletonList("V10.2.2.0.MALMIXM");

    /**
     * BUFFER_SIZE works out to 2 * 1024 = 2048.
     */
    public static int
            INITIAL_INDEX = 0,
            RINGTONE_LIST_LIMIT = 60,
            PAGE_SIZE = 20,
            ITEM_SPACING = 10,
            BUFFER_SIZE = 2 * 1024,
            SWIPE_DISTANCE = 50;

    /**
     * Index i holds the numeral for i + 1, so the array covers 1 to 10 only.
     */
    public static final String[] ROMAN_NUMERALS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
}
