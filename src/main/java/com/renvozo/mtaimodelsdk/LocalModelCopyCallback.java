/*
 * Acts on the three-valued result of LocalModelLookupTask. Null means no usable local copy was
 * found, and false means a copy failed; in both cases the request joins a download already running
 * for downloadKey, or starts a new one through kit.downloadModelFile, and false first deletes
 * whatever was written at localPath. True means the local copy is now at localPath, so the model
 * result is marked valid there and cached under md5, and the caller is told with is_cache set to
 * 2.
 */
package com.renvozo.mtaimodelsdk;

import androidx.core.util.Consumer;

import java.util.List;

import util.AppLogger;
import com.talralor.genme.utils.AppFileUtils;

/** 接收本地副本拷贝结果，成功则更新缓存并通知调用方；否则加入等待列表或重新下载 */
class LocalModelCopyCallback implements Consumer<Boolean> {
    final CachedModelCheckCallback parent;

    LocalModelCopyCallback(CachedModelCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Boolean success) {
        // Null has to be tested first, because the else-if below unboxes success and would throw
        // on null.
        if (success == null) {
            // 没有读到本地文件，走回下载
            if (parent.kit.callbackMap.containsKey(parent.downloadKey)) {
                // When a download for the same key is already running, this callback is added to
                // its waiting list, and one download serves every waiter. The notifiers remove the
                // list when that download ends.
                List callbacks = (List) parent.kit.callbackMap.get(parent.downloadKey);
                callbacks.add(parent.callback);
                parent.kit.callbackMap.put(parent.downloadKey, callbacks);
            } else {
                // With no entry under downloadKey, a new download is started with the same inputs.
                // This method does not add a callbackMap entry itself.
                parent.kit.downloadModelFile(
                        parent.effectItem,
                        parent.modelName,
                        parent.md5,
                        parent.fileSuffix,
                        parent.downloadKey,
                        parent.sourceUrl,
                        parent.callback);
            }
        } else if (success) {
            // 本地副本拷贝成功，更新缓存
            AppLogger.getInstance().info("效果名称：" + parent.effectItem.getName() + ":" + parent.md5 + "平迁成功");
            parent.modelResult.setLocalUrl(parent.localPath);
            parent.modelResult.setValid(true);
            parent.kit.getmCacheManager().putModelResult(parent.md5, parent.modelResult);
            parent.kit.getmCacheManager().markPendingSave();
            // is_cache 2 marks a model copied from local storage or assets, as opposed to 1 for a
            // cache hit and 0 for a download.
            parent.effectItem.setIs_cache(2);
            parent.callback.onSuccess(parent.effectItem);
        } else {
            // 拷贝失败，删除目标路径下的文件
            AppFileUtils.delete(parent.localPath);
            // 走回下载
            if (parent.kit.callbackMap.containsKey(parent.downloadKey)) {
                // After the partial copy is deleted, the request takes the same join-or-download
                // route as the null case.
                List callbacks = (List) parent.kit.callbackMap.get(parent.downloadKey);
                callbacks.add(parent.callback);
                parent.kit.callbackMap.put(parent.downloadKey, callbacks);
            } else {
                parent.kit.downloadModelFile(
                        parent.effectItem,
                        parent.modelName,
                        parent.md5,
                        parent.fileSuffix,
                        parent.downloadKey,
                        parent.sourceUrl,
                        parent.callback);
            }
        }
    }
}
