package util;

import java.security.MessageDigest;

/**
 * Signs the model server's requests: the token is the sha-256 of key, time and secret, with the
 * key and time in front so the server can check it.
 */
public final class ApiTokenGenerator {
    public static String generateToken(String apiKey, String apiSecret, long time) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest((apiKey + time + apiSecret).getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return apiKey + ":" + time + ":" + sb;
        } catch (Exception e) {
            return "";
        }
    }
}
