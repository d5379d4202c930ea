package com.renvozo.mtaimodelsdk;

import android.os.ConditionVariable;

import com.renvozo.mtaimodelsdk.model.MTAIEffectResult;

/** Runs on the kit's executor: fetches the effect, and ModelResultCallback stores its result. */
class ModelDownloadTask implements Runnable {
    final MTAIModelKit kit;
    final String name;
    final MTAIEffectResult[] results;
    final ConditionVariable latch;

    ModelDownloadTask(MTAIModelKit kit, String name, MTAIEffectResult[] results, ConditionVariable latch) {
        this.kit = kit;
        this.name = name;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void run() {
        kit.asyncFetchModel(name, null, new ModelResultCallback(this));
    }
}
