/*
 * Formats the current time and parses dates with two fixed patterns, in the default locale and
 * time zone.
 */
package com.galnolix.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private TimeUtils() {
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getNowString() {
        // A new formatter is made for each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(new Date());
    }

    /** yyyy-MM-dd */
    public static String getTodayString() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date());
    }

    /** 解析 yyyy-MM-dd 日期 */
    public static Date parse(String date) throws ParseException {
        // Throws ParseException on unreadable text, unlike string2Date. Text after the date is
        // ignored, so a full timestamp yields midnight of its day.
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss，无法解析时返回 null */
    public static Date string2Date(String time) {
        if (time == null) return null;
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
