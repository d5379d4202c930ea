/*
 * Stand-in for the AI-photo ("CalleRix") server routes that the photo analysis and the pay step
 * call. The social analysis reads the uploaded image that its image_url names (the upload host of
 * AigcRoutes) and scores it from its bytes; an unknown image is refused. The product list offers
 * the subscription products of the data file for the material asked for (nothing is ever paid).
 * Retake: a permission is granted only while a right is left (none unless a test's own call to
 * grantRetakes adds some); an inference on an uploaded image is a task that each status query
 * moves one step (waiting, running, done) and whose result is that image; read marks it seen.
 * AI photo: the quality check lists the images that were never uploaded; a face profile is made
 * from uploaded selfies and handed back; a right to spend on a template exists only when a test's
 * own call to grantPhotoRights adds it; spending it gives a pay id, and an inference with that id
 * and a profile is a task that each status query moves one step (waiting, running, done), whose
 * results are the profile's images (the generator is not rebuilt: it hands its input back), all
 * but the first locked until the user has paid; marks of results are stored (no route).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CalleRixRoutes {
    private static final Map<BackendServer, AtomicInteger> RETAKE_RIGHTS = new ConcurrentHashMap<>();
    private static final Map<BackendServer, AtomicInteger> PHOTO_RIGHTS = new ConcurrentHashMap<>();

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
        registerPhoto(server);
    }

    /** Gives the user AI-photo rights to spend on templates (the stand-in never sells any). */
    public static void grantPhotoRights(BackendServer server, int count) {
        PHOTO_RIGHTS.computeIfAbsent(server, k -> new AtomicInteger()).addAndGet(count);
    }

    private static void registerPhoto(BackendServer server) {
        List<String> profile = new ArrayList<>();
        Set<String> payIds = ConcurrentHashMap.newKeySet();
        Map<String, JsonObject> tasks = new ConcurrentHashMap<>();
        server.route("/service/quality_analysis.json", call -> {
            server.store(call);
            JsonArray bad = new JsonArray();
            String[] urls = call.params.getOrDefault("image_urls", "").split(",");
            for (int i = 0; i < urls.length; i++) {
                if (AigcRoutes.file(urls[i]) != null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("code", 10001);
                item.addProperty("url", urls[i]);
                item.addProperty("index", i);
                item.addProperty("msg", "image not found");
                bad.add(item);
            }
            JsonObject res = new JsonObject();
            res.add("bad_list", bad);
            res.addProperty("is_black", 0);
            return BackendServer.ok(res);
        });
        server.route("/act/ai_photo_v2/create_profile.json", call -> {
            List<String> urls = Arrays.asList(call.params.getOrDefault("image_urls", "").split(","));
            for (String url : urls) {
                if (AigcRoutes.file(url) == null) return BackendServer.fail(10001, "image not found");
            }
            server.store(call);
            synchronized (profile) {
                profile.clear();
                profile.addAll(urls);
            }
            JsonObject data = new JsonObject();
            data.addProperty("estimated", 0);
            JsonObject res = new JsonObject();
            res.add("response", data);
            return BackendServer.ok(res);
        });
        server.route("/act/ai_photo_v2/profile.json", call -> {
            JsonObject res = new JsonObject();
            res.addProperty("vip_status", 0);
            res.addProperty("updateable", true);
            synchronized (profile) {
                if (!profile.isEmpty()) {
                    JsonObject face = new JsonObject();
                    face.add("image_urls", new Gson().toJsonTree(profile));
                    face.addProperty("images_count", profile.size());
                    face.addProperty("status", 2);
                    res.add("profile", face);
                }
            }
            return BackendServer.ok(res);
        });
        server.route("/act/ai_photo_v2/user_rights.json", call -> {
            JsonArray rights = new JsonArray();
            AtomicInteger left = PHOTO_RIGHTS.get(server);
            for (int i = 0; left != null && i < left.get(); i++) {
                JsonObject right = new JsonObject();
                right.addProperty("right_code", "ai_photo");
                right.addProperty("right_id", "right-" + (i + 1));
                rights.add(right);
            }
            JsonObject res = new JsonObject();
            res.add("rights", rights);
            return BackendServer.ok(res);
        });
        server.route("/act/ai_photo_v2/acquire_permission.json", call -> {
            AtomicInteger left = PHOTO_RIGHTS.get(server);
            if (left == null || left.getAndUpdate(n -> Math.max(0, n - 1)) <= 0) {
                return BackendServer.fail(90300, "no rights for this template");
            }
            String payId = "pay-photo-" + server.store(call).get("id");
            payIds.add(payId);
            JsonObject res = new JsonObject();
            res.addProperty("out_pay_id", payId);
            return BackendServer.ok(res);
        });
        server.route("/act/ai_photo_v2/inference.json", call -> {
            if (!payIds.remove(call.params.getOrDefault("out_pay_id", ""))) return BackendServer.fail(90301, "not paid");
            JsonObject task = new JsonObject();
            synchronized (profile) {
                if (profile.isEmpty()) return BackendServer.fail(90302, "no face profile");
                task.add("images", new Gson().toJsonTree(profile));
            }
            String id = "photo-" + (tasks.size() + 1);
            call.params.put("task_id", id);
            server.store(call);
            task.addProperty("status", 0);
            task.addProperty("material_id", call.params.getOrDefault("material_id", ""));
            tasks.put(id, task);
            JsonObject res = new JsonObject();
            res.addProperty("task_id", id);
            res.addProperty("status", 0);
            res.addProperty("estimated", 10);
            res.addProperty("rotation", "5");
            return BackendServer.ok(res);
        });
        server.route("/act/ai_photo_v2/task_info.json", call -> {
            String id = call.params.getOrDefault("task_id", "");
            JsonObject task = tasks.get(id);
            if (task == null) return BackendServer.fail(10002, "no such task");
            JsonObject info = new JsonObject();
            synchronized (task) {
                int status = task.get("status").getAsInt();
                if (status < 2) task.addProperty("status", status + 1);
                String material = task.get("material_id").getAsString();
                JsonArray images = new JsonArray();
                JsonArray urls = task.getAsJsonArray("images");
                for (int i = 0; status == 2 && i < urls.size(); i++) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", urls.get(i).getAsString());
                    image.addProperty("index", String.valueOf(i));
                    image.addProperty("task_id", id);
                    image.addProperty("material_id", material);
                    image.addProperty("lock", i > 0 && !SubscriptionRoutes.paid);
                    images.add(image);
                }
                info.addProperty("id", id);
                info.addProperty("name", material);
                info.addProperty("estimated", 10);
                info.addProperty("status", status);
                info.addProperty("result_num", images.size());
                info.addProperty("material_id", material);
                info.add("result_images", images);
            }
            return BackendServer.ok(info);
        });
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
