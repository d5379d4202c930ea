/*
 * Each onResult queues a StrategyNotFoundTask on the kit's mSingleExecutor and passes the
 * delivered content as its reason. An empty reason makes that task retry the fetch, and any other
 * reason reports an error.
 */
package com.renvozo.mtaimodelsdk;

import callback.EffectResultCallback;
import callback.ModelListener;

class StrategyLookupListener implements ModelListener {

    final MTAIModelKit kit;
    final String name;
    final EffectResultCallback callback;

    StrategyLookupListener(MTAIModelKit kit, String name, EffectResultCallback callback) {
        this.kit = kit;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onResult(String content) {
        kit.mSingleExecutor.submit(new StrategyNotFoundTask(this, content));
    }
}
