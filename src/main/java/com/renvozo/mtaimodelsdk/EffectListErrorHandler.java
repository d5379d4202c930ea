/*
 * Runs on the kit's single executor after the effect-list request fails. If a listener exists, the
 * message is logged and posted to that listener through the HTTP request helper. A policy-sync
 * event is reported when parent.list is null, and an OTHER_ERROR event carrying the message is
 * reported in every case.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.constant.ErrorType;
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo;
import com.renvozo.mtaimodelsdk.model.apm.EventPolicySync;

import util.AppLogger;

/** 拉取效果列表失败后上报错误并通知调用方 */
class EffectListErrorHandler implements Runnable {
    final String errorMessage;
    final EffectListFetchCallback parent;

    EffectListErrorHandler(EffectListFetchCallback parent, String string) {
        this.parent = parent;
        this.errorMessage = string;
    }

    @Override
    public void run() {
        // Logging and posting happen only with a listener. The trailing "" and 3 arguments are the
        // same ones the success handler passes.
        if (parent.listener != null) {
            AppLogger.getInstance().error(parent.logTag + ", " + errorMessage);
            parent.kit.getMTAIModelHttpManager().getRequestHelper().postResult(null, parent.listener, errorMessage, "", 3);
        }
        // 失败时也上报策略同步事件
        if (parent.list == null) {
            EventPolicySync eventPolicySync = new EventPolicySync();
            parent.kit.getMTAPMManager().reportPolicySync(eventPolicySync);
        }
        // No id or name is set on this error, because the failure concerns the whole list rather
        // than one model.
        EventAIErrorInfo eventAIErrorInfo = new EventAIErrorInfo();
        eventAIErrorInfo.error_code = ErrorType.OTHER_ERROR.getCode();
        eventAIErrorInfo.error_message = errorMessage;
        parent.kit.getMTAPMManager().reportError(eventAIErrorInfo);
    }
}
