/*
 * Callback for the effect-list HTTP request. It keeps the kit, the optional list, the listener and
 * a log tag for its two handlers, and does no work itself. Each outcome is wrapped in a handler
 * and submitted to kit.mSingleExecutor, so cache writes and error reports run on that executor and
 * not on the thread that delivered the response.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultResponse;

import callback.ModelListener;
import callback.ResponseCallback;

import java.util.ArrayList;

/** 处理拉取效果列表 HTTP 响应，成功时更新缓存，失败时上报错误 */
class EffectListFetchCallback implements ResponseCallback<MTAIEffectResultResponse> {
    final String logTag;
    /**
     * The handlers only test this for null. Null selects the full-refresh behaviour: old effect
     * results are cleared, the clean policy is applied and a policy-sync event is reported.
     */
    final ArrayList list;
    final MTAIModelKit kit;
    final ModelListener listener;

    EffectListFetchCallback(
            MTAIModelKit kit, ArrayList list, ModelListener modelListener, String str) {
        this.kit = kit;
        this.list = list;
        this.listener = modelListener;
        this.logTag = str;
    }

    @Override
    public void onFailure(String string) {
        // The handler reads this callback's fields through its parent reference when it runs on
        // the executor.
        kit.mSingleExecutor.submit(new EffectListErrorHandler(this, string));
    }

    @Override
    public void onSuccess(MTAIEffectResultResponse mTAIEffectResultResponse) {
        kit.mSingleExecutor.submit(new EffectListSuccessHandler(this, mTAIEffectResultResponse));
    }
}
