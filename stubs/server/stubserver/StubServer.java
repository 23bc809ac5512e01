// Stand-in for the app's HTTP backend, which can't be had: a small working replacement on the JDK's
// HttpServer and Gson. State lives in memory, seeded from seed.json beside this file; each handler
// computes its answer from that state and the request. Replies are {"code":"0","data":...} on
// success and {"code":"<n>","message":"..."} otherwise, the shape the app's beans read.
package stubserver;

import com.garlavio.p2p.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** A request handler: returns the reply object (turned into JSON) for the request's parameters. */
    public interface Handler {
        Object handle(Map<String, String> params);
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    /** Handlers of the paths served as they are (pages, pictures), by path prefix. */
    private final Map<String, HttpHandler> rawRoutes = new ConcurrentHashMap<>();
    /** Seed data: advertising slots by pageCode then adCode, and the app configuration. */
    public JsonObject seed;
    /** The parameters of the last request to each path, as the app sent them. */
    public final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    /** Push aliases bound to devices: deviceNo -> alias. */
    public final Map<String, String> aliases = new ConcurrentHashMap<>();

    // ---- State shared by the features (seeded from the "users" and "products" lists) ----
    /** Accounts by mobile; each has at least mobile, password, userId, nickname. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Logged-in sessions: ut -> mobile. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The catalogue by mpId; each has at least mpId, name, price, picUrl, categoryId, brandId, stock. */
    public final Map<String, JsonObject> products = new ConcurrentHashMap<>();
    /** Per user (mobile): cart rows {mpId, num, checked}. */
    public final Map<String, JsonArray> carts = new ConcurrentHashMap<>();
    /** Per user (mobile): receiving addresses. */
    public final Map<String, JsonArray> addresses = new ConcurrentHashMap<>();
    /** Per user (mobile): orders, newest first. */
    public final Map<String, JsonArray> orders = new ConcurrentHashMap<>();

    public StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        load();
    }

    /** Back to the seeded state: every account, cart, order… as seed.json gives them, no sessions. */
    public synchronized void reset() throws IOException {
        routes.clear();
        lastParams.clear();
        aliases.clear();
        users.clear();
        sessions.clear();
        products.clear();
        carts.clear();
        addresses.clear();
        orders.clear();
        load();
    }

    private void load() throws IOException {
        seed = readJson("/seed.json").getAsJsonObject();
        for (JsonElement user : array("users")) {
            users.put(user.getAsJsonObject().get("mobile").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement product : array("products")) {
            products.put(product.getAsJsonObject().get("mpId").getAsString(), product.getAsJsonObject());
        }
        route(Constants.AD_LIST_NEW, p -> ok(ads(p.get("pageCode"), p.get("adCode"))));
        route(Constants.AD_LIST_CHANGE, p -> {
            JsonObject query = new JsonParser().parse(p.get("data")).getAsJsonObject();
            return ok(ads(query.get("pageCode").getAsString(), query.get("adCode").getAsString()));
        });
        route(Constants.INIT_CONFIG, p -> ok(seed.get("config")));
        route(Constants.GET_SYSTEM_TIME, p -> {
            Map<String, Object> data = new HashMap<>();
            data.put("timestamp", System.currentTimeMillis());
            return ok(data);
        });
        route(Constants.AREA_LIST, p -> {
            JsonArray children = new JsonArray();
            String parent = p.containsKey("parentCode") ? p.get("parentCode") : "";
            for (JsonElement area : seed.getAsJsonArray("areas")) {
                if (area.getAsJsonObject().get("parentCode").getAsString().equals(parent)) {
                    children.add(area);
                }
            }
            return ok(children);
        });
        route(Constants.BUNDLE_ALIAS, p -> {
            String device = p.get("deviceNo");
            if (device == null || device.isEmpty()) {
                return fail("1", "deviceNo 不能为空");
            }
            String ut = p.get("ut");
            String alias = ut == null || ut.isEmpty() ? device : Integer.toHexString((ut + device).hashCode());
            aliases.put(device, alias);
            return ok(alias);
        });
        new AccountRoutes(this);
        new ShoppingRoutes(this);
        new OrdersRoutes(this);
        new HomeRoutes(this);
        new MyRoutes(this);
        new ProfitRoutes(this);
        new LiveRoutes(this);
        new ImRoutes(this);
    }

    /** The logged-in account for a ut, or null. */
    public JsonObject user(String ut) {
        String mobile = ut == null ? null : sessions.get(ut);
        return mobile == null ? null : users.get(mobile);
    }

    /** Opens a session for the account and returns its ut. */
    public String login(JsonObject user) {
        String ut = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ut, user.get("mobile").getAsString());
        return ut;
    }

    /** A reply for a call that needs a logged-in user: code "99", as the app reads it. */
    public static Map<String, Object> needLogin() {
        return fail("99", "请先登录");
    }

    /** A top-level list of the seed data, empty when absent. */
    public JsonArray array(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private static JsonElement readJson(String resource) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
            return in == null ? null : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** Starts on a free loopback port; returns the base URL, e.g. http://127.0.0.1:41234 */
    public String start() {
        http.start();
        return baseUrl();
    }

    /** The base URL; the port is bound when the server is made, before start(). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Serves every path under prefix with a handler of its own (pages, pictures: not JSON). */
    public void raw(String prefix, HttpHandler handler) {
        if (rawRoutes.put(prefix, handler) == null) {
            http.createContext(prefix, exchange -> rawRoutes.get(prefix).handle(exchange));
        }
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        if (routes.containsKey(path)) {
            throw new IllegalStateException("two handlers for " + path);
        }
        routes.put(path, handler);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "0");
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    /** The ads of one page for the comma-separated ad codes; a code with no ads maps to an empty list. */
    private JsonObject ads(String pageCode, String adCodes) {
        JsonObject page = seed.getAsJsonObject("ads").getAsJsonObject(pageCode);
        JsonObject data = new JsonObject();
        for (String code : adCodes.split(",")) {
            JsonElement list = page == null ? null : page.get(code.trim());
            data.add(code.trim(), list == null ? new JsonArray() : list);
        }
        return data;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Handler handler = routes.get(exchange.getRequestURI().getPath());
        int status = 200;
        String body;
        byte[] raw = null;
        if (handler == null) {
            status = 404;
            body = gson.toJson(fail("404", "no such path"));
        } else {
            try {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(readBody(exchange));
                lastParams.put(exchange.getRequestURI().getPath(), params);
                Object reply = handler.handle(params);
                // a handler may answer with the bytes of a file
                raw = reply instanceof byte[] ? (byte[]) reply : null;
                body = raw != null ? "" : gson.toJson(reply);
            } catch (RuntimeException e) {
                body = gson.toJson(fail("500", "bad request: " + e));
            }
        }
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, String> readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // the chat client posts JSON under a form content type
        if (type != null && type.startsWith("application/json") || text.startsWith("{")) {
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            return params;
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            return multipart(new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1),
                    type.substring(type.indexOf("boundary=") + "boundary=".length()));
        }
        return parse(text);
    }

    /**
     * Fields of a multipart body; a file field gives its file name, "<name>.size" its byte count and
     * "<name>.bytes" its bytes (one ISO-8859-1 char each).
     */
    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> params = new HashMap<>();
        for (String part : body.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                params.put(name, fileName);
                params.put(name + ".size", String.valueOf(content.length()));
                params.put(name + ".bytes", content);
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
