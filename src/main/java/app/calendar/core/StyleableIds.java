/*
 * Holds two fixed integer arrays, filled once in a static initializer: pickerAttrs with seven
 * entries and layoutAttrs with thirteen. An entry's position in its array is its index, so the
 * order written here is the order readers see.
 */
package app.calendar.core;

public final class StyleableIds {
    public static final int[] pickerAttrs;
    public static final int[] layoutAttrs;
    static {
        pickerAttrs = new int[] {
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217
        };

        layoutAttrs = new int[] {
                16843037,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969234,
                2130969235,
                2130969236
        };
    }
}
