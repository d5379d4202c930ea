/*
 * Delivers a download result to its ModelDownloadTask: onSuccess logs the result, stores it in the
 * task's shared results array and then opens the task's latch.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.model.MTAIEffectResult;

import callback.EffectResultCallback;

import util.AppLogger;
import util.StringUtils;

class ModelResultCallback implements EffectResultCallback<MTAIEffectResult> {

    final ModelDownloadTask task;

    ModelResultCallback(ModelDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(MTAIEffectResult result) {
        if (result == null || StringUtils.isEmpty(result.getMsg())) {
            AppLogger.getInstance().debug(task.name + "获取完成,等待确认是否成功");
        } else {
            AppLogger.getInstance().error(task.name + result.getMsg());
        }
        // The result is stored before the latch opens, so code released by the latch finds it in
        // slot 0. A null result is stored the same way.
        task.results[0] = result;
        task.latch.open();
    }
}
