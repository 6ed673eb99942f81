package com.meldelor.admodule.control.event;

/**
 * 应用日志事件名
 */
public class SzTrackEvents {
    public static final String user_bluetooth_open = "user_bluetooth_open";
    public static final String user_bluetooth_close = "user_bluetooth_close";
    public static final String user_start_record = "user_start_record";
    public static final String user_stop_record = "user_stop_record";
    public static final String gm_init_success = "gm_init_success";
    public static final String splash1_show = "splash1_show";
    public static final String splash2_show = "splash2_show";
    public static final String enter_home_page = "enter_home_page";
    public static final String agree_privacy = "agree_privacy";
}
