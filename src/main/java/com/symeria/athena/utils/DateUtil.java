package com.symeria.athena.utils;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provides utility methods for easier use of the Java date system.
 */
public class DateUtil {

    public static final long SECOND_MILLIS = 1000;
    public static final long MINUTE_MILLIS = SECOND_MILLIS * 60;
    public static final long HOUR_MILLIS = MINUTE_MILLIS * 60;

    /**
     * Example: "Mon, 5 Mar 2018".
     */
    public static final String PATTERN_FULL_DATE = "EE, d MMM yyyy";
    public static final String PATTERN_DATE_TIME = "h:mm a, d MMM yyyy";

    public static final String PATTERN_TIME = "mm:ss";
    public static final String PATTERN_TIME_MS = PATTERN_TIME + ":SS";

    /**
     * One formatter serves every call, so the pattern is applied again each time before formatting
     * or parsing.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.US);

    /**
     * Provide a SimpleDateFormat string to format milliseconds into string output.
     * @see SimpleDateFormat
     */
    public static String formatDateToString(Date date, @NonNull String formatPattern) {
        dateFormat.applyPattern(formatPattern);
        return dateFormat.format(date);
    }

    /**
     * Formats a length of time in milliseconds, not a date, so no zone offset applies.
     */
    public static String formatDuration(long millis, @NonNull String formatPattern) {
        SimpleDateFormat durationFormat = new SimpleDateFormat(formatPattern, Locale.US);
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return durationFormat.format(new Date(millis));
    }

    public static Date parseStringToDate(String dateString, @NonNull String formatPattern)
            throws ParseException {

        dateFormat.applyPattern(formatPattern);
        return dateFormat.parse(dateString);
    }

    /**
     * Takes a date long as input and returns a "pretty" string resembling the time that has
     * passed.
     * @param date The date to test.
     * @return Time formatted into 'friendlier' string (i.e. "Today", instead of "d MMM yy")
     */
    public static String formatPrettyTime(long date) {
        // Integer division truncates, so 59 seconds gives 0 minutes and 119 seconds gives 1.
        int minutesPassed = (int) ((System.currentTimeMillis() - date) / 1000) / 60;

        if (minutesPassed == 0) {
            return "Less than a minute ago";
        } else if (minutesPassed == 1) {
            return "A minute ago";
        } else if (minutesPassed > 1 && minutesPassed < 60) {
            return minutesPassed + " minutes ago";
        } else if (minutesPassed / 60 == 1) {
            return "One hour ago";
        } else if (isToday(date)) {
            return "Today";
        } else {
            String friendlyFormat = PATTERN_FULL_DATE;
            return formatDateToString(new Date(date), friendlyFormat);
        }
    }

    public static boolean isToday(long dateInMillis) {
        // Negative millis are treated as not today.
        if (dateInMillis < 0) {
            return false;
        }

        Calendar now = Calendar.getInstance();
        Calendar added = Calendar.getInstance();
        added.setTime(new Date(dateInMillis));

        return now.get(Calendar.YEAR) == added.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == added.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Tests whether the date is both today AND before the hour provided.
     * @param hourOfDay The last hour of the day.
     * @param dateToTest The date to test.
     * @return True if it is before the hour provided.
     */
    public static boolean isTodayBeforeHour(@IntRange(from = 0, to = 23) int hourOfDay,
                                            long dateToTest) {
        if (dateToTest < 0) return false;

        Calendar cutoff = Calendar.getInstance();
        // Only the hour is set, so the cutoff keeps the current minutes. Only hours are compared,
        // so with hourOfDay 9 a time of 8:59 passes and 9:00 does not.
        cutoff.set(Calendar.HOUR_OF_DAY, hourOfDay);

        Calendar test = Calendar.getInstance();
        test.setTime(new Date(dateToTest));

        return cutoff.get(Calendar.YEAR) == test.get(Calendar.YEAR) &&
                cutoff.get(Calendar.DAY_OF_YEAR) == test.get(Calendar.DAY_OF_YEAR) &&
                cutoff.get(Calendar.HOUR_OF_DAY) > test.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Compares calendar days, not a 24-hour span, and the year check handles January 1st against
     * December 31st.
     */
    public static boolean isYesterday(long yesterdayInMillis) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, - 1);
        Calendar added = Calendar.getInstance();
        added.setTime(new Date(yesterdayInMillis));

        return yesterday.get(Calendar.YEAR) == added.get(Calendar.YEAR) &&
                yesterday.get(Calendar.DAY_OF_YEAR) == added.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Test whether a date is older than a particular number of hours.
     * @param millis The date to test, in millis.
     * @param threshold Number of hours to count as old.
     * @return True if the date is older than the threshold and false otherwise.
     */
    public static boolean isOlderThan(long millis, int threshold) {
        // HOUR_MILLIS is a long, so the product is long and cannot overflow int. For example, 24
        // hours gives 86,400,000 ms.
        return System.currentTimeMillis() - millis > threshold * HOUR_MILLIS;
    }

}
