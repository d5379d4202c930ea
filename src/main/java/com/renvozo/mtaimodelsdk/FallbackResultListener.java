/*
 * Each onResult queues a FallbackFetchTask on the kit's mSingleExecutor, so the follow-up work
 * runs there rather than inside the callback. The delivered content is not passed on.
 */
package com.renvozo.mtaimodelsdk;

import callback.EffectResultCallback;
import callback.ModelListener;

class FallbackResultListener implements ModelListener {

    final MTAIModelKit kit;
    final String name;
    final EffectResultCallback callback;

    FallbackResultListener(MTAIModelKit kit, String name, EffectResultCallback callback) {
        this.kit = kit;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onResult(String content) {
        kit.mSingleExecutor.submit(new FallbackFetchTask(this));
    }
}
