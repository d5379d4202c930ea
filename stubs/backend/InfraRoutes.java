/*
 * Stand-in for the analytics and APM servers. An uploaded event batch is stored event by event
 * (with the batch's global params) and listed back; the cloud control answers the data file
 * cloud_control.json, or an empty object; an APM log is stored under its key. The push server
 * answers the client's channel config (data file push_config.json, or FCM alone) and stores each
 * token binding, unbinding, arrival and click report with its form fields.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class InfraRoutes {
    private InfraRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/events/upload", call -> {
            JsonObject batch;
            try {
                batch = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return BackendServer.fail(400, "bad batch");
            }
            String params = batch.has("params") ? batch.get("params").toString() : "{}";
            int count = 0;
            for (JsonElement e : batch.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                Map<String, String> record = server.store(call);
                record.remove("events");
                record.remove("params");
                for (String key : event.keySet()) {
                    JsonElement v = event.get(key);
                    record.put(key, v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                record.put("global_params", params);
                count++;
            }
            Map<String, Integer> reply = new HashMap<>();
            reply.put("count", count);
            return BackendServer.ok(reply);
        });
        server.route("/cloud_control", call -> {
            JsonElement config = server.readData("cloud_control.json");
            return BackendServer.Reply.json(config == null ? new JsonObject() : config);
        });
        server.route("/push/config", call -> {
            JsonElement config = server.readData("push_config.json");
            if (config == null) {
                JsonObject fcm = new JsonObject();
                fcm.addProperty("client_channels", "4");
                fcm.addProperty("strategy_channels", "4");
                fcm.addProperty("combine", 0);
                fcm.addProperty("show_new_notification", 1);
                config = fcm;
            }
            return BackendServer.Reply.json(config);
        });
        for (String path : new String[]{"/push/bind", "/push/unbind", "/push/arrival", "/push/click"}) {
            server.route(path, call -> {
                server.store(call).putAll(call.params); // the push's own id stays
                return BackendServer.Reply.json(new JsonObject());
            });
        }
        server.route("/apm/upload", call -> {
            server.store(call).put("body", new String(call.body, StandardCharsets.UTF_8));
            return BackendServer.ok(new JsonObject());
        });
    }
}
