// Stand-in for the AppLog SDK's com.bytedance.applog.InitConfig (analytics service, not served by any registry):
// the settings AppLog.init starts with.
package com.bytedance.applog;

/**
 * The setters only store values; only aid, channel and the log flag can be read back, and nothing
 * here acts on them.
 */
public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean logEnable;
    private boolean autoStart;
    private boolean autoTrackEnabled = true;
    private boolean deferredALink;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void enableDeferredALink() {
        this.deferredALink = true;
    }

    String getAid() {
        return aid;
    }

    String getChannel() {
        return channel;
    }

    boolean isLogEnable() {
        return logEnable;
    }
}
