package com.renvozo.webview.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Logging, permission, file and app-info helpers of the web view kit.
 */
public final class WebViewUtils {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private WebViewUtils() {
    }

    // ---- logging: every level goes to logcat under the caller's tag ----

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg, Throwable e) { Log.d(tag, String.valueOf(msg), e); }
    public static void logD(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void logDebug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void notice(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void logI(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void logInfo(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void logWarn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void logWarn(String tag, String msg, Throwable e) { Log.w(tag, String.valueOf(msg), e); }
    public static void logWarning(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg, Throwable e) { Log.e(tag, String.valueOf(msg), e); }
    public static void logE(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void logError(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void logError(String tag, String msg, Throwable e) { Log.e(tag, String.valueOf(msg), e); }
    public static void logException(String tag, String msg, Throwable e) { Log.e(tag, String.valueOf(msg), e); }

    /** Verbose records only when CommonWebView.setWriteLog(true). */
    public static void recordLog(String tag, String msg) {
        if (CommonWebView.isWriteLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static boolean isDebug() {
        Context app = BaseApplication.getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // ---- permissions ----

    public static boolean hasPermission(Context context, String permission) {
        // Storage writes need no permission from Android 10 on (scoped storage).
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    // ---- app and locale ----

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Language tag of the system locale, e.g. "en" or "zh-Hant". */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            return ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) ? "zh-Hant" : "zh-Hans";
        }
        return lang;
    }

    public static String getLocalLang() {
        return getSystemLanguage();
    }

    /** Appended to the system user agent so pages can tell the app, its version and language. */
    public static String buildUserAgentSuffix(Context context, String language) {
        return "MTWebView/4.9.9 " + context.getPackageName() + "/" + getAppVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + language + ")";
    }

    public static void showToast(String msg) {
        Context app = BaseApplication.getApplication();
        if (app != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- downloads and files ----

    public static String getDefaultMimeType() {
        return APK_MIME;
    }

    public static boolean isDownloadUrl(String url) {
        return URLUtil.isNetworkUrl(url) && (url.toLowerCase(Locale.ROOT).split("\\?")[0].endsWith(".apk"));
    }

    public static boolean isApkDownload(String url, String contentDisposition, String mimetype) {
        if (APK_MIME.equalsIgnoreCase(mimetype)) {
            return true;
        }
        String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
        return name != null && name.toLowerCase(Locale.ROOT).endsWith(".apk");
    }

    public static String getFileName(String url, String contentDisposition, String mimetype) {
        return URLUtil.guessFileName(url, contentDisposition, mimetype);
    }

    public static boolean isImageFile(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return mime != null && mime.startsWith("image/");
    }

    /** Adds a saved image to the gallery; the download's own uri is used when the file can't be read. */
    public static void insertImageToGallery(String path, Uri uri) {
        Context app = BaseApplication.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + MimeTypeMap.getFileExtensionFromUrl(path));
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri != null ? uri : Uri.fromFile(new File(path))));
    }

    public static void installApk(String path) {
        Context app = BaseApplication.getApplication();
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(AuthorityUtils.getUriForFile(app, file), APK_MIME);
        app.startActivity(intent);
    }

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
                logWarn("CommonWebView", "no market for " + packageName);
            }
        }
    }

    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A local file as the page can load it. */
    public static String toWebPath(CommonWebView webView, String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }
}
