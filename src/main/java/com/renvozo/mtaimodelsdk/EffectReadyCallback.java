/*
 * Completes one wait in EffectReadyWaiter. When the effect result arrives, the delivered object is
 * not used. Instead the kit is asked again whether the named effect is ready, the answer goes into
 * the waiter's shared readyResult[0], and the waiter's condition is opened so the blocked thread
 * can go on.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.model.MTAIEffectResult;

import callback.EffectResultCallback;

import util.AppLogger;

/** effect 结果返回后记录是否就绪，并释放等待中的条件变量 */
class EffectReadyCallback implements EffectResultCallback<MTAIEffectResult> {
    final EffectReadyWaiter parent;

    EffectReadyCallback(EffectReadyWaiter parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(MTAIEffectResult mtaiEffectResult) {
        // The flag is written before open(), so it is already set when the waiter resumes and
        // reads readyResult[0].
        parent.readyResult[0] = parent.kit.isReadyByEffectName_(parent.effectName);
        if (parent.readyResult[0]) {
            AppLogger.getInstance().info(parent.effectName + "获取成功");
        } else {
            AppLogger.getInstance().error(parent.effectName + "获取失败");
        }
        // 唤醒等待线程
        parent.condition.open();
    }
}
