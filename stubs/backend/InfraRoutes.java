/*
 * Stand-in for the analytics and APM servers. An uploaded event batch is stored event by event
 * (with the batch's global params) and listed back; the cloud control answers the data file
 * cloud_control.json, or an empty object; an APM log is stored under its key. The push server
 * answers the client's channel config (data file push_config.json, or FCM alone) and stores each
 * token binding, unbinding, arrival and click report with its form fields. The GID server reads the
 * app's packet (the AES key encrypted with the public key of data/gid_rsa_key.pem, the body AES/CBC with
 * the session key as IV), gives the device a gid (the one it sent if it sent one, else a new one; stored
 * with the request's fields under /gid/update) and answers status 1 with the body encrypted the same way
 * and signed (SHA1withRSA) with the private key.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
        server.route("/gid/update", call -> gid(server, call));
        server.route("/apm/upload", call -> {
            server.store(call).put("body", new String(call.body, StandardCharsets.UTF_8));
            return BackendServer.ok(new JsonObject());
        });
    }

    /** The packet: byte 4, int length, short header length; header: short version, 8-byte app key, long time, 16-byte
     * body MD5, 16-byte session key, RSA-encrypted AES key; then the body. */
    private static BackendServer.Reply gid(BackendServer server, BackendServer.Call call) throws java.io.IOException {
        try {
            ByteBuffer in = ByteBuffer.wrap(call.body);
            in.get();
            in.getInt();
            byte[] header = new byte[in.getShort()];
            in.get(header);
            byte[] body = new byte[in.remaining()];
            in.get(body);
            byte[] iv = java.util.Arrays.copyOfRange(header, 34, 50);
            String pem = new String(Files.readAllBytes(server.dataFile("gid_rsa_key.pem").toPath()), StandardCharsets.US_ASCII);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, key);
            SecretKeySpec aes = new SecretKeySpec(rsa.doFinal(header, 50, header.length - 50), "AES");
            Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cbc.init(Cipher.DECRYPT_MODE, aes, new IvParameterSpec(iv));
            JsonObject request = JsonParser.parseString(new String(cbc.doFinal(body), StandardCharsets.UTF_8)).getAsJsonObject();

            Map<String, String> record = server.store(call);
            request.keySet().forEach(k -> record.put(k, request.get(k).isJsonPrimitive() ? request.get(k).getAsString() : request.get(k).toString()));
            String gid = request.has("gid") && !request.get("gid").getAsString().isEmpty()
                    ? request.get("gid").getAsString() : String.valueOf(100000 + Integer.parseInt(record.get("id")));
            record.put("gid", gid);
            JsonObject answer = new JsonObject();
            answer.addProperty("gid", gid);
            cbc.init(Cipher.ENCRYPT_MODE, aes, new IvParameterSpec(iv));
            byte[] out = cbc.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(out);
            byte[] sign = signer.sign();
            ByteBuffer reply = ByteBuffer.allocate(8 + sign.length + out.length);
            reply.putInt(reply.capacity()).putShort((short) (2 + sign.length)).putShort((short) 1).put(sign).put(out);
            return new BackendServer.Reply(200, "application/octet-stream", reply.array());
        } catch (java.security.GeneralSecurityException | RuntimeException e) {
            return BackendServer.fail(400, "bad gid packet: " + e);
        }
    }
}
