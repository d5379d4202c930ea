package app.device;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Random hex text of the given length, as ASCII bytes.
 */
public final class RandomBytes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomBytes() {
    }

    public static byte[] generate(int hexLength) {
        StringBuilder sb = new StringBuilder(hexLength);
        for (int i = 0; i < hexLength; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
