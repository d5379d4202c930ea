/*
 * Stand-in for the app's backend servers (product API, config, analytics, location, upload hosts):
 * one small HTTP server on this machine. The app reaches it through the "genme.backend" system
 * property, which com.talralor.genme.net.BackendHost reads where the HTTP clients are built.
 * Endpoints are routed by path; each part adds its own in the constructor. A path with no route
 * stores what is posted to it and lists what is stored on GET; a GET of a path that has a data
 * file under stubs/backend/data serves that file; files under data/files are served as they are
 * (images that the data files name by "${backend}/files/...").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final String PROPERTY = "genme.backend";

    /** One request as the handlers see it: query, form or JSON fields merged into one map. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        public JsonElement json;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = headers.getOrDefault("content-type", "");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        json.getAsJsonObject().entrySet().forEach(e -> params.put(e.getKey(),
                                e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                    }
                } catch (RuntimeException notJson) {
                    json = null;
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(text);
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;
        /** Extra response headers, e.g. the A/B codes the server hands out with a reply. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply handle(Call call) throws IOException;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Routes for requests known by their fields rather than their path (hosts the code hides). */
    private final List<Map.Entry<java.util.function.Predicate<Call>, Route>> shapeRoutes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, List<Map<String, String>>> stored = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        // start-up path
        route("/operation/get_config.json", call -> ok(readData("config.json")));
        route("/location", BackendServer::location);
        route("/operation/location_data.json", BackendServer::location);
        route("/operation/channel_subscription_config.json", call -> ok(readData("channel_subscription_config.json")));
        route("/operation/aigc_effect_config.json", this::effectConfig);
        route("/switcher/tingyun", call -> Reply.json(readData("hubble_switch.json")));
        route("/api/lib_rule_check", call -> Reply.json(readData("ai_model_libs.json")));
        SubscriptionRoutes.register(this);
        AccountRoutes.register(this);
        AigcRoutes.register(this);
        InfraRoutes.register(this);
        HomeRoutes.register(this);
        CalleRixRoutes.register(this);
    }

    /** Starts on a free port with the data files of stubs/backend/data and points the app at it. */
    public static BackendServer start() throws IOException {
        File data = new File(System.getProperty("genme.backend.data", "stubs/backend/data"));
        BackendServer s = new BackendServer(0, data);
        s.server.start();
        System.setProperty(PROPERTY, s.baseUrl());
        return s;
    }

    public void stop() {
        server.stop(0);
        if (baseUrl().equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for the requests that the test accepts, whatever their path; path routes come first. */
    public void route(java.util.function.Predicate<Call> test, Route route) {
        shapeRoutes.add(Map.entry(test, route));
    }

    /** "METHOD /path" of every request served, in order. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** What was posted to a path, oldest first. */
    public List<Map<String, String>> stored(String path) {
        return new ArrayList<>(stored.getOrDefault(path, Collections.emptyList()));
    }

    /** Stores the call's fields under its path with an id; returns the stored record. */
    public Map<String, String> store(Call call) {
        List<Map<String, String>> list = stored.computeIfAbsent(call.path, k -> Collections.synchronizedList(new ArrayList<>()));
        Map<String, String> record = new LinkedHashMap<>(call.params);
        if (call.json != null && !call.json.isJsonObject()) record.put("body", call.json.toString());
        synchronized (list) {
            record.put("id", String.valueOf(list.size() + 1));
            list.add(record);
        }
        return record;
    }

    public File dataFile(String name) {
        return new File(dataDir, name);
    }

    /** A data file parsed as JSON with "${backend}" read as this server's URL, or null when there is none. */
    public JsonElement readData(String name) throws IOException {
        File f = dataFile(name);
        if (!f.isFile()) return null;
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("${backend}", baseUrl()));
    }

    /** The AIGC effect params of the data file, only those of the features asked for. */
    private Reply effectConfig(Call call) throws IOException {
        JsonElement all = readData("aigc_effect_config.json");
        JsonObject res = new JsonObject();
        for (String feature : call.params.getOrDefault("features", "").split(",")) {
            if (all != null && all.getAsJsonObject().has(feature)) res.add(feature, all.getAsJsonObject().get(feature));
        }
        return ok(res);
    }

    /** The app's reply envelope: {"meta":{"code":0,...},"response":...}. */
    public static Reply ok(Object response) {
        JsonObject root = new JsonObject();
        root.add("meta", meta(0, ""));
        root.add("response", response instanceof JsonElement ? (JsonElement) response : GSON.toJsonTree(response));
        return Reply.json(root);
    }

    public static Reply fail(int code, String msg) {
        JsonObject root = new JsonObject();
        root.add("meta", meta(code, msg));
        return Reply.json(root);
    }

    private static JsonObject meta(int code, String msg) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("msg", msg);
        meta.addProperty("error", msg);
        return meta;
    }

    /** Country of the caller: the country code it sends, else the region of its language tag. */
    private static Reply location(Call call) {
        String cc = call.params.get("s_country_code");
        if (cc == null || cc.isEmpty()) {
            String lang = call.params.getOrDefault("lang", call.headers.getOrDefault("accept-language", ""));
            String[] parts = lang.split("[-_,;]");
            cc = parts.length > 1 && parts[parts.length - 1].length() == 2 ? parts[parts.length - 1] : null;
        }
        if (cc == null) return fail(404, "no country in the request");
        Map<String, String> bean = new LinkedHashMap<>();
        bean.put("country_code", cc.toUpperCase(java.util.Locale.ROOT));
        return ok(bean);
    }

    private Reply fallback(Call call) throws IOException {
        if ("GET".equals(call.method)) {
            File file = dataFile(call.path.substring(1));
            if (call.path.startsWith("/files/") && file.isFile()) {
                return new Reply(200, call.path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
            JsonElement data = readData(call.path.substring(1));
            if (data != null) return Reply.json(data);
            List<Map<String, String>> items = stored(call.path);
            if (items.isEmpty() && !stored.containsKey(call.path)) return new Reply(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("items", items);
            return ok(list);
        }
        return ok(store(call));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            log.add(call.method + " " + call.path);
            Route route = routes.get(call.path);
            for (Map.Entry<java.util.function.Predicate<Call>, Route> shape : shapeRoutes) {
                if (route == null && shape.getKey().test(call)) route = shape.getValue();
            }
            reply = route != null ? route.handle(call) : fallback(call);
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(ex.getResponseHeaders()::set);
        boolean empty = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!empty) out.write(reply.body);
        }
    }

    /** Runs the server alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = new BackendServer(port, new File(System.getProperty("genme.backend.data", "stubs/backend/data")));
        s.server.start();
        System.out.println("backend stand-in at " + s.baseUrl());
    }
}
