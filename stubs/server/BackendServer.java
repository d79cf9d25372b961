// Stand-in: replaces the app's backend HTTP server (the API that remote/api/ApiService calls),
// bound to 127.0.0.1 for standalone runs and for tests in the same JVM.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * HTTP front of the backend replacement. API answers are HTTP 200 with the envelope
 * {@code {"status_code", "status_msg", "data"}}; an unknown path is 404 with the same envelope.
 * It also serves {@code GET /} (a web page), {@code /static/coin/<NAME>.png} and
 * {@code /download/app.apk}. State and rules live in {@link #backend}, which tests read and
 * change directly.
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One API endpoint: form and query parameters, and the X-Token header (may be null). */
    private interface Endpoint {
        Object call(Map<String, String> params, String token) throws Backend.ApiError;
    }

    public final Backend backend = new Backend();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        Backend b = backend;
        routes.put("POST /v1/app/configs", (p, t) -> b.configs());
        routes.put("GET /v1/app/version", (p, t) -> b.version());
        routes.put("GET /v1/user/phone/check", (p, t) -> b.phoneCheck(p));
        routes.put("GET /v1/sms/common", (p, t) -> b.smsSend(p));
        routes.put("GET /v1/sms/check", (p, t) -> b.smsCheck(p));
        routes.put("POST /v1/user/register", (p, t) -> b.register(p));
        routes.put("POST /v1/user/login/phone", (p, t) -> b.login(p));
        routes.put("GET /v1/user", (p, t) -> b.userInfo(t));
        routes.put("POST /v1/wallet/country/currencies", (p, t) -> b.fiatCurrencies());
        routes.put("POST /v1/wallet/virtual/currencies", (p, t) -> b.coinCurrencies());
        routes.put("POST /v1/wallet/setAmountToDigital", (p, t) -> b.convert(p));
        routes.put("POST /v1/wallet/register", (p, t) -> b.walletRegister());
        routes.put("POST /v1/user/wallet/bind", (p, t) -> b.walletBind(t, p));
        routes.put("POST /v1/user/jpush/registrationId", (p, t) -> b.registrationId(t, p));
        routes.put("POST /v1/wallet/order/create", (p, t) -> b.orderCreate(t, p));
        routes.put("GET /v1/wallet/gather/qrcode", (p, t) -> b.gatherQrcode(t));
        routes.put("POST /v1/store/password", (p, t) -> b.storePassword(p));
    }

    /** Binds 127.0.0.1 on the port (0 = any free port) and starts serving; returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        // A delayed answer holds only its own call.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        backend.setBaseUrl(baseUrl());
        return port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public synchronized int port() {
        return http.getAddress().getPort();
    }

    /** The URL to give the app as its API base URL, e.g. http://127.0.0.1:8080/. */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Starts a server on the port in args[0] (default 0 = any free port). */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend server listening on port " + server.port());
        System.out.println("Base URL: " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = routes.get(method + " " + path);
            if (endpoint == null) {
                serveFile(exchange, method, path);
                return;
            }
            Map<String, String> params = new HashMap<>();
            try {
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            } catch (IllegalArgumentException e) {
                sendJson(exchange, 200, 1, "badly encoded parameters", null);
                return;
            }
            long delay = backend.takeDelay(method + " " + path);
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (backend.takeFailure(method + " " + path)) {
                sendJson(exchange, 200, 503, "service unavailable", null);
                return;
            }
            try {
                Object data = endpoint.call(params, exchange.getRequestHeaders().getFirst("X-Token"));
                sendJson(exchange, 200, 0, "ok", data);
            } catch (Backend.ApiError e) {
                sendJson(exchange, 200, e.code, e.getMessage(), null);
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, 500, "server error: " + e, null);
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String method, String path) throws IOException {
        String coin = path.startsWith("/static/coin/") && path.endsWith(".png")
                ? path.substring("/static/coin/".length(), path.length() - 4) : null;
        if (!"GET".equals(method)) {
            sendJson(exchange, 404, 404, "unknown path " + method + " " + path, null);
        } else if ("/".equals(path)) {
            send(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>BizPay</title></head><body><h1>BizPay</h1><p>Backend replacement at "
                    + baseUrl() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (coin != null && backend.hasCoin(coin)) {
            send(exchange, 200, "image/png", icon(coin));
        } else if ("/download/app.apk".equals(path)) {
            send(exchange, 200, "application/vnd.android.package-archive", backend.apk());
        } else {
            sendJson(exchange, 404, 404, "unknown path " + method + " " + path, null);
        }
    }

    /** A 32 x 32 PNG in a colour taken from the coin's name. */
    private static byte[] icon(String coin) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, coin.hashCode() & 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Adds the URL-encoded UTF-8 pairs of a query string or form body to the map. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange exchange, int http, int code, String msg, Object data) throws IOException {
        String json = GSON.toJson(Backend.map("status_code", code, "status_msg", msg, "data", data));
        send(exchange, http, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int http, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(http, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
