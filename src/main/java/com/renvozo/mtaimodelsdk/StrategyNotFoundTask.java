/*
 * Runs on the kit's executor after a strategy lookup. A non-empty reason is sent to the effect's
 * callback as an error message and reported to the APM manager, while a null or empty reason
 * retries the model fetch for the same name and callback.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.constant.ErrorType;
import com.renvozo.mtaimodelsdk.model.MTAIEffectResult;
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo;

class StrategyNotFoundTask implements Runnable {

    final StrategyLookupListener listener;
    final String reason;

    StrategyNotFoundTask(StrategyLookupListener listener, String reason) {
        this.listener = listener;
        this.reason = reason;
    }

    @Override
    public void run() {
        // A single space has length 1, so it is reported rather than retried.
        if (reason != null && reason.length() != 0) {
            // 上报异常
            MTAIEffectResult result = new MTAIEffectResult();
            result.setMsg("效果名称：" + listener.name + "找不到策略数据，原因为：" + reason);
            listener.kit.getMTAIModelHttpManager().getRequestHelper().postResult(null, listener.callback, result, "", 0);

            EventAIErrorInfo eventAIErrorInfo = new EventAIErrorInfo();
            // The APM event gets the fixed strategy-not-found code and message, and the specific
            // reason goes only into the callback result.
            eventAIErrorInfo.error_code = ErrorType.STRATEGY_NO_FOUND_ERROR.getCode();
            eventAIErrorInfo.error_message = ErrorType.STRATEGY_NO_FOUND_ERROR.getMsg();
            listener.kit.getMTAPMManager().reportError(eventAIErrorInfo);
        } else {
            // 重试获取模型
            listener.kit.asyncFetchModel(listener.name, Boolean.TRUE, listener.callback);
        }
    }
}
