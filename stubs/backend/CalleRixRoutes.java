/*
 * Stand-in for the AI-photo ("CalleRix") server routes that the photo analysis and the pay step
 * call. The social analysis reads the uploaded image that its image_url names (the upload host of
 * AigcRoutes) and scores it from its bytes; an unknown image is refused. The product list offers
 * the subscription products of the data file for the material asked for (nothing is ever paid).
 * Retake: a permission is granted only while a right is left (none unless a test's own call to
 * grantRetakes adds some); an inference on an uploaded image is a task that each status query
 * moves one step (waiting, running, done) and whose result is that image; read marks it seen.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CalleRixRoutes {
    private static final Map<BackendServer, AtomicInteger> RETAKE_RIGHTS = new ConcurrentHashMap<>();

    private CalleRixRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/service/social_analysis.json", call -> {
            byte[] image = AigcRoutes.file(call.params.getOrDefault("image_url", ""));
            if (image == null) return BackendServer.fail(10001, "image not found");
            server.store(call);
            int sum = 0;
            for (byte b : image) sum += b & 0xff;
            int score = 60 + sum % 40;
            JsonObject result = new JsonObject();
            result.addProperty("final_score", String.valueOf(score));
            result.addProperty("potential_score", String.valueOf(Math.min(100, score + 10)));
            for (String part : new String[]{"composition", "emotion", "light", "quality"}) {
                result.addProperty(part, String.valueOf(60 + (sum / (part.length() + 1)) % 40));
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("analysis", image.length + " bytes analysed");
            comment.add("advice", new JsonArray());
            JsonObject res = new JsonObject();
            res.add("analysis_result", result);
            res.add("analysis_comment", comment);
            return BackendServer.ok(res);
        });
        server.route("/act/ai_photo_v2/product_list.json", call -> {
            server.store(call);
            JsonObject res = new JsonObject();
            res.add("product_list", server.readData("subscription_products.json"));
            return BackendServer.ok(res);
        });
        registerRetake(server);
    }

    /** Gives the user retakes to spend (the stand-in never sells any). */
    public static void grantRetakes(BackendServer server, int count) {
        RETAKE_RIGHTS.computeIfAbsent(server, k -> new AtomicInteger()).addAndGet(count);
    }

    private static void registerRetake(BackendServer server) {
        Map<String, JsonObject> tasks = new ConcurrentHashMap<>();
        String[] current = {null};
        server.route("/act/retake/acquire_permission.json", call -> {
            AtomicInteger left = RETAKE_RIGHTS.get(server);
            if (left == null || left.getAndUpdate(n -> Math.max(0, n - 1)) <= 0) {
                return BackendServer.fail(90300, "no retake rights");
            }
            JsonObject res = new JsonObject();
            res.addProperty("out_pay_id", "pay-" + server.store(call).get("id"));
            return BackendServer.ok(res);
        });
        BackendServer.Route inference = call -> {
            String url = call.params.get("image_urls");
            JsonObject old = tasks.get(call.params.getOrDefault("task_id", ""));
            if (url == null && old != null) url = old.get("url").getAsString();
            if (url == null || AigcRoutes.file(url) == null) return BackendServer.fail(10001, "image not found");
            String id = "retake-" + server.store(call).get("id") + "-" + call.path.hashCode();
            JsonObject task = new JsonObject();
            task.addProperty("id", id);
            task.addProperty("status", 0);
            task.addProperty("url", url);
            tasks.put(id, task);
            current[0] = id;
            JsonObject res = new JsonObject();
            res.addProperty("task_id", id);
            res.addProperty("status", "0");
            res.addProperty("estimated", "10");
            res.addProperty("rotation", "5");
            return BackendServer.ok(res);
        };
        server.route("/act/retake/inference.json", inference);
        server.route("/act/retake/try_again.json", inference);
        server.route("/act/retake/task_info.json", call -> {
            JsonObject res = new JsonObject();
            JsonObject task = current[0] == null ? null : tasks.get(current[0]);
            if (task == null) return BackendServer.ok(res);
            synchronized (task) {
                int status = task.get("status").getAsInt();
                if (status < 2) task.addProperty("status", status + 1);
                JsonObject info = new JsonObject();
                info.addProperty("id", task.get("id").getAsString());
                info.addProperty("status", status);
                info.addProperty("estimated", 10);
                JsonArray images = new JsonArray();
                if (status == 2) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", task.get("url").getAsString());
                    image.addProperty("index", "0");
                    image.addProperty("task_id", task.get("id").getAsString());
                    images.add(image);
                }
                info.add("result_images", images);
                res.add("task_info", info);
            }
            return BackendServer.ok(res);
        });
        server.route("/act/retake/read_task.json", call -> {
            server.store(call);
            if (call.params.getOrDefault("task_id_str", "").equals(current[0])) current[0] = null;
            return BackendServer.ok(new JsonObject());
        });
    }
}
