// Stand-in for the app's own backend (the server behind APIService): answers every call from seed.json
// and from what earlier calls wrote. Routes are in Api.java, the data in Store.java.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves every HTTP request on a loopback port chosen by the system, parsing each one into a Req
 * whose query, form, multipart and JSON-object fields share one map, and whose uploaded files are
 * kept apart by part name. Api.handle runs while holding the store lock, so calls are answered one
 * at a time, and smsCode reads codes under the same lock. A Text result supplies its own content
 * type, a byte array is sent as octet-stream, a null result gives 204 with no body, and any other
 * object becomes JSON. A Fail sets its status and a JSON error body, and any other exception gives
 * 500.
 */
public class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    final Store store = Store.load();
    final Api api = new Api(this);

    private Backend(HttpServer server) {
        this.server = server;
    }

    /** Binds 127.0.0.1 on a free port with a fresh copy of the seed data. */
    public static Backend start() {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            Backend b = new Backend(s);
            s.createContext("/", b::serve);
            s.start();
            return b;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    String base() {
        return "http://" + address() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start().address());
    }

    /** The code last sent to a phone number, as the text message would carry it. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    static class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A plain (non-JSON) answer. */
    static class Text {
        final String type, body;

        Text(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A request: query, form, multipart and JSON-object fields in one map; files by part name. */
    static class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final HttpExchange ex;
        JsonElement json;

        Req(HttpExchange ex) throws java.io.IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0 && (body[0] == '{' || body[0] == '[')) {
                json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> f : json.getAsJsonObject().entrySet()) {
                        p.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                    }
                }
            }
        }

        private void form(String q) throws java.io.UnsupportedEncodingException {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary.replace("\"", ""))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String h = part.substring(0, head);
                int n = h.indexOf("name=\"");
                if (n < 0) continue;
                String name = h.substring(n + 6, h.indexOf('"', n + 6));
                byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (h.contains("filename=")) files.put(name, value);
                else p.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        Object res;
        try {
            Req r = new Req(ex);
            synchronized (store) {
                res = api.handle(r);
            }
            if (res instanceof Text) {
                type = ((Text) res).type;
                res = ((Text) res).body;
            } else if (res instanceof byte[]) {
                type = "application/octet-stream";
            } else if (res != null) {
                res = GSON.toJson(res);
            }
        } catch (Fail f) {
            status = f.status;
            res = GSON.toJson(error(f.code, f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            res = GSON.toJson(error(500, String.valueOf(e)));
        }
        byte[] out = res == null ? null : res instanceof byte[] ? (byte[]) res : ((String) res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 204 : status, out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("localized_message", message);
        return o;
    }
}
