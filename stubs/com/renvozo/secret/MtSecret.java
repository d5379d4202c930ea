// Stand-in for the crypto library (its native library can't be had): DES encryption of a text with a key, Base64 of the result (null on failure); ToolMtEncode sends Base64.
package com.renvozo.secret;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class MtSecret {
    public static String DesEnCrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Encodes a text for sending (the account SDK's password field): Base64 of its UTF-8 bytes here. */
    public static String ToolMtEncode(String source, boolean replay) {
        return source == null ? null : Base64.encodeToString(source.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
