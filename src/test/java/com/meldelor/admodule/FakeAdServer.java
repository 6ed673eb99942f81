/*
 * Runs a local HTTP server for the ad module under test. It logs every request and replies from
 * two replaceable JSON fields. start installs a dispatcher that records the path and body before
 * choosing the reply, takeBodies reads that log back, and idleUntil runs the Robolectric main
 * looper while polling a condition. Call start before the app's first request and shutdown after
 * the test, so the fixed port is free for the next one.
 */
package com.meldelor.admodule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the ad-control server on 127.0.0.1:18686 (string resource ad_server_url).
 * Answers api/config with configJson, api/risk with riskJson (both may be changed while it runs), {} otherwise.
 */
public class FakeAdServer {
    /**
     * Volatile because the server thread reads it while a test may replace it; a new value applies
     * from the next request on.
     */
    public volatile String configJson;
    public volatile String riskJson;
    private final MockWebServer server = new MockWebServer();
    // {path without the leading slash, body}
    private final List<String[]> requests = new CopyOnWriteArrayList<>();

    public static FakeAdServer start(String configJson, String riskJson) throws IOException {
        final FakeAdServer s = new FakeAdServer();
        s.configJson = configJson;
        s.riskJson = riskJson;
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Drops the leading slash, so "/api/config" becomes "api/config", the form matched
                // on the next lines and in takeBodies.
                String path = request.getPath().substring(1);
                // Recorded before the reply is chosen, so requests to unknown paths, answered with
                // {}, also appear in takeBodies.
                s.requests.add(new String[]{path, request.getBody().readUtf8()});
                String json = path.equals("api/config") ? s.configJson : path.equals("api/risk") ? s.riskJson : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(json);
            }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), 18686);
        return s;
    }

    /** Bodies received so far on path (e.g. "api/appLog"), oldest first; nothing is removed. */
    public List<String> takeBodies(String path) {
        List<String> bodies = new ArrayList<>();
        // Matches the path exactly; a path never requested gives an empty list.
        for (String[] r : requests) {
            if (r[0].equals(path)) bodies.add(r[1]);
        }
        return bodies;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Idles the main looper (where Retrofit answers) until cond holds or timeoutMs passes; returns cond. */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        // A wall-clock deadline, because replies arrive on a real server thread that looper idling
        // alone does not wait for.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // One last idle, so a result posted during the final sleep is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }
}
