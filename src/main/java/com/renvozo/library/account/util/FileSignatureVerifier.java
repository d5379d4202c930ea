package com.renvozo.library.account.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a file a web page had downloaded: it must exist and not be empty, and when the download
 * URL names its MD5 (query parameter "md5"), the file's digest must match it.
 */
public final class FileSignatureVerifier {

    private FileSignatureVerifier() {
    }

    public static boolean verifyFileSignature(Context context, File file, String url) {
        if (file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        String expected = url == null ? null : Uri.parse(url).getQueryParameter("md5");
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        String actual = md5(file);
        return actual != null && actual.equalsIgnoreCase(expected);
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            AccountSdkLog.errorWithException(e.toString(), e);
            return null;
        }
    }
}
