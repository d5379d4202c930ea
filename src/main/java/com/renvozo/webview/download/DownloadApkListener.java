package com.renvozo.webview.download;

/** Told when the web view hands a file to the system download manager. */
public interface DownloadApkListener {
    void onDownloadStarted(String url, String path);
}
