/*
 * Stand-in for the home and AI-photo feed server. The discover feed, the AI-photo material list,
 * the AI filters, the editor's filters and backgrounds and the AI-tools list come from data files (home.json, material_list_v2.json,
 * ai_filter_material_list.json, filter_material_list.json, background_material_list.json, tool_func.json);
 * a feed's update_time is its file's change time, and a client that sends that time gets
 * is_update false and no lists. The unread badge counts the AI-photo tasks posted to
 * inference.json that no read_task.json call has marked read (material rights: CalleRixRoutes).
 * Feedback is stored and listed back on GET of its path.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/operation/home.json", call -> feed(server, call, "home.json"));
        server.route("/act/ai_photo_v2/material_list_v2.json", call -> feed(server, call, "material_list_v2.json"));
        server.route("/material/ai_filter/material_list.json", call -> feed(server, call, "ai_filter_material_list.json"));
        server.route("/material/filter/material_list.json", call -> BackendServer.ok(server.readData("filter_material_list.json")));
        server.route("/material/change_background/material_list.json", call -> BackendServer.ok(server.readData("background_material_list.json")));
        server.route("/operation/tool_func.json", call -> BackendServer.ok(server.readData("tool_func.json")));
        server.route("/act/ai_photo_v2/photo_unread_count.json", call -> {
            Set<String> read = new HashSet<>();
            for (Map<String, String> mark : server.stored("/act/ai_photo_v2/read_task.json")) {
                read.addAll(Arrays.asList(mark.getOrDefault("task_id_str", "").split(",")));
            }
            int count = 0;
            for (Map<String, String> task : server.stored("/act/ai_photo_v2/inference.json")) {
                if (!read.contains(task.getOrDefault("task_id", task.get("id")))) count++;
            }
            JsonObject res = new JsonObject();
            res.addProperty("count", count);
            return BackendServer.ok(res);
        });
        server.route("/feedback/create.json", call -> {
            if (!"POST".equals(call.method)) {
                JsonObject list = new JsonObject();
                list.add("items", new Gson().toJsonTree(server.stored(call.path)));
                return BackendServer.ok(list);
            }
            JsonObject res = new JsonObject();
            res.addProperty("reqid", server.store(call).get("id"));
            res.addProperty("code", 0);
            res.addProperty("message", "");
            res.addProperty("data", true);
            return BackendServer.Reply.json(res);
        });
    }

    /**
     * A feed data file with its update time; only its time and banners when the client already has that one (the app
     * replaces its stored banners on every answer, HomeApiHelper.handleBannerList).
     */
    private static BackendServer.Reply feed(BackendServer server, BackendServer.Call call, String name) throws IOException {
        JsonObject data = server.readData(name).getAsJsonObject();
        long time = server.dataFile(name).lastModified() / 1000;
        boolean current = String.valueOf(time).equals(call.params.get("update_time"));
        JsonObject res = current ? new JsonObject() : data;
        if (current && data.has("banner_list")) res.add("banner_list", data.get("banner_list"));
        res.addProperty("update_time", time);
        res.addProperty("is_update", !current);
        return BackendServer.ok(res);
    }
}
