// Stand-in for the bytedance ad SDK's com.bytedance.sdk.openadsdk.CSJAdError (ad service, not served by any
// registry): a load error's code and message.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
