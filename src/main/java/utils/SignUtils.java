package utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The 16-byte MD5 signature of a request body.
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static byte[] sign(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
