package com.renvozo.webview.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.security.MessageDigest;

/**
 * File-provider uris and capture paths for the web view's camera, album and download commands.
 */
public final class AuthorityUtils {
    private static String providerAuthority;

    private AuthorityUtils() {
    }

    public static void setProviderAuthority(String authority) {
        providerAuthority = authority;
    }

    private static String authority(Context context) {
        return TextUtils.isEmpty(providerAuthority) ? context.getPackageName() + ".fileprovider" : providerAuthority;
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, authority(context), file);
    }

    public static Uri getUriForFile(CommonWebView webView, File file) {
        Context context = webView != null ? webView.getContext() : BaseApplication.getApplication();
        return getUriForFile(context, file);
    }

    private static String capturePath(File dir, String name) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    private static File privateDir() {
        return new File(BaseApplication.getApplication().getFilesDir(), "webview_capture");
    }

    public static String createPhotoPath() {
        return capturePath(privateDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static String getImageCapturePath() {
        return createPhotoPath();
    }

    public static String getVideoCapturePath() {
        return capturePath(privateDir(), "VID_" + System.currentTimeMillis() + ".mp4");
    }

    public static String getPrivatePhotoPath() {
        return createPhotoPath();
    }

    public static String getExternalPhotoPath() {
        File dir = BaseApplication.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return capturePath(dir != null ? dir : privateDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** MD5 of the text in hex: a stable file name for a url. */
    public static String hashOf(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
