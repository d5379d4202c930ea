/*
 * Receives the outcome of a cached-model check and either finishes the request straight from the
 * cache or looks for a local copy of the model. On a hit, the model result is pointed at
 * localPath, marked valid and stored in the cache manager under md5, and the caller's callback
 * receives the effect item. On a miss, the app name is set on the MTInnerModelPathModel singleton,
 * and md5 is looked up in that singleton's inner path map. The path found, which may be null, goes
 * to LocalModelLookupTask through kit.doIOWork. LocalModelCopyCallback then takes that task's
 * result and decides whether to download.
 */
package com.renvozo.mtaimodelsdk;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.renvozo.mtaimodelsdk.model.MTAIModelResult;
import com.renvozo.mtaimodelsdk.model.MTInnerModelPathModel;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem;

import callback.DownloadCallback;

/** 缓存检查结果回调：命中则通知调用方，否则查找本地副本，找不到再下载 */
class CachedModelCheckCallback implements Consumer<Boolean> {
    /**
     * All ten fields are set once and are read directly through a parent reference by
     * LocalModelLookupTask and LocalModelCopyCallback, so changing one changes what those classes
     * see.
     */
    final String md5;
    final MTAIModelKit kit;
    final String fileSuffix;
    final MTAIModelResult modelResult;
    final String sourceUrl;
    final MTAIEffectResultItem effectItem;
    final String modelName;
    final String localPath;
    final DownloadCallback callback;
    final String downloadKey;

    CachedModelCheckCallback(
            MTAIModelKit kit,
            MTAIModelResult modelResult,
            String localPath,
            String md5,
            MTAIEffectResultItem effectItem,
            DownloadCallback callback,
            String downloadKey,
            String modelName,
            String fileSuffix,
            String sourceUrl) {
        this.kit = kit;
        this.modelResult = modelResult;
        this.localPath = localPath;
        this.md5 = md5;
        this.effectItem = effectItem;
        this.callback = callback;
        this.downloadKey = downloadKey;
        this.modelName = modelName;
        this.fileSuffix = fileSuffix;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void accept(Boolean success) {
        // success is unboxed here, so the caller must pass a non-null value.
        if (success) {
            // 缓存中有数据
            modelResult.setLocalUrl(localPath);
            modelResult.setValid(true);
            kit.getmCacheManager().putModelResult(md5, modelResult);
            kit.getmCacheManager().markPendingSave();
            // is_cache 1 marks a direct cache hit; in this package 2 marks a copied local file and
            // 0 marks a fresh download.
            effectItem.setIs_cache(1);
            callback.onSuccess(effectItem);
        } else {
            // 设置appName
            if (TextUtils.isEmpty(kit.primaryAppName)) {
                // TextUtils.isEmpty treats both null and "" as empty, so either one selects the
                // single-name form.
                MTInnerModelPathModel.getInstance()
                        .setAppName(kit.mtaiEffectBaseInfoModel.getAppName());
            } else {
                // With a primary app name, both names are passed. This happens before the
                // singleton's path map is read for md5.
                MTInnerModelPathModel.getInstance()
                        .setAppName(
                                kit.mtaiEffectBaseInfoModel.getAppName(), kit.primaryAppName);
            }

            // 缓存没有数据，看传过来的数据是否是内部存储可以找到的，并平迁到对应的路径
            String cached =
                    (String) MTInnerModelPathModel.getInstance().getInnerModelPathMap().get(md5);
            // 内部存储路径或 asset 路径则拷贝到目标路径，否则返回 null 走下载
            kit.doIOWork(
                    new LocalModelLookupTask(this, cached),
                    new LocalModelCopyCallback(this));
        }
    }
}
