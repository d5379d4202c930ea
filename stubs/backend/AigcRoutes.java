/*
 * Stand-in for the AIGC task server and the upload (Puff) host. An uploaded file is kept and
 * served back from its URL. The token route (also any request with app, count and type) hands out one token item whose push, status and
 * cancel paths point back here. A pushed task is stored as created; each status query moves it
 * one step (created, processing, done) and a done task's result is the file its request named.
 * A cancelled task reports failed. Answers use the AIGC envelope ({"code":0,"error_code":0,"data":...}).
 * The AI-model strategy check (/api/rule_check) answers each effect name asked for with one model
 * file made for that name, served from the upload host with its md5.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AigcRoutes {
    static final int CREATED = 0, PROCESSING = 1, FAILED = 2, SUCCESS = 10, NOT_FOUND = -1;

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private AigcRoutes() {
    }

    /** The bytes uploaded under a file URL that the upload route handed out, or null. */
    static byte[] file(String url) {
        int at = url.indexOf("/aigc/file?key=");
        return at < 0 ? null : FILES.get(url.substring(at + "/aigc/file?key=".length()));
    }

    static void register(BackendServer server) {
        Map<String, JsonObject> tasks = new ConcurrentHashMap<>();
        Pattern fileUrl = Pattern.compile(Pattern.quote(server.baseUrl()) + "/aigc/file\\?key=[\\w.-]+");

        server.route("/aigc/upload", call -> {
            if (call.body.length == 0) return BackendServer.Reply.json(envelope(400, null));
            String name = call.params.getOrDefault("name", "file");
            String key = UUID.randomUUID() + "-" + name.replaceAll("[^\\w.-]", "_");
            FILES.put(key, call.body);
            server.store(call).put("key", key);
            JsonObject reply = envelope(0, null);
            reply.addProperty("data", server.baseUrl() + "/aigc/file?key=" + key);
            return BackendServer.Reply.json(reply);
        });
        server.route("/aigc/file", call -> {
            byte[] data = FILES.get(call.params.getOrDefault("key", ""));
            return data == null ? new BackendServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8))
                    : new BackendServer.Reply(200, "application/octet-stream", data);
        });
        server.route("/api/rule_check", call -> {
            JsonObject root = server.readData("ai_model_rules.json").getAsJsonObject();
            JsonArray effects = new JsonArray();
            JsonElement asked = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject().get("effect") : null;
            for (JsonElement name : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
                // padded to 1 KB: the model kit takes a model file under 200 bytes for a broken download
                byte[] model = java.util.Arrays.copyOf(("model file of " + name.getAsString()).getBytes(StandardCharsets.UTF_8), 1024);
                String key = "model-" + name.getAsString().replaceAll("[^\\w.-]", "_");
                FILES.put(key, model);
                JsonObject parameter = new JsonObject();
                parameter.addProperty("url", server.baseUrl() + "/aigc/file?key=" + key);
                parameter.addProperty("md5", md5(model));
                parameter.addProperty("modelName", name.getAsString());
                parameter.addProperty("modelFunc", name.getAsString());
                parameter.addProperty("key", name.getAsString());
                JsonObject entry = new JsonObject();
                entry.add("strategy", new JsonObject());
                entry.add("parameter", parameter);
                JsonArray models = new JsonArray();
                models.add(entry);
                JsonObject effect = new JsonObject();
                effect.addProperty("name", name.getAsString());
                effect.add("model", models);
                effects.add(effect);
            }
            root.add("effect", effects);
            return BackendServer.Reply.json(root);
        });
        // The token host is hidden in the code, so a token request is known by its fields.
        BackendServer.Route token = call -> {
            JsonObject item = new JsonObject();
            JsonObject credentials = new JsonObject();
            credentials.addProperty("access_key", "ak-" + call.params.getOrDefault("app", ""));
            credentials.addProperty("secret_key", UUID.randomUUID().toString());
            item.add("credentials", credentials);
            item.addProperty("url", server.baseUrl() + "/aigc");
            item.addProperty("ttl", 600);
            item.addProperty("push_path", "push");
            item.addProperty("status_path", "status");
            item.addProperty("cancel_path", "cancel");
            item.addProperty("sync_timeout", 0);
            item.addProperty("connect_timeout", 10_000);
            item.addProperty("socket_timeout", 30_000);
            JsonObject bean = new JsonObject();
            JsonArray order = new JsonArray();
            order.add("aigc");
            bean.add("order", order);
            bean.add("aigc", item);
            JsonArray list = new JsonArray();
            list.add(bean);
            return BackendServer.Reply.json(envelope(0, list));
        };
        server.route("/aigc/token", token);
        server.route(call -> call.params.containsKey("app") && call.params.containsKey("count") && call.params.containsKey("type"), token);
        server.route("/aigc/push", call -> {
            String id = UUID.randomUUID().toString();
            JsonObject task = status(id, CREATED);
            Matcher m = fileUrl.matcher(new String(call.body, StandardCharsets.UTF_8).replace("\\/", "/"));
            if (m.find()) task.addProperty("source", m.group());
            tasks.put(id, task);
            server.store(call).put("task_id", id);
            return BackendServer.Reply.json(envelope(0, view(task)));
        });
        server.route("/aigc/status", call -> {
            JsonObject task = tasks.get(call.params.getOrDefault("task_id", ""));
            if (task == null) return BackendServer.Reply.json(envelope(0, status(call.params.get("task_id"), NOT_FOUND)));
            synchronized (task) {
                int state = task.get("status").getAsInt();
                if (state == CREATED) {
                    task.addProperty("status", PROCESSING);
                    task.addProperty("progress", 50f);
                } else if (state == PROCESSING) {
                    task.addProperty("status", SUCCESS);
                    task.addProperty("progress", 100f);
                    JsonArray urls = new JsonArray();
                    if (task.has("source")) urls.add(task.get("source"));
                    task.getAsJsonObject("result").add("urls", urls);
                }
                return BackendServer.Reply.json(envelope(0, view(task)));
            }
        });
        server.route("/aigc/cancel", call -> {
            JsonObject task = tasks.get(call.params.getOrDefault("task_id", ""));
            if (task == null) return BackendServer.Reply.json(envelope(0, status(call.params.get("task_id"), NOT_FOUND)));
            synchronized (task) {
                if (task.get("status").getAsInt() != SUCCESS) task.addProperty("status", FAILED);
                return BackendServer.Reply.json(envelope(0, view(task)));
            }
        });
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject status(String id, int state) {
        JsonObject task = new JsonObject();
        task.addProperty("status", state);
        task.addProperty("progress", 0f);
        task.addProperty("predict_elapsed", 2);
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        task.add("result", result);
        return task;
    }

    private static JsonObject view(JsonObject task) {
        JsonObject copy = task.deepCopy();
        copy.remove("source");
        return copy;
    }

    private static JsonObject envelope(int code, JsonElement data) {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty("error_code", code);
        if (data != null) root.add("data", data);
        return root;
    }
}
