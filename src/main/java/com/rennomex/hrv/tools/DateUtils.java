/*
 * Provides static helpers over Calendar and SimpleDateFormat for formatting times, cutting the
 * current time to whole minutes, shifting dates by hours, checking how old a date is and building
 * Date values. The class keeps no static state, and each method that needs a Calendar or formatter
 * creates its own per call. All calendar fields are read in the device's default time zone.
 */
package com.rennomex.hrv.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats in 24-hour time down to milliseconds. A new formatter per call keeps concurrent
     * calls independent.
     */
    public static String logFormat(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY).format(new Date(timestamp));
    }

    public static String readingStateFormat(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.GERMANY).format(date);
    }

    public static String logFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY).format(date);
    }


    /**
     * Returns the hour of day from 0 to 23. Clearing minutes, seconds and milliseconds does not
     * change that field.
     */
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns the minute of the hour, from 0 to 59.
     */
    public static int getCurrentMin() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Gives the current time cut to the whole minute, e.g. 10:42:37.512 becomes 10:42:00.000.
     */
    public static Calendar getNowWithoutSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    /**
     * Cuts the time to the minute, then adds 23 hours, e.g. 08:15:42 becomes 07:15:00 on the
     * following day.
     */
    public static Calendar getNotificationDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.HOUR, 23);
        return calendar;
    }

    /**
     * Formats the hour and minute as two-digit HH:mm, e.g. (7, 5) gives 07:05. Because the
     * Calendar is lenient, out-of-range values roll over, e.g. (7, 65) gives 08:05.
     */
    public static String formatHour(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String formatNow() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Returns only the hour of the date plus one, wrapping past midnight, e.g. 23:30 gives 0.
     */
    public static int addHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * True only when strictly more than minutes*60000 ms have passed, e.g. 5 minutes means more
     * than 300000 ms. A date in the future gives a negative difference and so false.
     */
    public static boolean olderThanMinutes(Date date, int minutes) {
        return (new Date().getTime() - date.getTime()) > minutes*60*1000;
    }

    /**
     * Same test with seconds*1000 as the limit, e.g. 30 seconds means more than 30000 ms.
     */
    public static boolean olderThanSeconds(Date date, int seconds) {
        return (new Date().getTime() - date.getTime()) > seconds*1000;
    }

    /**
     * Returns a new Date 24 hours before the given one and leaves the argument unchanged.
     */
    public static Date minus24Hours(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, -24);
        return calendar.getTime();
    }

    /**
     * Gives the current time minus 24 hours, with seconds and milliseconds kept.
     */
    public static Calendar minus24Hours()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -24);
        return calendar;
    }

    /**
     * Counts whole minutes from 24 hours ago to millis, truncated toward zero. For example, millis
     * 90 minutes after that point gives 5400000 / 60000 = 90. The millisecond difference must fit
     * in an int, about 24.8 days either way, or longToInt throws.
     */
    public static int getDiffInMinutes(long millis)
    {
        return CastUtils.longToInt(millis-minus24Hours().getTimeInMillis())/(1000*Constants.SECONDS_IN_MIN);
    }

    /**
     * Uses the same boundary as getDiffInMinutes, taken at the moment of the call.
     */
    public static Long get24HrsAgoInMillis() {
        return minus24Hours().getTimeInMillis();
    }

    /**
     * Gives the current time with milliseconds cleared, plus 10 minutes, with seconds kept.
     */
    public static Long getIn10MinutesinMillis() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, 10);
        return calendar.getTimeInMillis();
    }

    /**
     * Gives the current time with milliseconds cleared but seconds kept.
     */
    public static Date newDate() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * month is the zero-based Calendar.MONTH value, where 0 is January. The current time of day,
     * including milliseconds, is kept.
     */
    public static Date newDate(int day, int month, int year) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    /**
     * Compares year and day of year, so 23:59 yesterday gives false and 00:01 today gives true.
     */
    public static boolean isToday(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        Calendar now = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Gives the same instant as new Date(timeInMillis), built through a Calendar.
     */
    public static Date newDate(long timeInMillis) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.getTime();
    }

}
