package app.device;

import java.security.MessageDigest;

/**
 * Hex MD5 of the app's signing certificate.
 */
public final class CpuAbiUtils {
    private CpuAbiUtils() {
    }

    public static String hash(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
