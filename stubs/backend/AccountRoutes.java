/*
 * Stand-in for the account (login) server. A code "sent" to a phone (SMS or voice) is kept; that
 * code for that phone signs in and returns tokens made from the phone, and the SMS-code request
 * is listed under its path so a test can read the code; the same code answers the query of the
 * phone's login methods. A signed-in account binds a phone with the code sent to it; a phone
 * signs in to the account it is bound to. A phone or an e-mail signs in with the password stored
 * for it (only a test's own call stores one: there is no page that sets a password). Each sign-in
 * hands out the device password of the account on the calling device (its client_model), the one
 * issued there before if any; the stored accounts' passwords are checked against those issued to
 * this device, and one signs its account in again on it. Any other
 * code or password, and every one-tap or third-party login, is refused with the message the SDK
 * shows. The SDK's app configuration (its switches and the login icons of each page) comes from
 * data/account_app_config.json. Answers use the account envelope ({"meta":{"code":...},"response":...}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {
    /** The SDK's code for a wrong or expired verification code. */
    static final int WRONG_CODE = 20162;
    static final int REFUSED = 10001;
    /** The SDK's code for a device password that signs no one in (the SDK then forgets the account). */
    static final int DEVICE_PASSWORD_INVALID = 43001;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** The account of each access token given out, and the account each phone (or e-mail) belongs to. */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Long> PHONES = new ConcurrentHashMap<>();
    /** The password of each phone ("cc-phone") or e-mail ("-email"). */
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** The device password of each account on each device ("uid/device"), the account and device of each, and each account's last user. */
    private static final Map<String, String> DEVICE_PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, String> DEVICE_OWNERS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        BackendServer.Route sendCode = call -> {
            String phone = call.params.get("phone");
            if (phone == null || phone.isEmpty()) {
                return BackendServer.fail(REFUSED, "Please enter your phone number");
            }
            String code = String.format("%04d", RANDOM.nextInt(10_000)); // four digits: the code entry view takes four
            CODES.put(key(call.params.get("phone_cc"), phone), code);
            Map<String, String> record = server.store(call);
            record.put("verify_code", code);
            return BackendServer.ok(new JsonObject());
        };
        server.route("/common/login_verify_code.json", sendCode);
        server.route("/common/voice_verify_code.json", sendCode);
        server.route("/common/text_verify_code.json", sendCode);
        server.route("/init/get_app_config.json", call -> BackendServer.ok(server.readData("account_app_config.json")));
        server.route("/oauth/access_token.json", call -> {
            String grant = call.params.getOrDefault("grant_type", "");
            if ("phone".equals(grant) || "email".equals(grant)) {
                return passwordLogin(call, "email".equals(grant));
            }
            if ("device_login_pwd".equals(grant)) {
                String owner = deviceOwner(call, call.params.get("device_login_pwd"));
                if (owner == null) {
                    return BackendServer.fail(DEVICE_PASSWORD_INVALID, "Please sign in again");
                }
                JsonObject response = account(Long.parseLong(owner), null, "");
                response.add("user", USERS.get(owner));
                return BackendServer.ok(signedIn(call, response));
            }
            if (!"phone_login_by_login_verify_code".equals(grant)) {
                return BackendServer.fail(REFUSED, "This sign-in method is not available");
            }
            if (!takeCode(call)) {
                return BackendServer.fail(WRONG_CODE, "The verification code is incorrect");
            }
            return BackendServer.ok(signedIn(call, login(call.params.get("phone_cc"), call.params.get("phone"))));
        });
        // The stored accounts whose device passwords (a JSON list) this device was issued, with their names.
        server.route("/common/check_device_login_pwd_list", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement password : JsonParser.parseString(call.params.getOrDefault("device_login_pwd", "[]")).getAsJsonArray()) {
                JsonObject checked = checkDevicePassword(call, password.getAsString());
                if (checked.get("valid").getAsBoolean()) {
                    list.add(checked);
                }
            }
            return BackendServer.ok(list);
        });
        server.route("/common/check_device_login_pwd", call -> BackendServer.ok(checkDevicePassword(call, call.params.get("device_login_pwd"))));
        // Whether the phone belongs to an account; the code is checked but kept for the bind that follows.
        server.route("/common/is_phone_registered.json", call -> {
            String key = key(call.params.get("phone_cc"), call.params.get("phone"));
            if (!call.params.getOrDefault("verify_code", "").equals(CODES.get(key))) {
                return BackendServer.fail(WRONG_CODE, "The verification code is incorrect");
            }
            Long owner = PHONES.get(key);
            JsonObject response = new JsonObject();
            response.addProperty("is_registered", owner == null ? 0 : 1);
            if (owner != null) {
                JsonObject user = new JsonObject();
                user.addProperty("uid", String.valueOf(owner));
                user.addProperty("phone", call.params.get("phone"));
                response.add("user", user);
            }
            return BackendServer.ok(response);
        });
        // Binds the phone to the signed-in account (its Access-Token).
        server.route("/account/bind_phone.json", call -> {
            Long uid = TOKENS.get(call.headers.getOrDefault("access-token", ""));
            if (uid == null) {
                return BackendServer.fail(REFUSED, "Please log in first");
            }
            String key = key(call.params.get("phone_cc"), call.params.get("phone"));
            Long owner = PHONES.get(key);
            if (owner != null && !owner.equals(uid)) {
                return BackendServer.fail(REFUSED, "This phone number is bound to another account");
            }
            if (!takeCode(call)) {
                return BackendServer.fail(WRONG_CODE, "The verification code is incorrect");
            }
            PHONES.put(key, uid);
            return BackendServer.ok(account(uid, call.params.get("phone_cc"), call.params.get("phone")));
        });
        // The login methods of the phone's account (a phone signs in by SMS here): the phone, masked.
        server.route("/account/login_method_list.json", call -> {
            if (!takeCode(call)) {
                return BackendServer.fail(WRONG_CODE, "The verification code is incorrect");
            }
            String phone = call.params.get("phone");
            JsonObject method = new JsonObject();
            method.addProperty("method", "phone");
            method.addProperty("content", phone.length() > 4 ? "****" + phone.substring(phone.length() - 4) : phone);
            JsonArray list = new JsonArray();
            list.add(method);
            JsonObject response = new JsonObject();
            response.add("method_list", list);
            return BackendServer.ok(response);
        });
    }

    /** Stores the password a phone (with its area code) or an e-mail (phoneCc null) signs in with; for tests. */
    public static void setPassword(String phoneCc, String login, String password) {
        PASSWORDS.put(key(phoneCc, login), password);
    }

    /** Signs in the phone or e-mail whose stored password the call carries (sent as Base64 of its text). */
    private static BackendServer.Reply passwordLogin(BackendServer.Call call, boolean email) {
        String login = call.params.get(email ? "email" : "phone");
        String key = key(email ? null : call.params.get("phone_cc"), login);
        String sent = call.params.getOrDefault("password", "");
        String stored = PASSWORDS.get(key);
        if (stored == null || !stored.equals(new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8))) {
            return BackendServer.fail(REFUSED, "The account or password is incorrect");
        }
        if (!email) {
            return BackendServer.ok(signedIn(call, login(call.params.get("phone_cc"), login)));
        }
        JsonObject response = account(PHONES.computeIfAbsent(key, k -> Long.parseLong(sha256(k).substring(0, 12), 16)), null, login);
        JsonObject user = response.getAsJsonObject("user");
        user.remove("phone");
        user.addProperty("email", login);
        user.addProperty("hasPhone", false);
        return BackendServer.ok(signedIn(call, response));
    }

    /** Adds the device password of the signed-in account on the calling device, issuing one on its first sign-in there. */
    private static JsonObject signedIn(BackendServer.Call call, JsonObject response) {
        String uid = response.get("uid").getAsString();
        USERS.put(uid, response.getAsJsonObject("user"));
        String password = DEVICE_PASSWORDS.computeIfAbsent(uid + "/" + call.params.get("client_model"), owner -> {
            String issued = "dp-" + sha256(owner + RANDOM.nextLong()).substring(0, 32);
            DEVICE_OWNERS.put(issued, owner);
            return issued;
        });
        response.addProperty("device_login_pwd", password);
        return response;
    }

    /** The uid whose device password this is, if it was issued to the calling device; else null. */
    private static String deviceOwner(BackendServer.Call call, String password) {
        String owner = password == null ? null : DEVICE_OWNERS.get(password);
        String device = "/" + call.params.get("client_model");
        return owner != null && owner.endsWith(device) ? owner.substring(0, owner.length() - device.length()) : null;
    }

    /** Whether the device password signs its account in on the calling device, with that account's name. */
    private static JsonObject checkDevicePassword(BackendServer.Call call, String password) {
        String owner = deviceOwner(call, password);
        JsonObject checked = new JsonObject();
        checked.addProperty("deviceLoginPwd", password);
        checked.addProperty("valid", owner != null);
        if (owner != null) {
            checked.addProperty("uid", owner);
            checked.add("screenName", USERS.get(owner).get("screenName"));
        }
        return checked;
    }

    /** Whether the call carries the code last sent to its phone; a matching code is used up. */
    private static boolean takeCode(BackendServer.Call call) {
        String key = key(call.params.get("phone_cc"), call.params.get("phone"));
        String expected = CODES.get(key);
        return expected != null && expected.equals(call.params.get("verify_code")) && CODES.remove(key, expected);
    }

    private static String key(String phoneCc, String phone) {
        return (phoneCc == null ? "" : phoneCc) + "-" + phone;
    }

    /** Signs in the account the phone belongs to; a new phone gets an account whose uid is made from it. */
    private static JsonObject login(String phoneCc, String phone) {
        long uid = PHONES.computeIfAbsent(key(phoneCc, phone), k -> Long.parseLong(sha256(k).substring(0, 12), 16));
        return account(uid, phoneCc, phone);
    }

    /** New tokens for the account, with its user. */
    private static JsonObject account(long uid, String phoneCc, String phone) {
        String digest = sha256(String.valueOf(uid));
        long now = System.currentTimeMillis() / 1000;
        JsonObject user = new JsonObject();
        user.addProperty("id", uid);
        user.addProperty("screenName", "User " + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("phone", phone);
        user.addProperty("phoneCc", phoneCc == null || phoneCc.isEmpty() ? 0 : Integer.parseInt(phoneCc.replace("+", "")));
        user.addProperty("hasPhone", true);
        JsonObject response = new JsonObject();
        response.addProperty("uid", uid);
        response.addProperty("access_token", "at-" + sha256(digest + now).substring(0, 32));
        response.addProperty("expires_at", now + 30L * 24 * 3600);
        response.addProperty("refresh_token", "rt-" + sha256(now + digest).substring(0, 32));
        response.addProperty("refresh_expires_at", now + 90L * 24 * 3600);
        response.addProperty("refresh_time", now);
        response.addProperty("webview_token", "wt-" + digest.substring(0, 16));
        response.add("user", user);
        TOKENS.put(response.get("access_token").getAsString(), uid);
        return response;
    }

    private static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
