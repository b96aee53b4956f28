/*
 * Formats and parses dates with SimpleDateFormat in the device's default time zone, making a new
 * formatter on each call, with Locale.US so digits and names do not follow the device language.
 */
package com.huawei.ambp.ability.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 按格式输出当前日期, 如 yyyyMMdd
     */
    public static String getCurrentDateString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * 一年前的今天, 格式为 yyyyMMdd
     */
    public static String getStringLastYear() {
        Calendar calendar = Calendar.getInstance();
        // Calendar moves 29 February to 28 February when the year before has no such day.
        calendar.add(Calendar.YEAR, -1);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    /**
     * 按格式解析时间, 返回毫秒数; 为空或格式不对时返回0
     */
    public static long getLongTime(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            // parse reads only a matching prefix, so text after a valid date is ignored rather
            // than giving 0.
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
