/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative Chinese label from its age in whole
 * seconds, and falls back to the date part once 30 days have passed.
 */
package cn.rongcloud.schooltree.unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把时间显示成距现在多久（刚刚、N分钟前、N小时前、N天前），一个月以上显示日期
 */
public class FormatCurrentData {

    public static String getTimeRange(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            // Unparseable text comes back unchanged.
            return time;
        }
        // Integer division truncates, so 7199 seconds gives "1小时前". A future time gives negative
        // seconds and therefore "刚刚".
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30L * 86400) {
            return seconds / 86400 + "天前";
        }
        return time.substring(0, 10);
    }
}
