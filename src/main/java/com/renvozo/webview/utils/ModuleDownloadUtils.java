package com.renvozo.webview.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.core.SafeDomainManager;
import com.talralor.genme.utils.AppFileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Offline H5 modules (a web page bundle unpacked under files/h5modular/<module>), the pages' local
 * storage, and the white list of hosts that may use the privileged commands.
 */
public final class ModuleDownloadUtils {
    public static final int STATUS_ZIPPING = 1003;
    public static final int STATUS_SUCCESS = 1004;
    public static final int STATUS_FAILED = 1005;

    public interface UncompressStatusListener {
        void onWebViewModularUncompressStatusChange(int status, boolean cacheModularUrl);
    }

    private ModuleDownloadUtils() {
    }

    private static Context app() {
        return BaseApplication.getApplication();
    }

    public static String getModulePath(String module) {
        File root = new File(app().getFilesDir(), "h5modular");
        return TextUtils.isEmpty(module) ? root.getAbsolutePath() : new File(root, module).getAbsolutePath();
    }

    public static File getH5ModularFile(String module) {
        return new File(getModulePath(module));
    }

    public static String getModuleFilePath(String module, String file) {
        return joinPath(module, file);
    }

    public static String joinPath(String module, String page) {
        return getModulePath(module) + File.separator + page;
    }

    /**
     * Makes the module ready and reports it: an unpacked module is ready at once; otherwise the
     * app's asset "<module>.zip" is unpacked first.
     */
    public static void startModuleDownload(String module, String version, UncompressStatusListener listener) {
        File dir = getH5ModularFile(module);
        String[] files = dir.list();
        if (files != null && files.length > 0) {
            listener.onWebViewModularUncompressStatusChange(STATUS_SUCCESS, false);
            return;
        }
        listener.onWebViewModularUncompressStatusChange(STATUS_ZIPPING, false);
        KotlinKtx.runInBackground(() -> {
            boolean ok = unzipAsset(module + ".zip", dir);
            if (!ok) {
                AppFileUtils.delete(dir);
            }
            listener.onWebViewModularUncompressStatusChange(ok ? STATUS_SUCCESS : STATUS_FAILED, ok);
        });
    }

    private static boolean unzipAsset(String asset, File dir) {
        try (InputStream in = app().getAssets().open(asset); ZipInputStream zip = new ZipInputStream(in)) {
            String root = dir.getCanonicalPath();
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalFile().toPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buf)) > 0) {
                        fos.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            WebViewUtils.logWarn("ModuleDownloadUtils", "unzip " + asset + " failed: " + e);
            return false;
        }
    }

    /** Trusted https hosts, the host's extra white list, and local module pages. */
    public static boolean isWhiteListUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("file://")) {
            return url.startsWith("file://" + getModulePath(""));
        }
        if (SafeDomainManager.getInstance().isSafeUrl(url)) {
            return true;
        }
        ArrayList<String> extra = CommonWebView.getExtraHostWhiteList();
        String host = Uri.parse(url).getHost();
        return extra != null && host != null && extra.contains(host);
    }

    private static SharedPreferences storage() {
        return app().getSharedPreferences("webview_local_storage", Context.MODE_PRIVATE);
    }

    public static String getStorage(String key) {
        return storage().getString(key, null);
    }

    public static void putStorage(String key, String value) {
        storage().edit().putString(key, value).apply();
    }

    /** A proxy answer is passed on only when it is JSON. */
    public static boolean isValidData(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            String s = data.trim();
            if (s.startsWith("[")) {
                new JSONArray(s);
            } else {
                new JSONObject(s);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
