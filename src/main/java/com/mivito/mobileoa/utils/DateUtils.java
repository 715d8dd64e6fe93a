/*
 * Formats, parses and shifts dates for display, each time building a SimpleDateFormat from the
 * pattern the caller passes. Several methods change the Calendar they are given in place, zeroing
 * hour, minute and second before formatting or stepping a day, so a caller that reuses that
 * Calendar sees it moved. getTimeElapse and getFriend turn a time into a relative Chinese label,
 * and getFriend also shows or hides a view.
 */
package com.mivito.mobileoa.utils;

import android.view.View;
import android.widget.ImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Fixed spans in seconds used by getTimeElapse. A month counts as 30 days and a year as 360.
     */
    private final static int seconds_of_1minute = 60;
    private final static int seconds_of_30minutes = 30 * 60;
    private final static int seconds_of_1hour = 60 * 60;
    private final static int seconds_of_1day = 24 * 60 * 60;
    private final static int seconds_of_15days = seconds_of_1day * 15;
    private final static int seconds_of_30days = seconds_of_1day * 30;
    private final static int seconds_of_6months = seconds_of_30days * 6;
    private final static int seconds_of_1year = seconds_of_30days * 12;

    public static String getStartNowDate(Calendar nowDate, String formate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        // This changes the caller's Calendar. Milliseconds keep their old value.
        nowDate.set(Calendar.HOUR_OF_DAY, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        return sdf.format(nowDate.getTime());
    }

    public static String getStartTomorrowDate(Calendar nowDate, String formate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        nowDate.set(Calendar.HOUR_OF_DAY, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        // Adds a flat 86,400,000 ms to today's midnight instead of a calendar day. The caller's
        // Calendar is left at today's midnight.
        return sdf.format(new Date(nowDate.getTime().getTime() + 24 * 60 * 60 * 1000));
    }

    /**
     * 减一个月
     */
    public static String removeOneMonth(String dateStr, String formate) {
        String dst = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formate);
            Calendar calendar = Calendar.getInstance();
            // A string that does not match formate throws ParseException, which is caught below,
            // so the method returns null.
            calendar.setTime(sdf.parse(dateStr));
            // Calendar.add keeps the day of month where it can and clamps it otherwise: day 31
            // moved into a 30-day month becomes day 30.
            calendar.add(Calendar.MONTH, -1);
            dst = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dst;
    }

    public static String addOneMonth(String dateStr, String formate) {
        String dst = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(dateStr));
            // Mirrors removeOneMonth: null on a parse failure, and the day is clamped to the
            // target month's length.
            calendar.add(Calendar.MONTH, 1);
            dst = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dst;
    }

    /**
     * 减一天
     */
    public static void removeOneDay(Calendar nowDate) {
        // Changes the argument in place: it truncates to midnight first and then steps back one
        // day, giving the start of the previous day to the second.
        nowDate.set(Calendar.HOUR_OF_DAY, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        nowDate.add(Calendar.DAY_OF_YEAR, -1);
    }

    /**
     * 加一天
     */
    public static void addOneDay(Calendar nowDate) {
        // Same truncation as removeOneDay, then one day forward.
        nowDate.set(Calendar.HOUR_OF_DAY, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        nowDate.add(Calendar.DAY_OF_YEAR, 1);
    }

    public static String getStringDate(Calendar nowDate, String formate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        return sdf.format(new Date(nowDate.getTime().getTime()));
    }

    public static String getTimeElapse(long createTime) {
        // Both times are cut to whole seconds, and createTime is in milliseconds. A createTime in
        // the future gives a negative difference, so the result is 刚刚.
        long nowTime = new Date().getTime() / 1000;
        long oldTime = createTime / 1000;
        long timeSub = nowTime - oldTime;
        // Spans are checked from shortest up, with integer division. 2700 s is past 30 minutes but
        // under an hour, so it gives 半小时前. 864000 s gives 864000/86400 = 10, so 10天前.
        return timeSub < seconds_of_1minute ? "刚刚" :
                timeSub < seconds_of_30minutes ? timeSub / seconds_of_1minute + "分钟前" :
                        timeSub < seconds_of_1hour ? "半小时前" :
                                timeSub < seconds_of_1day ? timeSub / seconds_of_1hour + "小时前" :
                                        timeSub < seconds_of_15days ? timeSub / seconds_of_1day + "天前" :
                                                timeSub < seconds_of_30days ? "半个月前" :
                                                        timeSub < seconds_of_6months ? timeSub / (seconds_of_30days) + "月前" :
                                                                timeSub < seconds_of_1year ? "半年前" :
                                                                        timeSub >= seconds_of_1year ? timeSub / seconds_of_1year + "年前" :
                                                                                "";
    }

    public static Date parseDate(String dateString, String formateString) {
        // Null in gives null out. A ParseException is printed and also yields null.
        if (dateString == null)
            return null;
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(formateString, Locale.CHINA);
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDate(Date date, String formateString) {
        // A null date formats as an empty string, not null.
        if (date == null)
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat(formateString, Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatSdfToSdf2(String time, String sdf1, String sdf2) {
        SimpleDateFormat sdf22 = new SimpleDateFormat(sdf1, Locale.CHINA);
        Date date = null;
        try {
            date = sdf22.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf3 = new SimpleDateFormat(sdf2, Locale.CHINA);
        return sdf3.format(date);
    }

    public static String getFriendlyDate(int minutes) {
        if (minutes < 60) {
            // Integer division splits the minutes: 125 gives 2小时5分钟, and 60 gives 1小时0分钟.
            return minutes + "分钟";
        } else {
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
    }


    /**
     * 获取条目时间规则
     */
    public static String getFriend(Date date, String formate, ImageView tvToday) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        //当前时间
        Calendar nowTime = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String time = "";
        // Day labels are chosen only when year and month both match today. A date on the last day
        // of the previous month therefore gets the formatted form, not 昨天.
        if (calendar.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.MONTH) == nowTime.get(Calendar.MONTH)) {
                // The day-of-month difference from -2 to 2 maps to 前天, 昨天, 今天, 明天 and 后天. The view
                // is hidden only for 今天.
                switch (calendar.get(Calendar.DAY_OF_MONTH) - nowTime.get(Calendar.DAY_OF_MONTH)) {
                    case -2:
                        time = "前天";
                        tvToday.setVisibility(View.VISIBLE);
                        break;
                    case -1:
                        time = "昨天";
                        tvToday.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        time = "今天";
                        tvToday.setVisibility(View.GONE);
                        break;
                    case 1:
                        time = "明天";
                        tvToday.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        time = "后天";
                        tvToday.setVisibility(View.VISIBLE);
                        break;
                    default:
                        time = sdf.format(date);
                        tvToday.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                time = sdf.format(date);
                tvToday.setVisibility(View.VISIBLE);
            }
        } else {
            time = sdf.format(date);
            tvToday.setVisibility(View.VISIBLE);
        }

        return time;
    }
}
