/*
 * Runs after a model download fails and tells every request waiting on the same downloadKey. The
 * waiting callbacks are taken out of kit.callbackMap and each one gets onFailure with the message.
 * An OTHER_ERROR event with the model's md5 and name is then reported to APM.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.constant.ErrorType;
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo;

import callback.ResponseCallback;

import java.util.List;

/** 通知所有等待回调模型下载失败 */
class DownloadErrorNotifier implements Runnable {
    final String errorMessage;
    final ModelDownloadListener parent;

    DownloadErrorNotifier(ModelDownloadListener parent, String errorMessage) {
        this.parent = parent;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // The entry is removed before the callbacks run. A later request for this key therefore
        // finds no entry and starts a new download instead of joining this failed one.
        if (parent.kit.callbackMap.containsKey(parent.downloadKey)) {
            List callbackList = (List) parent.kit.callbackMap.get(parent.downloadKey);
            parent.kit.callbackMap.remove(parent.downloadKey);
            for (int i = 0; i < callbackList.size(); i++) {
                // The shared effect item is reset to 0 (not cached) before each waiter is told.
                parent.effectItem.setIs_cache(0);
                ((ResponseCallback) callbackList.get(i)).onFailure(errorMessage);
            }
        }
        // This report is sent even when no callback was waiting for the key.
        EventAIErrorInfo errorInfo = new EventAIErrorInfo();
        errorInfo.error_code = ErrorType.OTHER_ERROR.getCode();
        errorInfo.error_message = errorMessage;
        errorInfo.id = parent.md5;
        errorInfo.name = parent.modelName;
        parent.kit.getMTAPMManager().reportError(errorInfo);
    }
}
