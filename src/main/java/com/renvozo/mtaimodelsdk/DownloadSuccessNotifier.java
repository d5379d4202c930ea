/*
 * Runs after DownloadedModelVerifyTask finishes. It takes the waiting callbacks for downloadKey
 * out of kit.callbackMap and calls onSuccess on each with the shared effect item.
 */
package com.renvozo.mtaimodelsdk;

import androidx.core.util.Consumer;

import callback.ResponseCallback;

import java.util.List;

/** 下载与校验完成后通知所有等待回调 */
class DownloadSuccessNotifier implements Consumer<Boolean> {
    final ModelDownloadListener parent;

    DownloadSuccessNotifier(ModelDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Boolean verified) {
        if (parent.kit.callbackMap.containsKey(parent.downloadKey)) {
            List callbacks = (List) parent.kit.callbackMap.get(parent.downloadKey);
            parent.kit.callbackMap.remove(parent.downloadKey);
            // progressMap is cleared only when no other download has waiters left. For example,
            // with downloads A and B in flight, A finishing keeps B's progress, and B finishing
            // then clears all of it.
            if (parent.kit.callbackMap.size() == 0) {
                parent.kit.progressMap.clear();
            }
            for (int i = 0; i < callbacks.size(); i++) {
                parent.effectItem.setIs_cache(0);
                ((ResponseCallback) callbacks.get(i)).onSuccess(parent.effectItem);
            }
        }
    }
}
