/*
 * Date-string helpers built on SimpleDateFormat. One rewrites a Chinese year-month-day date as
 * yyyy-MM-dd; the other maps a dash-separated date to its Chinese weekday name through Calendar.
 */
package com.teldatec.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    /**
     * 将yyyy年MM月dd日格式日期转换为yyyy-MM-dd格式
     * @param date 原始日期字符串
     * @return 转换后的日期字符串
     */
    public static String convertDate(String date) throws Exception {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Throws ParseException when the text does not match. Single-digit months and days such as
        // 3月7日 still parse, because the fields are separated by 年 and 月.
        Date originalDate = originalFormat.parse(date);
        return newFormat.format(originalDate);
    }

    /**
     * 获取指定日期对应的星期（中文）
     * @param dateStr 格式：yyyy-M-d 或 yyyy-MM-dd
     * @return 返回星期中文，如：星期一
     */
    public static String getWeekDay(String dateStr) {
        try {
            // 兼容1-2位的日/月
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateStr));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Monday gives 2, index 1,
            // 星期一.
            return convertToChineseWeek(calendar.get(Calendar.DAY_OF_WEEK));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date format: " + dateStr);
        }
    }

    /**
     * 星期数字 -> 中文
     * @param dayOfWeek Calendar中的星期数字（1=周日, 2=周一, ... 7=周六）
     */
    private static String convertToChineseWeek(int dayOfWeek) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return weekDays[(dayOfWeek -1) % 7]; // 确保索引在0-6之间
    }
}
