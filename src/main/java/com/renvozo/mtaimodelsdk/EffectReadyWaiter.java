package com.renvozo.mtaimodelsdk;

import android.os.ConditionVariable;

/** Runs on the kit's executor: fetches the effect, and EffectReadyCallback records whether it is ready. */
class EffectReadyWaiter implements Runnable {
    final MTAIModelKit kit;
    final String effectName;
    final boolean[] readyResult;
    final ConditionVariable condition;

    EffectReadyWaiter(MTAIModelKit kit, String effectName, boolean[] readyResult, ConditionVariable condition) {
        this.kit = kit;
        this.effectName = effectName;
        this.readyResult = readyResult;
        this.condition = condition;
    }

    @Override
    public void run() {
        kit.asyncFetchModel(effectName, null, new EffectReadyCallback(this));
    }
}
