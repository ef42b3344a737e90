package com.galnolix.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text in the form yyyy-MM-dd HH:mm:ss.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static String getNowString() {
        return format().format(new Date());
    }

    /** null when the text is not such a time */
    public static Date string2Date(String time) {
        try {
            return time == null ? null : format().parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
