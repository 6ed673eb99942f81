// Stand-in for the AppLog SDK's com.bytedance.applog.IOaidObserver (analytics service, not served by any registry):
// hears the device's OAID.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
