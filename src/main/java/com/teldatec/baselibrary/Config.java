/*
 * Holds app-wide static values: date and time strings captured once when the class is initialized,
 * and mutable screen and layout dimensions that any code can read or overwrite.
 */
package com.teldatec.baselibrary;

import android.icu.util.Calendar;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Config {
    /**
     * Both strings are computed once at class initialization, so they keep that moment's value
     * until someone reassigns them.
     */
    public static String DATE = getCurrentDate();
    public static String TIME = getCurrentTime();
    public static String getCurrentDate(){
        // android.icu.util.Calendar is available only from API 24; on older devices the method
        // returns an empty string instead.
        if(Build.VERSION.SDK_INT>=24){ 
            // 创建Calendar对象 
            Calendar calendar = Calendar.getInstance();  
            // 通过Calendar获取当前时间  
            Date date = calendar.getTime();  
            // 创建日期格式化对象  
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());  
            // 格式化并输出时间  
            String formattedDate = dateFormat.format(date);
            return formattedDate;
        }else{
            return "";
        }
    }
    
    public static String getCurrentTime(){
        if(Build.VERSION.SDK_INT>=24){ 
            // 创建Calendar对象 
            Calendar calendar = Calendar.getInstance();  
            // 通过Calendar获取当前时间  
            Date date = calendar.getTime();  
            // 创建日期格式化对象  
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());  
            // 格式化并输出时间  
            String formattedDate = dateFormat.format(date);
            return formattedDate;
        }else{
            return "";
        }
    }

    /**
     * Public mutable defaults: 1080 by 1920. The offsets and sizes below stay 0 until some code
     * assigns them.
     */
    public static int WIDTH = 1080;
    public static int HEIGHT = 1920;
    public static float TOP = 0f;
    public static float LEFT = 0f;
    public static float VIDEO_HEIGHT = 0f;
    public static float VIDEO_WIDTH = 0f;
    public static float BARHEIGHT = 0f;

}
