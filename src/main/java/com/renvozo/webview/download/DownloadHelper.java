package com.renvozo.webview.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.R;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;
import java.util.HashMap;
import com.talralor.genme.utils.AppFileUtils;

public class DownloadHelper {

    private static final String TAG = "DownloadHelper";
    /**
     * Protected so that DownloadCompletedReceiver, in the same package, can remove entries. The
     * APK poll removes them as well.
     */
    protected static final HashMap<Long, String> downloadUrlsById = new HashMap<>();
    /**
     * Holds an absolute path for APKs and a path relative to external storage for other files, for
     * example Download/120/report.pdf.
     */
    protected static final HashMap<Long, String> downloadPathsById = new HashMap<>();


    /**
     * Returns true once the download is enqueued. An empty URL, a URL already tracked, a missing
     * Downloads directory or any exception while building the request returns false.
     */
    public static boolean startDownloadWithCallback(String url, String cd, String mimetype, DownloadApkListener downloadApkListener) {
        if (TextUtils.isEmpty(url)) {
            WebViewUtils.logI(TAG, "download url is null or length = 0");
            return false;
        } else if (downloadUrlsById.containsValue(url)) {
            WebViewUtils.logI(TAG, "file is downloading! so return. " + url);
            return false;
        }

        if (!ensureDirectoryExists(Environment.DIRECTORY_DOWNLOADS)) {
            return false;
        }

        Application app = BaseApplication.getApplication();
        // Resolves the file name and deletes any earlier file at the destination before the
        // request is built.
        String filename = prepareDestinationFile(app, url, cd, mimetype);

        String ext = AppFileUtils.getFileExtension(filename);
        // A known extension overrides the caller's mimetype, for example pdf maps to
        // application/pdf. An extension that MimeTypeMap doesn't know yields null.
        if (!TextUtils.isEmpty(ext)) {
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        try {
            DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            // set title
            request.setTitle(filename);
            request.setMimeType(mimetype);

            // The app version code becomes a subfolder: version 120 and a.apk give 120/a.apk under
            // the public Downloads directory.
            String destinationPath = String.valueOf(WebViewUtils.getAppVersionCode(app)) + File.separator + filename;
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationPath);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            long id = manager.enqueue(request);
            // 最终的地址
            String path = Environment.DIRECTORY_DOWNLOADS + File.separator + destinationPath;
            // save the id and the filename so we can later use it with the intent
            if (filename.endsWith(".apk")) {

                // apkDownloadPath is the absolute file that the poll checks and installs. It
                // differs from the relative path used for other files and passed to the listener.
                String apkDownloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + destinationPath;
                downloadPathsById.put(id, apkDownloadPath);

                Handler handler = new Handler(Looper.getMainLooper());
                // The first check runs 5000 ms after enqueue and reschedules itself every 5000 ms
                // while the download is pending or running. Any other status, a null cursor or a
                // missing row stops polling.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DownloadManager.Query query = new DownloadManager.Query();
                            Cursor cursor = manager.query(query.setFilterById(id));
                            if (cursor == null) {
                                return;
                            }
                            // On a fresh cursor, moveToNext moves to the row for this id.
                            if (cursor.moveToNext()) {
                                int downState = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                // getColumnIndex returns -1 when the column is absent, and that
                                // case is skipped.
                                if (downState > -1) {
                                    int downloadState = cursor.getInt(downState);
                                    if (downloadState == DownloadManager.STATUS_SUCCESSFUL) {
                                        // If DownloadCompletedReceiver has already removed this
                                        // id, the install is skipped. The file must also exist
                                        // before installApk is called.
                                        if (downloadUrlsById.containsKey(id)) {
                                            downloadUrlsById.remove(id);
                                            downloadPathsById.remove(id);
                                            File file = new File(apkDownloadPath);
                                            if(file.exists()) {
                                                WebViewUtils.installApk(apkDownloadPath);
                                            }
                                        }
                                    } else if (downloadState == DownloadManager.STATUS_RUNNING || downloadState == DownloadManager.STATUS_PENDING) {
                                        // 继续轮询下载状态
                                        handler.postDelayed(this, 5000);
                                    }
                                }
                            }

                            cursor.close();
                        } catch (Exception e) {
                            WebViewUtils.logE(TAG, e.getMessage());
                        }
                    }
                }, 5000);


            } else {
                downloadPathsById.put(id, path);
            }

            // The URL is recorded only after enqueue succeeds, so a failed request does not block
            // a retry.
            downloadUrlsById.put(id, url);
            // The receiver's static flag stops repeated registration, so calling this for every
            // download registers it only once.
            DownloadCompletedReceiver.register(app);
            WebViewUtils.logD(TAG, "start download app: " + url);
            // Show a toast
            WebViewUtils.showToast(app.getString(R.string.meitu_webview_start_download) + filename);
            if (downloadApkListener != null) {
                // The listener gets the relative path, even for an APK whose install uses the
                // absolute one.
                downloadApkListener.onDownloadStarted(url, path);
            }
            return true;
        } catch (Exception e) {
            WebViewUtils.logError("CommonWebView", e.toString(), e);
            WebViewUtils.showToast(app.getString(R.string.meitu_webview_download_failed));
            return false;
        }
    }

    /**
     * Uses no content-disposition, the default mime type and no listener.
     */
    public static boolean startDownload(String url) {
        return startDownloadWithCallback(url, null, WebViewUtils.getDefaultMimeType(), null);
    }

    private static String prepareDestinationFile(Application app, String url, String cd, String mimetype) {
        String filename = WebViewUtils.getFileName(url, cd, mimetype);
        // Without a derivable name the file is called application.apk, so it takes the APK polling
        // and install path.
        if (filename == null) {
            filename = "application.apk";
        }

        // delete an existing file with the same name in the public downloads destination
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + String.valueOf(WebViewUtils.getAppVersionCode(app)) + File.separator + filename;
        File file = new File(path);

        if (file.exists()) {
            boolean ret = file.delete();
            WebViewUtils.logI(TAG, filename + " apk file exist, delete it, result: " + ret);
        }

        return filename;
    }

    private static boolean ensureDirectoryExists(String dir) {
        File downloadDir = Environment.getExternalStoragePublicDirectory(dir);
        // True if the directory already exists or mkdirs creates it. A plain file with that name
        // makes this return false.
        return (downloadDir.exists() && downloadDir.isDirectory()) || downloadDir.mkdirs();
    }
}
