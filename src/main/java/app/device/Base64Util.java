package app.device;

import java.nio.charset.StandardCharsets;

/**
 * Turns a hex string (as text or as its ASCII bytes) into the bytes it spells.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] encode(String hex) {
        return encode(hex == null ? new byte[0] : hex.getBytes(StandardCharsets.US_ASCII));
    }

    public static byte[] encode(byte[] hex) {
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(new String(hex, i * 2, 2, StandardCharsets.US_ASCII), 16);
        }
        return out;
    }
}
