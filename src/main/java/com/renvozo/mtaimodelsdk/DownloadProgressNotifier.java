/*
 * Runs for each progress tick of a download. It records the value in kit.progressMap under
 * downloadKey and passes it to every callback waiting on that key.
 */
package com.renvozo.mtaimodelsdk;

import callback.DownloadCallback;

import java.util.List;

/** 通知所有等待回调当前下载进度，同时更新进度缓存 */
class DownloadProgressNotifier implements Runnable {
    final int progress;
    final ModelDownloadListener parent;

    DownloadProgressNotifier(ModelDownloadListener parent, int progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The value is stored even when nobody is waiting, and the callback list is left in place.
        // DownloadSuccessNotifier clears progressMap only after the last pending download ends.
        parent.kit.progressMap.put(parent.downloadKey, progress);
        if (parent.kit.callbackMap.containsKey(parent.downloadKey)) {
            List callbacks = (List) parent.kit.callbackMap.get(parent.downloadKey);
            for (int i = 0; i < callbacks.size(); i++) {
                ((DownloadCallback) callbacks.get(i)).onProgress(progress);
            }
        }
    }
}
