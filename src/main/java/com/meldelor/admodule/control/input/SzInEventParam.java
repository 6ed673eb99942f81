/*
 * Event record carrying a name, a log type, a payload string and the creation time in epoch
 * milliseconds, which each constructor sets.
 */
package com.meldelor.admodule.control.input;

import com.google.gson.Gson;

public class SzInEventParam {
    public String eventName;
    public String logType = "0";
    public long time;
    public String data = "{}";

    /**
     * A non-null object is serialized to JSON with Gson; null becomes an empty string rather than
     * the "{}" field default.
     */
    public SzInEventParam(String eventName, String logType, Object data) {
        Gson gson = new Gson();
        this.eventName = eventName;
        this.logType = logType;
        if (data != null) {
            this.data = gson.toJson(data);
        } else {
            this.data = "";
        }
        time = System.currentTimeMillis();
    }

    /**
     * Name-only events get logType "0" and an empty payload.
     */
    public SzInEventParam(String eventName) {
        this.eventName = eventName;
        this.logType = "0";
        this.data = "";
        time = System.currentTimeMillis();
    }

    /**
     * A String argument binds to this overload, so JSON text is stored as given instead of being
     * Gson-encoded as a quoted string; null stays null.
     */
    public SzInEventParam(String eventName, String logType, String data) {
        this.eventName = eventName;
        this.logType = logType;
        this.data = data;
        time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "SzInEventParam{" +
                "eventName='" + eventName + '\'' +
                ", logType='" + logType + '\'' +
                ", time=" + time +
                ", data='" + data + '\'' +
                '}';
    }
}
