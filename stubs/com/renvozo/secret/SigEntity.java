// Stand-in for the crypto library (its native library can't be had): a request signature: SHA-256 over the path, the values in order, the app key and the time, in hex.
package com.renvozo.secret;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SigEntity {
    public String sig;
    public String sigTime;
    public String sigVersion;

    public static SigEntity generatorSig(String path, String[] values, String appKey, Context context) {
        SigEntity out = new SigEntity();
        out.sigTime = String.valueOf(System.currentTimeMillis());
        out.sigVersion = "1.3";
        StringBuilder text = new StringBuilder(path == null ? "" : path);
        if (values != null) {
            for (String v : values) {
                text.append(v == null ? "" : v);
            }
        }
        text.append(appKey).append(out.sigTime);
        out.sig = sha256(text.toString());
        return out;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
