/*
 * Receives the three outcomes of one model file download and hands each to a worker. Progress and
 * failure are submitted to kit.mSingleExecutor as DownloadProgressNotifier and
 * DownloadErrorNotifier. Success runs DownloadedModelVerifyTask through kit.doIOWork with the
 * downloaded file's path, and then runs DownloadSuccessNotifier. All three notifiers read this
 * object's fields and find the waiting callbacks in kit.callbackMap by downloadKey.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.model.MTAIModelResult;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem;

import callback.DownloadCallback;
import util.AppLogger;

/** 单个模型文件的下载回调，分发完成/错误/进度三路结果 */
class ModelDownloadListener implements DownloadCallback<String> {
    final MTAIModelResult modelResult;
    final MTAIEffectResultItem effectItem;
    final MTAIModelKit kit;
    final String fileSuffix;
    final String modelName;
    final String targetPath;
    final String downloadKey;
    final String md5;

    ModelDownloadListener(
            MTAIModelKit kit,
            String targetPath,
            String md5,
            MTAIModelResult modelResult,
            String fileSuffix,
            String modelName,
            String downloadKey,
            MTAIEffectResultItem effectItem) {
        this.kit = kit;
        this.targetPath = targetPath;
        this.md5 = md5;
        this.modelResult = modelResult;
        this.fileSuffix = fileSuffix;
        this.modelName = modelName;
        this.downloadKey = downloadKey;
        this.effectItem = effectItem;
    }

    @Override
    public void onProgress(int i) {
        // Each tick becomes a separate task. The notifier both records it in kit.progressMap and
        // passes it on to the waiters.
        kit.mSingleExecutor.submit(new DownloadProgressNotifier(this, i));
    }

    @Override
    public void onFailure(String string) {
        AppLogger.getInstance().error(md5 + "---" + downloadKey + "---文件下载错误：" + string);
        // The failure is logged with md5 and downloadKey before the waiters are told.
        kit.mSingleExecutor.submit(new DownloadErrorNotifier(this, string));
    }

    @Override
    public void onSuccess(String string) {
        // Waiters are told only after verification has stored modelResult in the cache manager,
        // because the notifier is the consumer of that task.
        kit.doIOWork(
                new DownloadedModelVerifyTask(this, string),
                new DownloadSuccessNotifier(this));
    }
}
