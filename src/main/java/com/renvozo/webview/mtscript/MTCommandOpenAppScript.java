/*
 * Opens another app for a page request, or leads the user to it by download, app market or URL.
 * handleOpenApp first checks isAppOutdated, and a missing or outdated app goes to
 * downloadApkOrOpenUrl. When a URL is given and storage permission is absent, it first waits on a
 * permission dialog. Otherwise a non-empty scheme is opened with an ACTION_VIEW intent, or failing
 * that an installed package is launched. The dialog callback retries with requestStoragePermission
 * false, so it never prompts a second time.
 */
package com.renvozo.webview.mtscript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.SerializedName;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.download.DownloadApkHelper;
import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.listener.MTCommandListener;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import app.res.AppUtils;

import java.util.Collections;
import java.util.List;

public class MTCommandOpenAppScript extends WebScriptCommand {

    /**
     * Static, so setting it affects every instance: when true, download URLs go straight to
     * DownloadApkHelper even without an md5.
     */
    public static boolean forceDirectDownload;
    /**
     * Taken from the web view at construction; when false, download URLs open the market instead
     * of downloading.
     */
    private boolean canDownloadApk = true;

    public MTCommandOpenAppScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
        if (webView != null) {
            canDownloadApk = webView.isCanDownloadApk();
        }
    }

    @Override
    public boolean execute() {
        requestParams(new OpenAppRequestCallback(this, Model.class));
        return true;
    }

    /**
     * Returns false only when there is no web view or the activity is not a FragmentActivity;
     * every other path returns true, whether or not anything opened.
     */
    protected boolean handleOpenApp(Model model, boolean requestStoragePermission) {
        String packageName = model.packageName;
        String scheme = model.scheme;
        String url = model.url;
        Activity activity = getActivity();
        CommonWebView webView = getWebView();
        if (webView == null || !(activity instanceof FragmentActivity)) {
            return false;
        }
        // Checked before the scheme, so a scheme or an installed package is ignored while the app
        // is missing or older than required.
        if (isAppOutdated(model)) {
            // An empty url needs no storage permission, because downloadApkOrOpenUrl then only
            // opens the market.
            if (TextUtils.isEmpty(url)) {
                downloadApkOrOpenUrl(activity, webView, model);
            } else {
                MTCommandListener webViewListener = webView.getMTCommandScriptListener();
                if (WebViewUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadApkOrOpenUrl(activity, webView, model);
                } else if (requestStoragePermission) {
                    webViewListener.showPermissionDialog((FragmentActivity) activity, Collections.singletonList(
                            new WebViewPermissionBean(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    activity.getString(R.string.web_view_storage_permission_title),
                                    activity.getString(R.string.web_view_storage_permission_desc, WebViewUtils.getAppName(activity))
                            )
                    ), (permissions, grantResults) -> retryOpenApp(model, permissions, grantResults));
                }
            }
            return true;
        }
        if (!TextUtils.isEmpty(scheme)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(scheme));
                // The listener may take the intent; the activity is started only when there is no
                // listener or it declines.
                if (commandListener == null || !commandListener.handleIntent(activity, intent)) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                WebViewUtils.logError("CommonWebView", e.toString(), e);
            }

            return true;
        }
        // A package that is not installed falls through, and the method still returns true.
        if (!TextUtils.isEmpty(packageName)) {
            if (AppUtils.isPackageInstalled(packageName)) {
                AppUtils.launchApp(activity, packageName);
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    protected void loadUrlInView(CommonWebView webView, String url) {
        if (null != webView) {
            webView.loadUrl(url);
        }
    }

    /**
     * 下载 APK 或在 WebView 中打开 url；url 为空时打开应用市场
     * <p>
     * 携带 model.md5 时直接下载
     */
    private void downloadApkOrOpenUrl(Context context, CommonWebView webView, Model model) {
        String url = model.url;
        if (!TextUtils.isEmpty(url)) {
            if (WebViewUtils.isDownloadUrl(url)) {
                if (canDownloadApk) {
                    // 携带了md5 或者强制直接下载时，直接下载 APK
                    if (!TextUtils.isEmpty(model.md5) || forceDirectDownload) {
                        DownloadApkHelper.downloadApk(context, url, true, true, model.md5);
                    } else {
                        DownloadHelper.startDownload(url);
                    }
                } else {
                    WebViewUtils.openMarket(context, model.packageName);
                }
            } else {
                // 非下载链接，在当前 WebView 中加载
                loadUrlInView(webView, url);
            }
        } else {
            // url 为空，打开应用市场
            WebViewUtils.openMarket(context, model.packageName);
        }
    }

    /**
     * 检查应用是否未安装或版本过低
     */
    private boolean isAppOutdated(Model model) {
        // Returns true when the app is not installed or is older than required. minVersion is
        // compared by name when given; otherwise a positive version is compared with versionCode.
        // An empty packageName never counts as outdated.
        if (TextUtils.isEmpty(model.packageName)) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = BaseApplication.getApplication().getPackageManager();
            packageInfo = packageManager.getPackageInfo(model.packageName, 0);
        } catch (PackageManager.NameNotFoundException err) {
            return true;
        }
        if (!TextUtils.isEmpty(model.minVersion)) {
            // 如果版本号相同则不过期
            if (TextUtils.equals(packageInfo.versionName, model.minVersion)) {
                return false;
            }
            if (packageInfo.versionName == null) {
                return true;
            }
            // Compares dot-separated parts from left to right. Example: installed 2.10 against
            // minimum 2.9 compares 10 with 9, so it is not outdated.
            String[] versions = packageInfo.versionName.split("\\.");
            String[] minVersions = model.minVersion.split("\\.");
            int length = versions.length;
            int length2 = minVersions.length;
            int minLength = Math.min(length, length2);
            for (int i = 0; i < minLength; i++) {
                if (!TextUtils.equals(versions[i], minVersions[i])) {
                    int version;
                    int minVersion;
                    try {
                        version = Integer.parseInt(versions[i]);
                        minVersion = Integer.parseInt(minVersions[i]);
                    } catch (NumberFormatException e) {
                        // Falls back to string order when either part is not a number, so
                        // installed 1a against minimum 1b is outdated because "1a" sorts before
                        // "1b".
                        return versions[i].compareTo(minVersions[i]) < 0;
                    }
                    // Parts with different text but the same number, such as 01 and 1, count as
                    // equal, and the loop moves on.
                    if (version != minVersion) {
                        return version < minVersion;
                    }
                }
            }
            // When all shared parts match, the version with fewer parts is older: 2.1 against
            // minimum 2.1.3 is outdated, while 2.1.3 against 2.1 is not.
            return length < length2;
        } else if (model.version > 0) {
            // Example: versionCode 30 against version 31 is outdated; a version of 0 or less skips
            // this check and returns false.
            return packageInfo.versionCode < model.version;
        }
        return false;
    }

    /**
     * Retries with requestStoragePermission false, so if the permission is still absent the call
     * ends without another dialog.
     */
    private void retryOpenApp(Model model, List deniedPermissions, int[] grantResults) {
        handleOpenApp(model, false);
    }

    /**
     * Gson binds these fields from the page's JSON; the key "package" maps to packageName because
     * package is a Java keyword.
     */
    public static class Model implements UnProguard {

        /**
         * 应用包名
         */
        @SerializedName("package")
        public String packageName;
        /**
         * 应用版本
         */
        @SerializedName("version")
        public int version;
        /**
         * Scheme 唤端
         */
        @SerializedName("scheme")
        public String scheme;

        /**
         * 下载或跳转的 URL
         */
        @SerializedName("url")
        public String url;
        /**
         * 最低版本名
         */
        @SerializedName("minVersion")
        public String minVersion;

        /**
         * 用户没有安装应用时的推送文案
         */
        public String push_not_installed;

        /**
         * 用户已经安装应用时的推送文案
         */
        public String push_installed;

        /**
         * 推送标题
         */
        public String push_title;

        /**
         * APK 的 md5
         */
        public String md5;
    }
}
