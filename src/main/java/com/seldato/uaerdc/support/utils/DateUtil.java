/*
 * Formats and parses dates through SimpleDateFormat with the China locale and the device's default
 * time zone. Each call builds a new formatter, so no formatter instance is shared between threads.
 * A failed parse gives null from convertString2Date and 0 from stringToLong.
 */
package com.seldato.uaerdc.support.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DEFAULT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String convertDate2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date convertString2Date(String text, String pattern) {
        try {
            // parse(String) reads from the start of the text and ignores anything after a full
            // match.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            LogUtil.log("DateUtil", e);
            // Callers have to handle null here.
            return null;
        }
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getCurDate() {
        return convertDate2String(new Date(), DEFAULT_DATE_TIME);
    }

    public static String getCurTime() {
        return convertDate2String(new Date(), "HH:mm:ss");
    }

    public static String getYMDDate(Date date) {
        return convertDate2String(date, DEFAULT_DATE_FORMAT);
    }

    public static String getStrDate(long millis) {
        return convertDate2String(new Date(millis), DEFAULT_DATE_FORMAT);
    }

    public static String getDateFull(Date date) {
        return convertDate2String(date, DEFAULT_DATE_TIME);
    }

    public static String getDate(Date date) {
        return convertDate2String(date, "yyyy-MM-dd HH:mm");
    }

    public static long getDateToLong(Date date) {
        return date.getTime();
    }

    public static long stringToLong(String text, String pattern) {
        Date date = convertString2Date(text, pattern);
        // An unparseable string gives 0, which is the same as the epoch instant.
        return date == null ? 0 : date.getTime();
    }

    /** A time of today given as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss", in millis. */
    public static long getNowLong(String text) {
        // "yyyy-MM-dd HH:mm" is 16 characters long, so anything longer is read with seconds, as in
        // "yyyy-MM-dd HH:mm:ss" at 19 characters.
        String pattern = text.trim().length() > 16 ? DEFAULT_DATE_TIME : "yyyy-MM-dd HH:mm";
        return stringToLong(text.trim(), pattern);
    }

    /** A span of millis as HH:mm:ss. */
    public static String getFullDatemiso(long millis) {
        // Taking the absolute value shows negative spans the same way. Hours do not wrap at 24:
        // 90,061,000 ms is 90061 s, which gives "25:01:01".
        long seconds = Math.abs(millis) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The last day of the date's month, as yyyy-MM-dd. */
    public static String getDays(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows each month's length, so February of a leap year gives 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getYMDDate(calendar.getTime());
    }

    /** Today and the days after it, n in all, as yyyy-MM-dd. */
    public static ArrayList<String> feture(int n) {
        ArrayList<String> days = new ArrayList<>();
        // The calendar starts at the current moment, and any n of 0 or less returns an empty list.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < n; i++) {
            days.add(getYMDDate(calendar.getTime()));
            // add rolls the date over month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
