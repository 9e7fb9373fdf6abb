// Stand-in for InMobi's OpenRTB bid server: a local HTTP server that bids on the requests it gets.
package com.inmobi.ortb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens on 127.0.0.1 at a free port ({@link #getUrl()} is where to post) and answers each
 * OpenRTB request with one native bid for its first impression: 0.5 USD over the impression's
 * floor, with a markup made from the request (the placement, the app, a video when the native
 * request asks for one). A negative placement id or a request without the SDK's token
 * (user.buyeruid) gets no bid (HTTP 204); a request it cannot read gets HTTP 400.
 */
public final class InMobiBidServer implements AutoCloseable {
    private final HttpServer server;
    private final AtomicInteger bids = new AtomicInteger();
    private volatile JSONObject lastRequest;

    private InMobiBidServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ortb", this::answer);
        server.start();
    }

    public static InMobiBidServer start() throws IOException {
        return new InMobiBidServer();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ortb";
    }

    /** The last bid request the server got. */
    public JSONObject getLastRequest() {
        return lastRequest;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 405;
        byte[] body = new byte[0];
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
            if ("POST".equals(exchange.getRequestMethod())) {
                JSONObject request = new JSONObject(data.toString("UTF-8"));
                lastRequest = request;
                JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
                String tagid = imp.getString("tagid");
                if (tagid.startsWith("-") || request.getJSONObject("user").optString("buyeruid").isEmpty()) {
                    status = 204;
                } else {
                    body = bid(request, imp, tagid).toString().getBytes(StandardCharsets.UTF_8);
                    status = 200;
                }
            }
        } catch (Exception e) {
            status = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject bid(JSONObject request, JSONObject imp, String tagid) throws Exception {
        String creative = "ortb-" + tagid + "-" + bids.incrementAndGet();
        JSONObject app = request.optJSONObject("app");
        String bundle = app == null ? "" : app.optString("bundle");
        JSONObject nativeImp = imp.optJSONObject("native");
        boolean video = nativeImp != null && nativeImp.optString("request").contains("\"video\"");
        JSONObject markup = new JSONObject()
                .put("crid", creative)
                .put("title", "InMobi native ad " + tagid)
                .put("description", "An ad for the users of " + bundle)
                .put("cta", "Install")
                .put("icon", "http://127.0.0.1:" + server.getAddress().getPort() + "/icon/" + creative + ".png")
                .put("landing", "market://details?id=com.inmobi.advertiser")
                .put("video", video)
                .put("media", new JSONObject().put("w", 1200).put("h", 627))
                .put("custom", new JSONObject().put("rating", "4.5").put("price", "Free")
                        .put("package_name", "com.inmobi.advertiser"));
        JSONObject bid = new JSONObject()
                .put("id", creative)
                .put("impid", imp.getString("id"))
                .put("price", imp.optDouble("bidfloor", 0.0) + 0.5)
                .put("adm", markup.toString())
                .put("crid", creative);
        return new JSONObject()
                .put("id", request.getString("id"))
                .put("cur", "USD")
                .put("seatbid", new JSONArray().put(new JSONObject().put("seat", "InMobi")
                        .put("bid", new JSONArray().put(bid))));
    }
}
