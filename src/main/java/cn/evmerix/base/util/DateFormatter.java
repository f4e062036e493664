/*
 * Turns millisecond timestamps into text at three levels of detail, all through one private helper
 * that uses the device time zone.
 */
package cn.evmerix.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间戳格式化
 */
public class DateFormatter {

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatDateTime(long millis) {
        // Minute precision, with no seconds.
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatTime(long millis) {
        // Despite the name, this includes the date as well as the time, down to seconds.
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is built on each call, so no instance of this non-thread-safe
        // class is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
