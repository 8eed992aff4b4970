package stub.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the shimacolle app talks to: the shop's REST server (https://stg.shop-app.example:
 * /customerorder/api/1/*, /init.json, /barcode/{jan13}, /maintenance.html), the image host
 * (https://stg-img.shop-app.example: images.json and *.jpg) and the notice host
 * (https://www.fashion-store.example/app/lib/update/app_updt.json). One HTTPS server on 127.0.0.1 serves all three,
 * told apart by the Host header; the catalogue comes from /shop-data.json on the classpath.
 *
 * <p>System properties: shop.port (default 443), shop.keystore (PKCS12, default target/stub-tls/server.p12),
 * shop.keystore.password (default changeit). Run in-process with {@link #start()} / {@link #stop()}, or on its own
 * with {@link #main}. Test hooks are the public setters below, also reachable over HTTP on the REST host:
 * /stub/maintenance?on=true|false, /stub/versions?latest=&oldest=, /stub/order?encodedOrderNo=&status=, /stub/tokens.
 */
public final class ShopServer {
    private static final String API = "/customerorder/api/1/";
    private static final String NOTICE_HOST = "www.fashion-store.example";
    private static final String NOTICE_PATH = "/app/lib/update/app_updt.json";
    private static final Pattern VERSION = Pattern.compile("\\d+\\.\\d+\\.\\d+");
    private static final Pattern IMAGES_JSON = Pattern.compile("/([^/]+)/([^/]+)/images\\.json");
    private static final Pattern BARCODE = Pattern.compile("/barcode/(\\d{13})");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Shop shop = new Shop();
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile boolean maintenance;
    private volatile String latestVersion = "1.1.1";
    private volatile String oldestVersion = "1.1.1";

    private ShopServer(int port) throws IOException, GeneralSecurityException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on the port of shop.port (default 443). */
    public static ShopServer start() throws IOException, GeneralSecurityException {
        return start(Integer.getInteger("shop.port", 443));
    }

    /** Starts on the given port; 0 picks a free one (see {@link #getPort()}). */
    public static ShopServer start(int port) throws IOException, GeneralSecurityException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start();
        System.out.println("shop stand-in listening on https://127.0.0.1:" + s.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** On: every /customerorder/api/1/* call answers HTTP 503 and init.json reports maintenance. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** The versions init.json reports (form x.y.z); the app itself is 1.1.1. */
    public void setAppVersions(String latest, String oldest) {
        if (!VERSION.matcher(latest).matches() || !VERSION.matcher(oldest).matches()) {
            throw new IllegalArgumentException("versions must be x.y.z: " + latest + ", " + oldest);
        }
        latestVersion = latest;
        oldestVersion = oldest;
    }

    /** Moves an order (and its open lines) to a status, e.g. "02" arrived at the store or "03" picked up. */
    public void setOrderStatus(String encodedOrderNo, String status) {
        shop.setOrderStatus(encodedOrderNo, status);
    }

    /** The device tokens registered through /push/registration, oldest first. */
    public List<String> getDeviceTokens() {
        return shop.deviceTokens();
    }

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("shop.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("shop.keystore", "target/stub-tls/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        // named provider: under Robolectric, Conscrypt comes first
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Params p = Params.of(ex);
            if (host.endsWith("img.shop-app.example")) image(ex, path);
            else if (host.equals(NOTICE_HOST)) {
                if (path.equals(NOTICE_PATH)) json(ex, 200, shop.notices());
                else text(ex, 404, "text/plain", "not found");
            } else if (path.startsWith(API)) api(ex, path.substring(API.length()), p);
            else if (path.startsWith("/stub/")) control(ex, path, p);
            else site(ex, path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            text(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String op, Params p) throws IOException {
        if (maintenance) {
            text(ex, 503, "text/plain", "maintenance");
            return;
        }
        String customer = p.has("deviceToken") ? p.get("deviceToken") : "";
        JsonObject res;
        try {
            switch (op.replaceFirst("/$", "")) {
                case "itemlist": res = shop.itemList(p); break;
                case "item": res = shop.item(p); break;
                case "cart": res = shop.cart(customer, p); break;
                case "cart/add": res = shop.cartAdd(customer, p); break;
                case "cart/update": res = shop.cartUpdate(customer, p); break;
                case "orderlist": res = shop.orderList(customer, p); break;
                case "order/process": res = shop.orderProcess(customer, p); break;
                case "order/cancel": res = shop.orderCancel(customer, p); break;
                case "store": res = shop.stores(p); break;
                case "push/registration": res = shop.register(p); break;
                default: text(ex, 404, "text/plain", "not found"); return;
            }
        } catch (IllegalArgumentException e) { // missing or malformed parameter
            res = Shop.error("unexpected.problem");
        }
        json(ex, 200, res);
    }

    /** The REST host's non-API files. */
    private void site(HttpExchange ex, String path) throws IOException {
        Matcher barcode = BARCODE.matcher(path);
        if (path.equals("/init.json")) {
            JsonObject version = new JsonObject();
            version.addProperty("latest", latestVersion);
            version.addProperty("oldest", oldestVersion);
            version.addProperty("url", shop.storeUrl());
            JsonObject res = new JsonObject();
            res.addProperty("maintenance", maintenance);
            res.add("appVersion", version);
            json(ex, 200, res);
        } else if (path.equals("/maintenance.html")) {
            html(ex, "メンテナンス中", "<p>ただいまメンテナンス中です。しばらくしてから再度お試しください。</p>");
        } else if (barcode.matches()) {
            html(ex, "バーコード", "<p style=\"font:bold 2em monospace;letter-spacing:.2em;text-align:center\">"
                    + barcode.group(1) + "</p>");
        } else {
            text(ex, 404, "text/plain", "not found");
        }
    }

    /** The image host: images.json per goods group, and a generated picture for any *.jpg. */
    private void image(HttpExchange ex, String path) throws IOException {
        Matcher m = IMAGES_JSON.matcher(path);
        JsonObject images = m.matches() ? shop.images(m.group(1), m.group(2)) : null;
        if (images != null) {
            json(ex, 200, images);
        } else if (path.endsWith(".jpg")) {
            BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
            g.fillRect(0, 0, 300, 400);
            g.setColor(Color.WHITE);
            g.fillRect(75, 100, 150, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            send(ex, 200, "image/jpeg", out.toByteArray());
        } else {
            text(ex, 404, "text/plain", "not found");
        }
    }

    /** The test hooks over HTTP. */
    private void control(HttpExchange ex, String path, Params p) throws IOException {
        try {
            switch (path) {
                case "/stub/maintenance": setMaintenance(Boolean.parseBoolean(p.get("on"))); break;
                case "/stub/versions": setAppVersions(p.get("latest"), p.get("oldest")); break;
                case "/stub/order": setOrderStatus(p.get("encodedOrderNo"), p.get("status")); break;
                case "/stub/tokens":
                    JsonObject res = Shop.status("success");
                    res.add("deviceTokens", gson.toJsonTree(getDeviceTokens()));
                    json(ex, 200, res);
                    return;
                default: text(ex, 404, "text/plain", "not found"); return;
            }
            json(ex, 200, Shop.status("success"));
        } catch (IllegalArgumentException | NullPointerException e) {
            json(ex, 400, Shop.error(String.valueOf(e.getMessage())));
        }
    }

    private void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        text(ex, code, "application/json", gson.toJson(body));
    }

    private void html(HttpExchange ex, String title, String body) throws IOException {
        text(ex, 200, "text/html", "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
                + body + "</body></html>");
    }

    private void text(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
