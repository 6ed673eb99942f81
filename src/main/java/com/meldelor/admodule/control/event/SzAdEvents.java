package com.meldelor.admodule.control.event;

/**
 * 广告日志事件名
 */
public class SzAdEvents {
    public static final String show_int_1 = "show_int_1";
    public static final String show_int_2 = "show_int_2";
    public static final String show_int_3 = "show_int_3";
    public static final String show_reward = "show_reward";
    public static final String show_native = "show_native";
    public static final String show_splash_1 = "show_splash_1";
    public static final String show_splash_2 = "show_splash_2";
}
