/*
 * Runs on the kit's single executor with the parsed effect-list response. A policy-sync event is
 * reported for null-list requests whatever the response holds. With code 0, it stores the version
 * string, applies the clean policy and the dispatch switch if they are present, writes the effect
 * items into the cache manager and persists them, and then tells the listener. A non-zero code or
 * a null response is posted to the listener and reported to APM as OTHER_ERROR.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.constant.ErrorType;
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo;
import com.renvozo.mtaimodelsdk.model.apm.EventPolicySync;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultResponse;

import cleanup.CleanPolicyPrefs;
import util.AppLogger;

/** 拉取效果列表成功后处理清理策略、AI 调度开关并写入模型缓存管理器 */
class EffectListSuccessHandler implements Runnable {
    final EffectListFetchCallback parent;
    final MTAIEffectResultResponse response;

    EffectListSuccessHandler(EffectListFetchCallback parent, MTAIEffectResultResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // This comes before any check on the response, so even a null response after a null-list
        // request produces the event.
        if (parent.list == null) {
            EventPolicySync eventPolicySync = new EventPolicySync();
            parent.kit.getMTAPMManager().reportPolicySync(eventPolicySync);
        }
        if (response != null) {
            if (response.getCode() == 0) {
                // The version string joins the AI engine version and the app version with a
                // hyphen. For example, "1.2" and "3.4" give "1.2-3.4".
                parent.kit.getmCacheManager()
                        .setVersionStr(
                                parent.kit.mAppInfoModel.getAienginVersion()
                                        + "-"
                                        + parent.kit.mAppInfoModel.getAppVersion());
                // The clean policy is stored only for null-list requests. A main_switch or
                // auto_release value of 1 becomes true and any other value becomes false.
                // Default-policy use is then switched off.
                if (response.clean_policy != null && parent.list == null) {
                    CleanPolicyPrefs.getInstance(parent.kit.context)
                            .setMainSwitch(response.clean_policy.main_switch == 1);
                    CleanPolicyPrefs.getInstance(parent.kit.context)
                            .setAutoRelease(response.clean_policy.auto_release == 1);
                    CleanPolicyPrefs.getInstance(parent.kit.context)
                            .setExpireSeconds(response.clean_policy.expire_seconds);
                    CleanPolicyPrefs.getInstance(parent.kit.context)
                            .setWhiteList(response.clean_policy.white_list);
                    CleanPolicyPrefs.getInstance(parent.kit.context).setUseDefaultPolicy(false);
                }
                // A missing switch leaves the previously stored switch untouched; a present one
                // goes to both the cache manager and APM.
                if (response.aidispatch_switch != null) {
                    parent.kit.getmCacheManager().setSwitchStr(response.aidispatch_switch);
                    parent.kit.getMTAPMManager().setDispatchSwitch(response.aidispatch_switch);
                }
                if (response.effect != null) {
                    // A null-list request clears all effect results first, so names missing from
                    // the new response drop out. With a list, only the returned names are written
                    // over.
                    if (parent.list == null) {
                        //清空旧缓存
                        parent.kit.getmCacheManager().clearEffectResults();
                    }
                    for (int i = 0; i < response.effect.size(); i++) {
                        // 用下发的列表覆盖本地数据
                        MTAIEffectResultItem item = response.effect.get(i);
                        // Each item is stored under its own name.
                        parent.kit.getmCacheManager().putEffectResult(item.getName(), item);
                    }
                    // The results are persisted once, after the whole response has been written,
                    // rather than once per item.
                    parent.kit.getmCacheManager().persistEffectResults();
                    // Success and failure use the same postResult call, and only the message
                    // differs: it is empty on success.
                    if (parent.listener != null) {
                        //回调成功
                        parent.kit.getMTAIModelHttpManager()
                                .getRequestHelper()
                                .postResult(null, parent.listener, "", "", 3);
                    }
                } else {
                    //回调错误
                    if (parent.listener != null) {
                        // A null effect list with code 0 goes to the listener only and is not
                        // reported to APM. The version string, clean policy and switch above have
                        // already been applied by then.
                        parent.kit.getMTAIModelHttpManager()
                                .getRequestHelper()
                                .postResult(null, parent.listener, "effect为null", "", 3);
                    }
                }
            } else {
                // For a non-zero code, the listener gets the server message. The APM error joins
                // code and message with a full-width colon, so code 500 with message "x" gives
                // "500：x".
                if (parent.listener != null) {
                    AppLogger.getInstance()
                            .error(parent.logTag + ", " + response.getMessage());
                    parent.kit.getMTAIModelHttpManager()
                            .getRequestHelper()
                            .postResult(null, parent.listener, response.getMessage(), "", 3);
                }
                EventAIErrorInfo eventAIErrorInfo = new EventAIErrorInfo();
                eventAIErrorInfo.error_code = ErrorType.OTHER_ERROR.getCode();
                eventAIErrorInfo.error_message =
                        response.getCode() + "：" + response.getMessage();
                parent.kit.getMTAPMManager().reportError(eventAIErrorInfo);
            }
        } else {
            // A null response is logged only when a listener exists, but it is always reported to
            // APM with a fixed message.
            if (parent.listener != null) {
                AppLogger.getInstance().error(parent.logTag + ", 未知错误");
                parent.kit.getMTAIModelHttpManager()
                        .getRequestHelper()
                        .postResult(null, parent.listener, "未知错误，返回的response为null", "", 3);
            }
            EventAIErrorInfo eventAIErrorInfo = new EventAIErrorInfo();
            eventAIErrorInfo.error_code = ErrorType.OTHER_ERROR.getCode();
            eventAIErrorInfo.error_message = "未知错误，返回的response为null";
            parent.kit.getMTAPMManager().reportError(eventAIErrorInfo);
        }
    }
}
