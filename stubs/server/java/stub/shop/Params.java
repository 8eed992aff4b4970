package stub.shop;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of one request: the query string and a form-encoded body, merged.
 * An empty value counts as absent, as the app leaves unset keys out or sends "".
 * Malformed or missing required values throw IllegalArgumentException.
 */
final class Params {
    private final Map<String, String> values = new HashMap<>();

    static Params of(HttpExchange ex) throws IOException {
        Params p = new Params();
        p.parse(ex.getRequestURI().getRawQuery());
        p.parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        return p;
    }

    private void parse(String encoded) throws IOException {
        if (encoded == null) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The value, or null when absent or empty. */
    String get(String key) {
        String v = values.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    boolean has(String key) {
        return get(key) != null;
    }

    int integer(String key, int fallback) {
        return has(key) ? Integer.parseInt(get(key).trim()) : fallback;
    }

    int integer(String key) {
        if (!has(key)) throw new IllegalArgumentException("missing " + key);
        return integer(key, 0);
    }

    double number(String key) {
        return Double.parseDouble(get(key).trim());
    }

    /** A comma-joined list; empty when absent. */
    List<String> csv(String key) {
        List<String> list = new ArrayList<>();
        if (has(key)) for (String s : get(key).split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }
}
