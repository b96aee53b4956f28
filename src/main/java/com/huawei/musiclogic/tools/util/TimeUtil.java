package com.huawei.musiclogic.tools.util;

import android.annotation.SuppressLint;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    private static final String TAG = "TimeUtil";

    /**
     *convert UTC time to current time
     *
     * @param utcTime target date string
     * @param timeFormat current time format
     * @return result after convert
     */
    public static String convertUTCTimeToCurrentTime(String utcTime,
        String timeFormat) {

        // Parses and formats with the same default-zone formatter, so the output keeps the input's
        // pattern with the shifted wall-clock value.
        DateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
        Date date;

        try {
            date = dateFormat.parse(utcTime);
            date = convertUTCTimeToCurrentTime(date);

            return dateFormat.format(date);
        } catch (ParseException e) {
            // Unparseable input surfaces as an unchecked exception, not a null result.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * convert UTC time to current time
     *
     * @param utcTime target date object
     * @return date object convert to current time
     */
    public static Date convertUTCTimeToCurrentTime(Date utcTime) {
        Date date;

        TimeZone fromTimeZone = TimeZone.getTimeZone("UTC"); // UTC
        TimeZone toTimeZone = TimeZone.getDefault(); // Current timezone

        // Adds the default zone's offset at that time, daylight saving included; in a zone at
        // UTC+7 this adds 25,200,000 ms. The result is still an instant, so formatting it again
        // with a default-zone formatter shifts it a second time.
        long longDate = utcTime.getTime() + toTimeZone.getOffset(utcTime.getTime()) - fromTimeZone.getRawOffset();
        date = new Date(longDate);
        return date;
    }

    /**
     * convert current time to UTC time
     *
     * @param currentTime target date object
     * @return date object convert to UTC time
     */
    public static Date convertCurrentTimeToUTCTime(Date currentTime) {
        Date date;

        TimeZone fromTimeZone = TimeZone.getTimeZone("UTC"); // UTC
        TimeZone toTimeZone = TimeZone.getDefault(); // Current timezone

        // Inverse of convertUTCTimeToCurrentTime: subtracts the default zone's offset at that
        // time, so applying both returns the input unchanged away from a daylight saving change.
        long longDate = currentTime.getTime() + fromTimeZone.getRawOffset() - toTimeZone.getOffset(currentTime.getTime());
        date = new Date(longDate);
        return date;
    }

    /**
     * check current time is passed a value
     *
     * @param compareDate target date
     * @param dateFormat compare date format
     * @return true is passed false is not
     */
    public static boolean isTimePassed(String compareDate,
        String dateFormat) {

        DateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date validDate;

        try {
            validDate = format.parse(compareDate);
            Calendar cal = Calendar.getInstance();
            Date currDate = cal.getTime();
            // A date equal to now counts as not passed, since before() is strict.
            if (validDate.before(currDate)) {
                return true;
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }

        return false;
    }

    /**
      * check date1 is same day with date2
      *
      * @param date1 non-null date1
      * @param date2 non-null date2
      * @return check result
      */
    public static boolean isSameDay(Date date1,
         Date date2) {

        // Compares calendar fields in the default time zone through deprecated Date getters, so
        // the answer depends on the device zone.
        return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()
             && date1.getDate() == date2.getDate();
    }

    /**
      * check current time is same day with previous save time
      *
      * @return check result
      */
    public static boolean checkSameDay() {

        // Reading and then overwriting the stored stamp means only the first call in a day returns
        // false; later calls that day return true.
        String previousStamp = ShareData.getInstance().getString("key_same_day");
        Long currTime2;
        if (previousStamp != null) {
            // A stored value that is not a number throws NumberFormatException here.
            currTime2 = Long.valueOf(previousStamp);
        } else {
            // With no stored stamp, epoch 0 is compared, so the first call ever normally returns
            // false.
            currTime2 = 0L;
        }

        Date currDate = Calendar.getInstance().getTime();
        Date preDate = new Date(currTime2);

        // The stamp is saved before comparing, so the next call compares against this call's time.
        ShareData.getInstance().saveString("key_same_day", String.valueOf(currDate.getTime()));
        return TimeUtil.isSameDay(preDate, currDate);
    }

    /**
     * check date1 is same hour with date2
     *
     * @param hour1 non-null date1
     * @param hour2 non-null date2
     * @return check result
     */
    public static boolean isSameHour(Date hour1,
         Date hour2) {

        return hour1.getYear() == hour2.getYear()
             && hour1.getMonth() == hour2.getMonth()
             && hour1.getDate() == hour2.getDate()
             && hour1.getHours() == hour2.getHours();
    }

    /**
      * check current time is same hour with previous save time
      *
      * @return check result
      */
    public static boolean checkSameHour() {

        // Same pattern as checkSameDay, keyed per hour; the first call in each new hour returns
        // false.
        String previousStamp = ShareData.getInstance().getString("key_same_hour");
        Long currTime2;
        if (previousStamp != null) {
            currTime2 = Long.valueOf(previousStamp);
        } else {
            currTime2 = 0L;
        }

        Date currDate = Calendar.getInstance().getTime();
        Date preDate = new Date(currTime2);

        ShareData.getInstance().saveString("key_same_hour", String.valueOf(currDate.getTime()));
        return TimeUtil.isSameHour(preDate, currDate);
    }

    /**
      * get current date by format
      *
      * <p>current date format is yyyy-MM-dd
      *
      * @return result depend on default return formatter
      */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {

        // No locale is given, so digits follow the default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(Calendar.getInstance().getTime());
    }

    /**
      * check given time is today time
      *
      * @param time given time in millis
      * @return result of the check
      */
    public static boolean isToday(String time) {

        if (StringUtil.isNullOrEmpty(time)) {
            return false;
        }

        // A non-numeric string throws NumberFormatException; only null or empty returns false.
        long timeLong = Long.parseLong(time);
        Date oldDate = new Date(timeLong);
        Date currDate = new Date(System.currentTimeMillis());

        return isSameDay(oldDate, currDate);
    }

    /**
     * format expired time to English,do not do UTC conversion
     * @param expiredTime expiredTime
     * @return formatExpireTime
     */
    public static String formatExpiredTimeNoConvert(String expiredTime) {

        String displayTime = "";
        Date date;
        // Maps month numbers 1 to 12 to English abbreviations, e.g. 20240315120000 gives "Mar 15,
        // 2024".
        int[] monthInt = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        String[] monthEn = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
        HashMap<Integer, String> monthHash = new HashMap<>();
        for (int i = 0; i < monthInt.length; i++) {
            monthHash.put(monthInt[i], monthEn[i]);
        }

        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            date = dateFormat.parse(expiredTime);

            String year = String.format("%tY", date);
            String month = String.format("%tm", date);
            String day = String.format("%td", date);

            displayTime = monthHash.get(Integer.parseInt(month)) + " " + day + ", " + year;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }

        return displayTime;
    }

    /**
     * format expired time to English
     * @param expiredTime expiredTime
     * @return formatExpireTime
     */
    public static String formatExpiredTime(String expiredTime) {

        String displayTime = "";
        Date date;
        int[] monthInt = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        String[] monthEn = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
        HashMap<Integer, String> monthHash = new HashMap<>();
        for (int i = 0; i < monthInt.length; i++) {
            monthHash.put(monthInt[i], monthEn[i]);
        }

        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            date = dateFormat.parse(expiredTime);
            // convert UTC time to current time
            date = TimeUtil.convertUTCTimeToCurrentTime(date);

            String year = String.format("%tY", date);
            String month = String.format("%tm", date);
            String day = String.format("%td", date);
            String hour = String.format("%tH", date);
            String minute = String.format("%tM", date);

            displayTime = monthHash.get(Integer.parseInt(month)) + " " + day + ", " + year + " " + hour + ":" + minute + " ";
        } catch (ParseException e) {
            Logger.e(TAG, e.toString());
        }

        return displayTime;
    }

    /**
     * format sleep remain time to hh:mm:ss format
     *
     * @param millisUntilFinished millisUntilFinished
     * @return formatted remain time
     */
    public static String formatSleepRemainTime(long millisUntilFinished) {

        // Splits the total into parts, e.g. 3,725,000 ms gives 1 h, 2 min, 5 s.
        long second = millisUntilFinished / 1000;
        long disHour = (long) (second / 3600);
        long disMin = (long) ((second - disHour * 3600) / 60);
        long disSec = second - disHour * 3600 - disMin * 60;
        // Only the time-of-day fields of today's date are replaced, so the date part is irrelevant
        // to the output.
        Date date = new Date();
        date.setHours((int) disHour);
        date.setMinutes((int) disMin);
        date.setSeconds((int) disSec);

        DateFormat df;
        // Hours are shown with the 12-hour "hh" pattern, so 12 h shows as 12 and 13 h as 01.
        // Values of 24 h or more roll into the next day and wrap.
        if(disHour <= 0)
            df = new SimpleDateFormat("mm:ss", Locale.getDefault());
        else
            df = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());

        return df.format(date);
    }

    /**
     * convert single duration time in millis to String
     *
     * @param durationMillis  duration in millis
     * @return time in string format
     */
    public static String convertDur2PlayTime(int durationMillis) {

        // Minutes are not capped at 59, e.g. 3,725,000 ms gives "62:05". The int parameter limits
        // the input to about 24.8 days.
        return String.format("%02d", durationMillis / 60000) + ":" + String.format("%02d", (durationMillis / 1000) % 60);
    }

    /**
     * convert request cost to time
     *
     * @param reqCost the request cost in millis
     * @return time spent in String format
     */
    public static String convert2RequestCost(long reqCost) {

        DecimalFormat df = new DecimalFormat("#.#");
        // Seconds with at most one decimal, e.g. 1,234 ms gives "1.2".
        double dSec = (double)reqCost / 1000;

        return df.format(dSec);
    }

    /**
     * calculate the remain day between current day and Expired time of subscribed package,
     *
     * @param expTime the expire time of subscribed package
     * @return true if more than 365 days remain; otherwise, false
     */
    public static boolean isMoreThanOneYear(String expTime) {

        SimpleDateFormat expDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        long dayCount=0;
        try {
            Date expireDate = expDateFormat.parse(expTime);
            Date today = new Date(System.currentTimeMillis());
            Calendar todayCalendar = Calendar.getInstance();//todayCalendar
            todayCalendar.setTime(today);
            Calendar expiredDayCalendar = Calendar.getInstance();//expiredDayCalendar
            expiredDayCalendar.setTime(expireDate);

            // Integer division truncates toward zero, so 365.9 days counts as 365 and the result
            // stays false.
            dayCount = ((expiredDayCalendar.getTimeInMillis() -todayCalendar.getTimeInMillis()) / (1000*3600*24));//convert ms to day
            Logger.d(TAG, "dayCount : "+ dayCount);
        } catch (ParseException e) {
            // On a parse failure dayCount stays 0 and the method returns false.
            e.printStackTrace();
        }

        if(dayCount > 365){
            return true;
        }else{
            return false ;
        }
    }

    /**
     * convert string with given format to specified new format
     *
     * @param date input date
     * @param oldPattern old pattern
     * @param newPattern target pattern
     * @return formatted date String
     */
    public static String convertStringTotargetFormat(String date, String oldPattern, String newPattern) {

        SimpleDateFormat sdf = new SimpleDateFormat(oldPattern);
        Date testDate = null;
        try {
            testDate = sdf.parse(date);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        SimpleDateFormat formatter = new SimpleDateFormat(newPattern);
        // If parsing failed, testDate is null here and format throws.
        String newFormat = formatter.format(testDate);

        return newFormat;
    }

    /**
     * get current time
     *
     * @return formatted time String format is yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {

        Date date = new Date(System.currentTimeMillis());
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateFormatted = formatter.format(date);
        return  dateFormatted;
    }

    public static int getDiffDays(String oldTime) {

        // Custom date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long difference;
        long hours = 0;
        long seconds = 0;
        long minutes = 0;
        long days = 0;
        try {
            Date d1 = dateFormat.parse(oldTime);
            Date myCurrentDate = new Date();

            // Whole days between oldTime and now, truncated toward zero; negative for a future
            // date.
            difference = myCurrentDate.getTime() - d1.getTime();
            seconds = difference / 1000;
            minutes = seconds / 60;
            hours = minutes / 60;
            days = hours / 24;
            if (d1.before(myCurrentDate)) {
                Logger.e("oldDate", "is previous date");
                Logger.e("Difference: ", " seconds: " + seconds + " minutes: " + minutes
                        + " hours: " + hours + " days: " + days);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Parse failure returns 0, the same as a same-day time.
        return (int)days;
    }

}
