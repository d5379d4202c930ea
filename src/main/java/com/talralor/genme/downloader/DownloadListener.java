/*
 * Download callbacks: onSuccess, onError and onProgress must be implemented, while onStart and
 * onCancel default to doing nothing.
 */
package com.talralor.genme.downloader;

public interface DownloadListener {

    default void onStart(DownloadEntity task) {
    }

    void onSuccess(DownloadEntity task);

    void onError(DownloadEntity task, DownloadError error);

    default void onCancel(DownloadEntity task) {
    }

    void onProgress(DownloadEntity task, int progress);
}
