/*
 * Formats the current UTC wall-clock time, shifted by a caller-given number of milliseconds.
 */
package com.huawei.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化
 */
public class TimeFormat {

    /**
     * 当前UTC时间加上offset毫秒, 格式为 yyyy-MM-dd HH:mm:ss
     */
    public static String getUTCTime(long offset) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. For
        // example, an offset of 3600000 yields the time one hour ahead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + offset));
    }
}
