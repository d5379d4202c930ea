/*
 * Stand-in for the subscription and Google Play payment servers: products come from
 * data/subscription_products.json (bean packages from data/meidou_products.json, the coin sheet's tabs from
 * data/entrance_categories.json, the cancel pop-ups from data/popup_configs.json), a purchase's transfer data is stored under
 * the transfer id it gets, orders are stored and stay unpaid, the user is no VIP and holds no beans (unless a
 * test's own call sets {@link #paid}), has no contracts (unless a test's own call sets {@link #contract}), rights (the rights of data/rights.json stand at 0; an entrance
 * of data/product_groups.json shows its products in tabs) or free tries (the app's /vip/ permission API lists the
 * paid materials of the data's material lists, and keeps only the free tries a test's own call grants), and a redeem code is taken once if a test's own call issued it (codes follow
 * the one prefix rule answered), others are refused. A Google Play purchase token belongs to the gid that
 * a device change moved it to. Answers use the subscription API's
 * envelope ({"code":0,"data":...} or {"code":1,"error_code":...,"message":...}), the /vip/ ones
 * the app's ({"meta":...,"response":...}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SubscriptionRoutes {
    /** Test-only: the user has paid, so the VIP info answers call the user a VIP and the bean balance counts the bean orders. A test sets it and resets it. */
    public static volatile boolean paid;
    /** Test-only: the user's auto-renewal contract (a contract list item's JSON), none unless a test sets it (and resets it). */
    public static volatile String contract;
    /** Free tries left by permission id, and the redeem codes not used yet, of each server: only a test's call adds them. */
    private static final Map<BackendServer, Map<String, Integer>> FREE_TRIES = new ConcurrentHashMap<>();
    private static final Map<BackendServer, Set<String>> REDEEM_CODES = new ConcurrentHashMap<>();
    private static final String REDEEM_PREFIX = "RC";

    /** Test-only: gives the user free tries of a permission (the stand-in never grants any). */
    public static void grantFreeTries(BackendServer server, String permissionId, int count) {
        FREE_TRIES.computeIfAbsent(server, k -> new ConcurrentHashMap<>()).merge(permissionId, count, Integer::sum);
    }

    /** Test-only: issues a new redeem code, good for one use. */
    public static String issueRedeemCode(BackendServer server) {
        String code = REDEEM_PREFIX + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase(Locale.ROOT);
        REDEEM_CODES.computeIfAbsent(server, k -> ConcurrentHashMap.newKeySet()).add(code);
        return code;
    }

    private SubscriptionRoutes() {
    }

    static BackendServer.Reply data(Object data) {
        JsonObject root = new JsonObject();
        root.addProperty("code", 0);
        root.add("data", data instanceof JsonElement ? (JsonElement) data : new com.google.gson.Gson().toJsonTree(data));
        return BackendServer.Reply.json(root);
    }

    static BackendServer.Reply error(String errorCode, String message) {
        JsonObject root = new JsonObject();
        root.addProperty("code", 1);
        root.addProperty("error_code", errorCode);
        root.addProperty("message", message);
        return BackendServer.Reply.json(root);
    }

    private static JsonArray products(BackendServer server) throws IOException {
        JsonElement all = server.readData("subscription_products.json");
        return all != null && all.isJsonArray() ? all.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject productList(BackendServer server, BackendServer.Call call) throws IOException {
        JsonObject list = new JsonObject();
        JsonArray items = products(server);
        String ids = call.params.get("product_ids");
        if (ids != null && !ids.isEmpty()) {
            JsonArray picked = new JsonArray();
            for (JsonElement e : items) {
                if (("," + ids + ",").contains("," + e.getAsJsonObject().get("product_id").getAsString() + ",")) {
                    picked.add(e);
                }
            }
            items = picked;
        }
        list.add("data", items);
        return list;
    }

    /** A permission's free tries left, counted by uses (type 1); its function code is its id. */
    private static JsonObject freeTrial(String permissionId, int left) {
        JsonObject trial = new JsonObject();
        trial.addProperty("permission_id", permissionId);
        trial.addProperty("function_code", permissionId);
        trial.addProperty("limit_free_count", left);
        trial.addProperty("type", 1);
        return trial;
    }

    private static BackendServer.Reply freeTrialLeft(String permissionId, int left) {
        JsonObject res = new JsonObject();
        res.add("permission_free_trial", freeTrial(permissionId, left));
        return BackendServer.ok(res);
    }

    /** Adds a catalogue entry for each material (an object with an id) in the data that names its permission. */
    private static void addPermissions(JsonElement data, JsonArray list) {
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) addPermissions(e, list);
        } else if (data != null && data.isJsonObject()) {
            JsonObject o = data.getAsJsonObject();
            if (o.has("permission_id") && o.has("id")) {
                JsonObject permission = new JsonObject();
                permission.add("id", o.get("permission_id"));
                permission.add("target", o.get("id"));
                permission.addProperty("has_free_trial", true);
                permission.addProperty("sale_type", 0);
                list.add(permission);
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) addPermissions(e.getValue(), list);
        }
    }

    /** Adds the subscription endpoints to the server. */
    public static void register(BackendServer server) {
        BackendServer.Route products = call -> data(productList(server, call));
        for (String path : new String[]{"/v2/product/list.json", "/v2/product/list_by_ids.json",
                "/v2/entrance/products_by_biz_code.json", "/v2/entrance/products.json"}) {
            server.route(path, products);
        }
        // bean (meidou) packages, from data/meidou_products.json
        server.route("/v1/meidou/entrance/products_by_biz_code.json", call -> {
            JsonObject res = new JsonObject();
            res.add("products", server.readData("meidou_products.json"));
            return data(res);
        });
        // The coin sheet's tabs: the categories of the asked group (data/entrance_categories.json), a
        // subscription category (type 1) holding the subscription products, the others the bean packages.
        server.route("/v2/entrance/entrance_category_list_by_group.json", call -> {
            JsonArray categories = new JsonArray();
            for (JsonElement e : server.readData("entrance_categories.json").getAsJsonArray()) {
                JsonObject category = e.getAsJsonObject().deepCopy();
                if (!category.remove("category_group_code").getAsString().equals(call.params.get("category_group_code"))) {
                    continue;
                }
                if (category.get("category_type").getAsInt() == 1) {
                    JsonObject list = new JsonObject();
                    list.add("products", products(server));
                    JsonArray groups = new JsonArray();
                    groups.add(list);
                    JsonObject scribe = new JsonObject();
                    scribe.add("product_list", groups);
                    category.add("scribe_product", scribe);
                } else {
                    category.add("meidou_product", server.readData("meidou_products.json"));
                }
                categories.add(category);
            }
            JsonObject res = new JsonObject();
            res.add("data", categories);
            return data(res);
        });
        // The pop-ups shown on a cancelled purchase (data/popup_configs.json): the one of the asked key, if any.
        server.route("/v2/entrance/popup_config.json", call -> {
            JsonObject res = new JsonObject();
            res.addProperty("show_popup", false);
            for (JsonElement e : server.readData("popup_configs.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("popup_key").getAsString().equals(call.params.get("popup_key"))) {
                    res.addProperty("show_popup", true);
                    res.add("popup_config", e);
                }
            }
            return data(res);
        });
        // An entrance with tabs (data/product_groups.json, by entrance_biz_code) gets its window style and its tabs,
        // each with the products it names; any other entrance one group of all the products.
        server.route("/v2/entrance/products_group.json", call -> {
            JsonObject group = new JsonObject();
            JsonArray groups = new JsonArray();
            JsonElement tabs = server.readData("product_groups.json").getAsJsonObject().get(call.params.getOrDefault("entrance_biz_code", ""));
            if (tabs == null) {
                JsonObject list = new JsonObject();
                list.add("products", products(server));
                groups.add(list);
            } else {
                group.add("style", tabs.getAsJsonObject().get("style"));
                for (JsonElement e : tabs.getAsJsonObject().getAsJsonArray("product_list")) {
                    JsonObject tab = e.getAsJsonObject().deepCopy();
                    JsonArray ids = tab.remove("product_ids").getAsJsonArray();
                    JsonArray picked = new JsonArray();
                    for (JsonElement product : products(server)) {
                        if (ids.contains(product.getAsJsonObject().get("product_id"))) picked.add(product);
                    }
                    tab.add("products", picked);
                    groups.add(tab);
                }
            }
            group.add("product_list", groups);
            return data(group);
        });
        server.route("/v2/entrance/products_by_function.json", call -> {
            JsonObject res = new JsonObject();
            res.add("data", products(server));
            return data(res);
        });

        // A purchase's transfer data (asked before its order) is kept; its id is the transfer id that the order carries.
        server.route("/v2/transaction/transfer_data.json", call -> {
            JsonObject res = new JsonObject();
            res.addProperty("transfer_id", server.store(call).get("id"));
            return data(res);
        });
        // Orders are kept, never paid: the progress check reports them unpaid.
        server.route("/v2/transaction/create.json", call -> {
            Map<String, String> order = server.store(call);
            JsonObject res = new JsonObject();
            res.addProperty("transaction_type", 1);
            res.addProperty("transaction_id", order.get("id"));
            res.addProperty("pay_mode", 0);
            return data(res);
        });
        server.route("/v2/transaction/progress_check.json", call -> {
            JsonObject res = new JsonObject();
            String id = call.params.getOrDefault("transaction_id", "0");
            res.addProperty("transaction_id", id.matches("\\d+") ? Long.parseLong(id) : 0L);
            res.addProperty("transaction_status", 0);
            res.addProperty("delivery_status", 0);
            res.addProperty("pay_status", 0);
            return data(res);
        });
        // The account's bean balance: the beans of the bean packages its orders bought, once paid (orders stay unpaid
        // unless a test sets paid), so with no paid purchase it holds none.
        server.route("/v1/virtual/account/balance.json", call -> {
            long beans = 0;
            if (paid) for (Map<String, String> order : server.stored("/v2/transaction/create.json")) {
                for (JsonElement e : server.readData("meidou_products.json").getAsJsonArray()) {
                    JsonObject product = e.getAsJsonObject();
                    if (product.get("product_id").getAsString().equals(order.get("product_id"))) {
                        beans += product.getAsJsonObject("meidou_rights").get("count").getAsLong();
                    }
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("meidou_balance", beans);
            res.addProperty("meiye_balance", 0);
            res.addProperty("total_amount", beans);
            return data(res);
        });

        java.util.function.Function<BackendServer.Call, JsonObject> vipInfo = call -> {
            JsonObject res = new JsonObject();
            res.addProperty("account_type", 1);
            res.addProperty("account_id", call.params.getOrDefault("account_id", ""));
            res.addProperty("is_vip", paid);
            res.addProperty("use_vip", paid);
            res.addProperty("active_promotion_status", 0);
            res.addProperty("active_product_d", 0);
            res.addProperty("active_order_id", 0);
            res.addProperty("show_tips", "");
            return res;
        };
        BackendServer.Route vipInfoRoute = call -> data(vipInfo.apply(call));
        server.route("/v2/user/vip_info.json", vipInfoRoute);
        // by entrance: the same answer inside the account's record, with the rights of data/rights.json (counts of 0)
        server.route("/v2/user/info_by_entrance.json", call -> {
            JsonObject res = new JsonObject();
            res.addProperty("account_type", call.params.getOrDefault("account_type", "1"));
            res.addProperty("account_id", call.params.getOrDefault("account_id", ""));
            res.add("vip_info", vipInfo.apply(call));
            JsonArray rights = new JsonArray();
            for (JsonElement e : server.readData("rights.json").getAsJsonArray()) {
                JsonObject right = e.getAsJsonObject().deepCopy();
                right.remove("info");
                rights.add(right);
            }
            res.add("rights_info", rights);
            return data(res);
        });
        // a right's details (its "info" in data/rights.json)
        server.route("/v2/user/rights_info.json", call -> {
            for (JsonElement e : server.readData("rights.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("commodity_id").getAsString().equals(call.params.get("commodity_id"))) {
                    return data(e.getAsJsonObject().get("info"));
                }
            }
            return error("20001", "no such right");
        });
        server.route("/v2/user/vip_info_by_group.json", vipInfoRoute);

        BackendServer.Route emptyList = call -> {
            JsonObject res = new JsonObject();
            res.add("data", new JsonArray());
            return data(res);
        };
        for (String path : new String[]{"/v2/user/rights_list.json",
                // the coin sheet's banners: none
                "/v2/entrance/entrance_banner_list_by_group.json",
                // no Google purchase is ever verified, so no purchase token has a transaction
                "/v2/sub/google/get_transaction_id.json"}) {
            server.route(path, emptyList);
        }
        // the user's auto-renewal contract: the one a test's own call set, if any; relieving it ends it
        BackendServer.Route contracts = call -> {
            JsonObject res = new JsonObject();
            res.add("data", new JsonArray());
            if (contract != null) res.getAsJsonArray("data").add(com.google.gson.JsonParser.parseString(contract));
            return data(res);
        };
        for (String path : new String[]{"/v2/sub/user/contract.json", "/v2/contract/sub/get_valid_contract.json",
                "/v2/contract/sub/valid_contract_by_group.json"}) {
            server.route(path, contracts);
        }
        server.route("/v2/contract/sub/relieve_contract.json", call -> {
            String held = contract;
            if (held == null || !com.google.gson.JsonParser.parseString(held).getAsJsonObject().get("contract_id").getAsString()
                    .equals(call.params.get("contract_id"))) return error("20001", "no such contract");
            contract = null;
            return data(new JsonObject());
        });
        // Google Play purchases moved to a gid: a device change records the tokens under the caller's gid, and the gid
        // query answers each token it asks about with the gid that holds it (tokens no gid holds are left out).
        Map<String, String> tokenGids = new java.util.concurrent.ConcurrentHashMap<>();
        server.route("/v2/sub/google/device_change.json", call -> {
            for (String token : call.params.getOrDefault("purchase_tokens", "").split(",")) {
                if (!token.isEmpty()) tokenGids.put(token, call.params.getOrDefault("gid", ""));
            }
            return data(new JsonObject());
        });
        server.route("/v2/sub/google/get_gid.json", call -> {
            JsonArray list = new JsonArray();
            for (String token : call.params.getOrDefault("purchase_tokens", "").split(",")) {
                if (!tokenGids.containsKey(token)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("gid", tokenGids.get(token));
                item.addProperty("purchase_token", token);
                list.add(item);
            }
            JsonObject res = new JsonObject();
            res.add("data", list);
            return data(res);
        });
        server.route("/v2/function/user/check.json", call -> {
            JsonObject res = new JsonObject();
            res.addProperty("free_count", 0);
            res.addProperty("can_use", false);
            return data(res);
        });
        server.route("/v2/function/user/consume.json", call -> error("20004", "no rights to consume"));
        // A code a test issued is taken once; an unknown or used one gets B2000, which the app shows as an invalid code.
        Set<String> codes = REDEEM_CODES.computeIfAbsent(server, k -> ConcurrentHashMap.newKeySet());
        server.route("/v2/promote/use_redeem_code.json", call -> {
            if (!codes.remove(call.params.getOrDefault("redeem_code", ""))) {
                return error("B2000", "invalid redeem code");
            }
            JsonObject res = new JsonObject();
            res.addProperty("redeem_duration", 0);
            res.addProperty("activity_id", "");
            return data(res);
        });
        // the rule the issued codes follow: the prefix and ten capitals or digits
        server.route("/v2/promote/redeem_prefix.json", call -> {
            JsonObject rule = new JsonObject();
            rule.addProperty("prefix_regular", REDEEM_PREFIX + "[A-Z0-9]{10}");
            rule.addProperty("prefix_code_start", REDEEM_PREFIX);
            rule.addProperty("prefix_code_end", REDEEM_PREFIX);
            JsonArray rules = new JsonArray();
            rules.add(rule);
            JsonObject res = new JsonObject();
            res.addProperty("redeem_code_length", REDEEM_PREFIX.length() + 10);
            res.add("prefix_list", rules);
            return data(res);
        });
        server.route("/v1/app-config/all-configs", call -> {
            JsonObject res = new JsonObject();
            res.addProperty("etag", "");
            res.addProperty("is_etag_not_change", false);
            res.add("configs", new JsonArray());
            return data(res);
        });

        // The app's own VIP permission server: its catalogue maps each paid material of the material lists to its
        // permission (charged, with free tries, of which the user has none unless granted).
        server.route("/vip/permission.json", call -> {
            JsonArray list = new JsonArray();
            for (String name : new String[]{"ai_filter_material_list.json", "filter_material_list.json", "material_list_v2.json"}) {
                addPermissions(server.readData(name), list);
            }
            JsonObject res = new JsonObject();
            res.add("list", list);
            return BackendServer.ok(res);
        });
        // Free tries (only those granted): a consume spends one under its order id, a rollback of that order gives it
        // back, and the list and both answers tell what is left.
        Map<String, Integer> tries = FREE_TRIES.computeIfAbsent(server, k -> new ConcurrentHashMap<>());
        Map<String, String> spentByOrder = new ConcurrentHashMap<>();
        server.route("/vip/permission_free_trial.json", call -> {
            JsonArray list = new JsonArray();
            for (String id : call.params.getOrDefault("permission_ids", "").split(",")) {
                if (tries.containsKey(id)) list.add(freeTrial(id, tries.get(id)));
            }
            JsonObject res = new JsonObject();
            res.add("permission_free_trial", list);
            return BackendServer.ok(res);
        });
        server.route("/vip/permission_consume.json", call -> {
            String id = call.params.getOrDefault("permission_id", "");
            synchronized (tries) {
                if (tries.getOrDefault(id, 0) <= 0 || spentByOrder.putIfAbsent(call.params.getOrDefault("order_id", ""), id) != null) {
                    return BackendServer.fail(20004, "no free try left");
                }
                return freeTrialLeft(id, tries.merge(id, -1, Integer::sum));
            }
        });
        server.route("/vip/permission_rollback.json", call -> {
            String id = call.params.getOrDefault("permission_id", "");
            synchronized (tries) {
                if (!spentByOrder.remove(call.params.getOrDefault("order_id", ""), id)) {
                    return BackendServer.fail(20004, "nothing to roll back");
                }
                return freeTrialLeft(id, tries.merge(id, 1, Integer::sum));
            }
        });

        // Google Play payment server: an in-app order is taken and kept (its out_pay_id is the pay id it answers), but
        // no purchase is ever verified.
        server.route("/payment/google_play/trade_create.json", call -> {
            JsonObject res = new JsonObject();
            res.addProperty("pay_id", server.store(call).get("out_pay_id"));
            return data(res);
        });
        BackendServer.Route refused = call -> {
            JsonObject root = new JsonObject();
            root.addProperty("code", 40001);
            root.addProperty("msg", "purchase not verified");
            return BackendServer.Reply.json(root);
        };
        for (String path : new String[]{"/payment/google_play/trade_pay.json",
                "/payment/google_play/valid_sub_list.json", "/payment/google_play/pay.json"}) {
            server.route(path, refused);
        }
    }
}
