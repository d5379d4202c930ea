/*
 * Downloads APKs through the system DownloadManager into the public Downloads directory and
 * installs them when done, optionally checking an expected MD5 first. downloadApk decides whether
 * to launch an already installed app, reuse a file already on disk, or delete that file and call
 * enqueueDownload. enqueueDownload records the download id in the static maps and starts a
 * one-second Timer poll. That poll is the only completion path here: on success it clears the id's
 * entries and hands the file to verifyApk, and on failure or a missing row it clears them and
 * deletes the file. File names are derived from the URL the same way everywhere, so getApkFilePath
 * finds what enqueueDownload saved.
 */
package com.renvozo.webview.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.res.AppUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.R;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import com.talralor.genme.utils.AppFileUtils;

public class DownloadApkHelper {

    private static final String TAG = "DownloadApkHelper";
    /**
     * URLs of downloads still being polled, keyed by DownloadManager id. While a URL is present
     * here, downloadApk refuses a second request for it until the poll removes the entry.
     */
    private static ConcurrentHashMap<Long, String> downloadUrlsById = new ConcurrentHashMap<>();
    /**
     * Absolute destination path for each id. The poll verifies and installs only if it is the one
     * that removes this entry, so a success is handled at most once.
     */
    private static ConcurrentHashMap<Long, String> apkPathsById = new ConcurrentHashMap<>();
    /**
     * Last percentage the poll saw for each URL. It is set to 0 while pending and removed on
     * success or failure.
     */
    private static ConcurrentHashMap<String, Integer> downloadProgressByUrl = new ConcurrentHashMap<>();

    /**
     * 下载apk，正常下载完毕会自动安装
     */
    public static boolean downloadApk(Context context, String url, boolean autoOpen, boolean forceRedownload, String expectedMd5) {
        // Returns true only when a new download was enqueued. Rejected input, launching an
        // installed app, reusing an existing file and every failure all return false.
        boolean canIgnored = false;
        if (context == null || TextUtils.isEmpty(url)) {
            WebViewUtils.logI(TAG, "download url is null or length = 0");
        } else if (downloadUrlsById.containsValue(url)) {
            WebViewUtils.logI(TAG, "file is download! so return. " + url);
        } else {
            if (!ensureDirectoryExists(Environment.DIRECTORY_DOWNLOADS)) {
                return canIgnored;
            }
            // 已经下载过，则先进行检查，不需要再次下载
            if (isApkDownloaded(url)) {
                String currentApkFilePath = getApkFilePath(url);
                // 已经安装则直接打开
                if (autoOpen) {
                    // The package name is read from the APK file itself, so a file that can't be
                    // parsed yields null and the launch is skipped.
                    String packageName = getPackageNameOfApk(currentApkFilePath);
                    if (!TextUtils.isEmpty(packageName) && AppUtils.isPackageInstalled(packageName)) {
                        // Any exception from the launch, including one caused by a missing launch
                        // intent, is logged and the method falls through to reusing or
                        // re-downloading the file.
                        try {
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                            // A non-Activity context has no task to start into, so NEW_TASK is
                            // required to launch from it.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                            return canIgnored;
                        } catch (Exception e) {
                            WebViewUtils.logE(TAG, e.getMessage());
                        }
                    }
                }
                // With forceRedownload false, the file on disk is verified and installed instead
                // of being downloaded again. Verification deletes it on an MD5 mismatch.
                if (!forceRedownload && AppFileUtils.isFileExists(currentApkFilePath)) {
                    verifyApk(url, expectedMd5, currentApkFilePath);
                    return canIgnored;
                }
                // the download manager would save beside the old file under another name
                AppFileUtils.deleteFile(currentApkFilePath);
            }

            canIgnored = enqueueDownload(url, expectedMd5);
        }

        return canIgnored;
    }

    /**
     * Returns true once the request is enqueued and the poll is scheduled. A missing download
     * service returns false; any exception during setup returns false and shows a failure toast.
     */
    private static boolean enqueueDownload(final String url, final String expectedMd5) {
        try {
            final DownloadManager downloadManager = (DownloadManager) BaseApplication.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null) {
                return false;
            }
            String fileName = guessApkFileName(url);

            // 获取保存文件路径
            final String filePath = getDownloadPath(fileName);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            request.setMimeType(WebViewUtils.getDefaultMimeType());
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            final long downloadId = downloadManager.enqueue(request);
            // The maps are filled right after enqueue and before the timer starts, because the
            // first poll runs immediately and reads them.
            downloadUrlsById.put(downloadId, url);
            apkPathsById.put(downloadId, filePath);
            WebViewUtils.logD(TAG, "start download app: " + url);

            WebViewUtils.showToast(BaseApplication.getApplication().getString(R.string.meitu_webview_start_download) + fileName);

            final DownloadManager.Query query = new DownloadManager.Query();
            final Timer timer = new Timer();

            // Polls on the Timer's own thread every 1000 ms, with no initial delay, until success
            // or failure cancels it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Cursor c = null;
                    try {
                        c = downloadManager.query(query.setFilterById(downloadId));
                    } catch (Exception e) {
                        WebViewUtils.logE(TAG, e.getMessage());
                    }
                    if (c != null && c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // Only the tick that still finds the id tracked clears it and verifies
                            // the file.
                            if (downloadUrlsById.containsKey(downloadId)) {
                                downloadUrlsById.remove(downloadId);
                                downloadProgressByUrl.remove(url);
                                if (apkPathsById.remove(downloadId) != null) {
                                    verifyApk(url, expectedMd5, filePath);
                                }
                            }
                            timer.cancel();
                        } else if (status == DownloadManager.STATUS_PENDING) {
                            downloadProgressByUrl.put(url, 0);
                        } else if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_RUNNING) {
                            // Progress is truncated to a whole percent. For example, 2,500,000 of
                            // 10,000,000 bytes gives a ratio of 0.25 and progress 25, and 9,990 of
                            // 10,000 gives 99, not 100.
                            int totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int downloadSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            float ratio = downloadSize * 1.0f / totalSize;
                            int progress = (int) (ratio * 100);
                            downloadProgressByUrl.put(url, progress);
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            onDownloadFailed();
                        }
                        c.close();
                    } else {
                        if (c != null) {
                            c.close();
                        }
                        onDownloadFailed();
                    }
                }

                // Clears all three maps so the same URL can be requested again, deletes any file
                // at the recorded path, shows a toast and stops the poll.
                private void onDownloadFailed() {
                    String path = apkPathsById.remove(downloadId);
                    downloadProgressByUrl.remove(url);
                    downloadUrlsById.remove(downloadId);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) file.delete();
                    }
                    WebViewUtils.showToast(BaseApplication.getApplication().getString(R.string.meitu_webview_download_failed));
                    timer.cancel();
                }
            }, 0L, 1000L);
            return true;
        } catch (Exception e) {
            WebViewUtils.logE(TAG, e.getMessage());
            WebViewUtils.showToast(BaseApplication.getApplication().getString(R.string.meitu_webview_download_failed));
            return false;
        }
    }

    private static String guessApkFileName(String url) {
        // The fallback name depends only on the URL, as its hash in hex plus .apk, so every call
        // for one URL gives the same name.
        String fileName = URLUtil.guessFileName(url, null, WebViewUtils.getDefaultMimeType());
        if (fileName == null) {
            fileName = Integer.toHexString(url.hashCode()) + ".apk";
        }
        return fileName;
    }

    private static void verifyApk(String url, String expectedMd5, String filePath) {
        // An empty expectedMd5 skips the check and installs directly.
        boolean isApkLegal = true;
        if (!TextUtils.isEmpty(expectedMd5)) {
            String md5ByFile = WebViewUtils.getFileMd5(new File(filePath));
            // The comparison is exact and case-sensitive, so both hex strings must use the same
            // letter case.
            isApkLegal = TextUtils.equals(expectedMd5, md5ByFile);
            WebViewUtils.logD(TAG, "md5 = " + expectedMd5 + " md5ByFile = " + md5ByFile + " isApkLegal = " + isApkLegal);
        }

        if (isApkLegal) {
            WebViewUtils.installApk(filePath);
        } else {
            WebViewUtils.logE(TAG, "apk error url=" + url);
            // A mismatching file is deleted so the next downloadApk call does not find and reuse
            // it.
            AppFileUtils.deleteFile(filePath);
        }
    }

    private static String getPackageNameOfApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) return null;
        // getPackageArchiveInfo parses the APK file without installing it and returns null when it
        // can't parse it.
        PackageInfo pi = BaseApplication.getApplication().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (pi != null) {
            return pi.packageName;
        }
        return null;
    }

    @NonNull
    private static String getDownloadPath(String fileName) {
        // Matches setDestinationInExternalPublicDir(DIRECTORY_DOWNLOADS, fileName) in
        // enqueueDownload, so both name the same file.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + fileName;
    }

    /**
     * @param url apk地址
     * @return APK地址对应的下载保存地址
     */
    @NonNull
    public static String getApkFilePath(String url) {
        return getDownloadPath(guessApkFileName(url));
    }

    /**
     * 判断是否已下载完毕
     *
     * @param url apk地址
     * @return 是否已经下载完毕
     */
    public static boolean isApkDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            File file = new File(getApkFilePath(url));
            return file.exists();
        } catch (Exception e) {
            WebViewUtils.logE(TAG, e.getMessage());
        }
        return false;
    }

    private static boolean ensureDirectoryExists(String dir) {
        File downloadDir = Environment.getExternalStoragePublicDirectory(dir);
        // True if the directory already exists or mkdirs creates it. A plain file with that name
        // makes mkdirs fail, and the method returns false.
        return (downloadDir.exists() && downloadDir.isDirectory()) || downloadDir.mkdirs();
    }
}
