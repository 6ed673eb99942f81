/*
 * Stand-in for the ad-control server behind com.meldelor.admodule.resp.api.RiskControlApi
 * (the real service can't be had). Plain fixed answers, no state:
 *   api/config   -> SzOutPrePrivacyConfig's own defaults with sdk true
 *   api/risk     -> SzOutRiskHitDeviceResult with no hit
 *   api/appLog, api/adLog, api/feedback -> {}
 * Prints each request's path and body.
 * Start: java stubs/adserver/AdServer.java 18686   (the app's setting ad_server_url points here)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdServer {

    static final String CONFIG = "{\"appList\":[],\"sdk\":true,\"audit\":false,\"indexList\":[],"
            + "\"singleSplash\":false,\"singleHotSplash\":false,\"reward\":0,\"interstitial\":2,\"time\":12,"
            + "\"upConf\":[],\"attrPolling\":false}";
    static final String RISK = "{\"riskIndex\":\"\",\"riskHit\":false,\"attribute\":\"0\"}";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18686;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/config", ex -> answer(ex, CONFIG));
        server.createContext("/api/risk", ex -> answer(ex, RISK));
        server.createContext("/api/appLog", ex -> answer(ex, "{}"));
        server.createContext("/api/adLog", ex -> answer(ex, "{}"));
        server.createContext("/api/feedback", ex -> answer(ex, "{}"));
        server.start();
        System.out.println("AdServer listening on 127.0.0.1:" + port);
    }

    static void answer(HttpExchange ex, String json) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + body);
        System.out.flush();
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
