/*
 * Each onResult queues a StrategyFetchTask on the kit's mSingleExecutor, so the follow-up work
 * runs there rather than inside the callback. The delivered content is dropped, and the task is
 * built from this listener alone.
 */
package com.renvozo.mtaimodelsdk;

import callback.EffectResultCallback;
import callback.ModelListener;

class StrategyResultListener implements ModelListener {

    final MTAIModelKit kit;
    final String name;
    final EffectResultCallback callback;

    StrategyResultListener(MTAIModelKit kit, String name, EffectResultCallback callback) {
        this.kit = kit;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onResult(String content) {
        kit.mSingleExecutor.submit(new StrategyFetchTask(this));
    }
}
