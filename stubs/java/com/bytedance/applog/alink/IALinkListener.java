// Stand-in for the AppLog SDK's com.bytedance.applog.alink.IALinkListener (analytics service, not served by any
// registry): hears deep-link and attribution data.
package com.bytedance.applog.alink;

import java.util.Map;

public interface IALinkListener {
    void onALinkData(Map<String, String> additionalParams, Exception exception);

    void onAttributionData(Map<String, String> params, Exception exception);

    void onAttributionFailedCallback(Exception exception);
}
