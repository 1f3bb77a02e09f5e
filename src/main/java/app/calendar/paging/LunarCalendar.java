/*
 * Converts a Gregorian date to a lunisolar date by astronomical calculation. toLunarDate turns the
 * date into a day number with toJulianDay and finds the new moon that opens its month with
 * newMoonDay. It then brackets that month between two month-11 starts taken from
 * winterSolsticeMoonDay. In a 13-month year it uses sunLongitude to find the month whose start and
 * end fall in the same 30-degree sector, and marks that month as leap. The timeZone argument, in
 * hours, shifts instants into local days.
 */
package app.calendar.paging;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;

public class LunarCalendar {
    /**
     * These arrays are read from app resources when the class is first loaded, so
     * TPApplication.instance must already be set by then.
     */
    public static String[] canNames = TPApplication.instance.getResources().getStringArray(R.array.lunar_can);
    public static String[] chiNames = TPApplication.instance.getResources().getStringArray(R.array.lunar_chi);


    /**
     * Returns {day of lunar month, lunar month 1 to 12, lunar year, 1 for a leap month or 0}.
     */
    public static int[] toLunarDate(int day, int month, int year, double timeZone) {
        int dayNumber = toJulianDay(day, month, year);

        // The division estimates the lunation index k that newMoonDay expects. Floor plus one can
        // land on the new moon after the given day, and the check below steps back from it.
        int monthStart = newMoonDay(floorToInt((dayNumber - 2415021.076998695) / 29.530588853) + 1, timeZone);

        // compare month start with given day date
        if (monthStart > dayNumber) {
            monthStart = newMoonDay(floorToInt((dayNumber - 2415021.076998695) / 29.530588853), timeZone);
        }

        int month11Start = winterSolsticeMoonDay(year, timeZone);

        int nextMonth11Start;

        // month11Start and nextMonth11Start bracket the month: the month-11 start at or before
        // monthStart, and the next one.
        if (month11Start >= monthStart) {
            nextMonth11Start = month11Start;
            month11Start = winterSolsticeMoonDay(year - 1, timeZone);
        } else {
            year++;
            nextMonth11Start = winterSolsticeMoonDay(year, timeZone);
        }

        int lunarMonthDay = dayNumber - monthStart + 1;
        // Lunar months last 29 or 30 days, so dividing by 29 counts whole months since
        // month11Start. For example, 177 days gives 6, and thirteen months of about 384 days still
        // give 13.
        int diff = (monthStart - month11Start) / 29;

        int lunarLeap = 0;
        int lunarMonthNumber = diff + 11;

        // More than 365 days between month-11 starts means the interval holds 13 months, one of
        // which is leap.
        if (nextMonth11Start - month11Start > 365) {
            int month11Lunation = floorToInt((month11Start - 2415021.076998695) / 29.530588853 + 0.5);
            int i = 1, last = (int) (sunLongitude(newMoonDay(month11Lunation + i, timeZone), timeZone) / 30);

            // The loop walks the months after month 11 and stops at offset i when the sun's sector
            // at new moon i equals its sector at new moon i-1, meaning month i-1 crosses no sector
            // boundary. If no such month is found, the loop ends at i = 14.
            do {
                i ++;
                int arc = (int) (sunLongitude(newMoonDay(month11Lunation + i, timeZone), timeZone) / 30);
                if (arc == last) {
                    break;
                }
                last = arc;
            } while (i < 14);

            // Months from the leap month onward are numbered one lower, so the leap month repeats
            // the number of the month before it.
            if (diff >= i - 1) {
                lunarMonthNumber = diff + 10;
                if (diff == i - 1) {
                    lunarLeap = 1;
                }
            }
        }

        // For example, diff 3 with no leap gives 14, which becomes month 2.
        int lunarMonth = lunarMonthNumber > 12 ? (lunarMonthNumber - 12) : lunarMonthNumber;
        // Months 11 and 12 reached within four months of month11Start still belong to the
        // previous lunar year.
        int lunarYear = (lunarMonth >= 11 && diff < 4) ? year - 1 : year;

        return new int[]{ lunarMonthDay, lunarMonth, lunarYear, lunarLeap };
    }

    /**
     * Compute the first day of lunar month.
     */
    public static int newMoonDay(int k, double timeZone) {
        final double t = k / 1236.85;
        final double t2 = t * t;
        final double t3 = t2 * t;

        final double dr = Math.PI / 180;

        double JD1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3;
        JD1 = JD1 + 0.00033 * Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * dr);

        final double M = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;   /* Sun's mean anomaly */
        final double Mpr = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;/* Moon's mean anomaly */
        final double F = 21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3;   /* Moon's argument \
                                                                                            of latitude */

        double C1 = (0.1734 - 0.000393 * t) * Math.sin(dr * M)
                + 0.0021 * Math.sin(dr * 2 * M)
                - 0.4068 * Math.sin(dr * Mpr)
                + 0.0161 * Math.sin(dr * 2 * Mpr)
                - 0.0004 * Math.sin(dr * 3 * Mpr)
                + 0.0104 * Math.sin(dr * 2 * F)
                - 0.0051 * Math.sin(dr * (M + Mpr))
                - 0.0074 * Math.sin(dr * (M - Mpr))
                + 0.0004 * Math.sin(dr * (2 * F + M))
                - 0.0004 * Math.sin(dr * (2 * F - M))
                - 0.0006 * Math.sin(dr * (2 * F + Mpr))
                + 0.0010 * Math.sin(dr * (2 * F - Mpr))
                + 0.0005 * Math.sin(dr * (2 * Mpr + M));

        double delta;

        if (t < -11) {
            delta = 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3;
        } else {
            delta = -0.000278 + 0.000265 * t + 0.000262 * t2;
        }

        final double JdNew = JD1 + C1 - delta;

        // Adding 0.5 moves from noon-based Julian dates to midnight-based days, and timeZone / 24
        // converts hours to days. The floor therefore gives the local day number of the new moon.
        return floorToInt(JdNew + 0.5 + timeZone / 24);
    }

    /**
     * Compute sun position at midnight of the day.
     */
    public static double sunLongitude(int dayNumber, double timeZone) {
        // Reverses the shift in newMoonDay: subtracting 0.5 and the zone offset from the day
        // number gives the instant of local midnight.
        final double t = (dayNumber - 0.5 - timeZone / 24 - 2451545) / 36525; /* Time in Julian centuries from \
                                                                                2000-01-01 12:00:00 GMT */
        final double t2 = t * t;
        final double dr = Math.PI / 180;                   /* degree to radian */
        double M = 357.5291 + 35999.0503 * t - 0.0001559 * t2 - 0.00000048 * t * t2; /* mean anomaly, \
                                                                                        degree */
        double L0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2; /* mean longitude, degree */
        double DL = (1.9146 - 0.004817 * t - 0.000014 * t2) * Math.sin(dr * M)
                + (0.019993 - 0.000101 * t) * Math.sin(dr * 2 * M)
                + 0.00029 * Math.sin(dr * 3 * M);             /* degree */

        double L = L0 + DL; /* true longitude, degree */
        /* normalize to the range 0..360 degrees */
        double lambda = L - 360 * (floorToInt(L / 360));

        return lambda;
    }
    public static int floorToInt(double d) {
        // Floors instead of truncating, so -0.5 gives -1 rather than 0.
        return (int) Math.floor(d);
    }

    public static int winterSolsticeMoonDay(int year, double timeZone) {
        double lunationIndex = (toJulianDay(31, 12, year) - 2415021.076998695) / 29.530588853;
        int month11Start = newMoonDay(floorToInt(lunationIndex), timeZone);
        double sunSector = floorToInt(sunLongitude(month11Start, timeZone) / 30);

        // If the sun has already entered sector 9 (270 degrees and up) at this new moon, that
        // boundary falls in the previous month, so the previous new moon is taken instead.
        if (sunSector >= 9) {
            month11Start = newMoonDay(floorToInt(lunationIndex) - 1, timeZone);
        }
        return month11Start;
    }

    public static int toJulianDay(int dd, int mm, int yyyy) {
        int a = (14 - mm) / 12;
        int yearShifted = yyyy + 4800 - a;
        // Shifts March to month 0 so February ends the year, e.g. January gives a=1 and shiftedMonth 10.
        int shiftedMonth = mm + 12 * a - 3;
        // Counts the days in the months before mm, starting from March. For example, shiftedMonth
        // 1 (April) gives 155 / 5 = 31, and 10 (January) gives 306.
        int daysBeforeMonth = (153 * shiftedMonth + 2) / 5;
        int leap = yearShifted / 4 - yearShifted / 100 + yearShifted / 400;
        int dayCount = dd + daysBeforeMonth + 365 * yearShifted;
        int total = dayCount + leap - 32045;

        // Totals from 2299161 onward keep the Gregorian leap rule. Earlier dates are recomputed
        // with a plain every-fourth-year leap count, as in the Julian calendar.
        return total >= 2299161 ? total : dayCount + yearShifted / 4 + (-32083);
    }

}
