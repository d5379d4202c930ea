/*
 * Builds statistics events for the account screens and sends them to the statistics event endpoint
 * of the configured environment. Every public record method works out the page name on the
 * caller's thread, then hands the work to AsyncExecutor. There each request gets the access token
 * header when present, the common client parameters and event-specific keys, and is logged,
 * prepared by AccountRequestHelper and enqueued without a callback. The variants differ in how
 * their category, label and action arguments map to request keys, and in which optional keys they
 * add. The static sceneSwitch flag is shared by all of them and forces the scene key to switch.
 */
package com.renvozo.library.account.api;

import android.text.TextUtils;

import app.http2.RequestBuilder;

import com.renvozo.library.account.activity.AccountActivityStack;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AsyncExecutor;
import com.renvozo.library.account.util.MobileOperatorHelper;
import com.renvozo.library.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import config.AccountFeatureSwitch;
import network.AccountRequestHelper;

public class StatisticsApi {

    /**
     * Appended to AccountSdkFacade.getEnvironmentUrl() by every sender, so it has to keep its
     * leading slash.
     */
    private static String statisticsPath = "/statistics/event.json";
    /**
     * Global mutable flag; while true, every event gets scene=switch, overriding any scene taken
     * from the label argument or from extra params. It is read inside the async tasks, so its
     * value at send time applies, not its value at record time.
     */
    public static boolean sceneSwitch;

    /**
     * 统计事件(半屏)
     */
    public static void recordEvent(final String category, final String label, final String action) {
        // Half-screen event with no value; recordEventInternal and sendStatistics decide how the
        // arguments become request keys.
        recordEventWithValue(category, label, action, null);
    }

    /**
     * 统计事件(半屏)
     */
    public static void recordEventWithValue(final String category, final String label, final String action, final String value) {
        recordEventInternal(SceneType.HALF_SCREEN, category, label, action, value, null, null);
    }

    /**
     * 统计事件
     *
     * @param sceneType 场景
     */
    public static void recordEventWithType(SceneType sceneType, final String category, final String label, final String action) {
        // Goes through sendStatistics like the half-screen methods, so action is fixed to 1 and
        // label becomes scene; recordSceneEvent with the same arguments sends label as the action
        // key instead.
        recordEventInternal(sceneType, category, label, action, null, null, null);
    }

    public static void recordEventInternal(
        SceneType sceneType, final String category, final String label, final String action, final String value,
        final String type,
        final String thirdCondition
    ) {
        // Read before scheduling, so the page reflects the screen on top when the event is
        // recorded, not when the background task runs.
        final String page = currentPageName();
        try {
            AsyncExecutor.execute(() -> sendStatistics(category, label, action, sceneType, value, page, type, thirdCondition));
        } catch (Exception e) {
            AccountSdkLog.logError(e.toString(), e);
        }
    }

    public static void recordFullScreenEvent(final String category, final String label, final String action) {
        recordEventInternal(SceneType.FULL_SCREEN, category, label, action, null, null, null);
    }

    public static void recordFullScreenEventWithValue(final String category, final String label, final String action, final String value) {
        recordEventInternal(SceneType.FULL_SCREEN, category, label, action, value, null, null);
    }

    private static String currentPageName() {
        try {
            // Maps the top screen id through the same code table as recordPageStatistic; an
            // unknown id or any exception gives an empty string, and the page key is then omitted.
            return pageNameOf(AccountActivityStack.getTopScreenId());
        } catch (Exception e) {
            return "";
        }
    }

    private static String getPopUpSource() {
        String sourceFrom;
        // The half-screen source_from depends on this feature switch, evaluated each time an event
        // is sent.
        if (AccountFeatureSwitch.useNativePopUps()) {
            sourceFrom = "mta_native_pop_ups";
        } else {
            sourceFrom = "phone_pop_ups";
        }
        return sourceFrom;
    }

    private static void sendStatistics(
        String category, String label, String action, SceneType sceneType, String value, String page, String type,
        String thirdCondition
    ) {
        RequestBuilder statistics = new RequestBuilder();
        // The token is read inside the task at send time; when it is empty the Access-Token header
        // is skipped, and that same empty token is passed to prepareRequest.
        final String accessToken = AccountSdkFacade.getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            statistics.addHeader("Access-Token", accessToken);
        }
        statistics.setUrl(AccountSdkFacade.getEnvironmentUrl() + statisticsPath);
        // Starts from the common parameters for the client id; the event keys below are added to
        // that map or replace its entries.
        HashMap<String, String> param = AccountRequestHelper.getCommonParams(AccountSdkFacade.getClientId());
        param.put("category", category);
        // In this path the action key is always 1, the caller's action argument goes to label and
        // the caller's label goes to scene. For example recordEvent("2", "login", "5") sends
        // category=2, action=1, label=5, scene=login, unless sceneSwitch replaces the scene.
        param.put("action", "1");
        param.put("label", action);
        if (!TextUtils.isEmpty(label)) {
            param.put("scene", label);
        }
        // Only HALF_SCREEN and AD_HALF_SCREEN add source_from; FULL_SCREEN and any other scene
        // type send none.
        if (sceneType == SceneType.HALF_SCREEN) {
            String sourceFrom = getPopUpSource();
            param.put("source_from", sourceFrom);
        } else if (sceneType == SceneType.AD_HALF_SCREEN) {
            param.put("source_from", sceneType.getType());
        }
        if (!TextUtils.isEmpty(value)) {
            param.put("value", value);
        }
        if (!TextUtils.isEmpty(page)) {
            param.put("page", page);
        }
        if (!TextUtils.isEmpty(type)) {
            param.put("type", type);
        }
        if (!TextUtils.isEmpty(thirdCondition)) {
            param.put("thirdCondition", thirdCondition);
        }
        // Put last so it overrides a scene already taken from label.
        if (sceneSwitch) {
            param.put("scene", "switch");
        }

        logStatistics(param);

        // No callback is given, so nothing here sees the response or a failed upload.
        AccountRequestHelper.prepareRequest(statistics, false, accessToken, param, false);
        AccountRequestHelper.getHttpClient().enqueue(statistics, null);
    }

    private static void logStatistics(HashMap<String, String> param) {
        // Logs only category, action, label, value, source_from and page; type, thirdCondition,
        // scene and the common parameters are not shown.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.logInfo("category:" + param.get("category") +
                ",cation:" + param.get("action") +
                ",label:" + param.get("label") +
                ",value:" + param.get("value") +
                ",source_from:" + param.get("source_from") +
                ",page:" + param.get("page"));
        }
    }

    /**
     * 统计事件
     */
    public static void recordSceneEvent(SceneType sceneType, final String category, final String label, final String action) {
        // Passes no type or thirdCondition, so both keys are left out.
        recordTypedEvent(sceneType, category, label, action, null, null);
    }

    /**
     * Records an event with an optional value, building the request itself rather than through
     * sendStatistics: label fills the action key, action fills the label key, and no type or
     * thirdCondition is sent.
     */
    public static void recordCategoryEvent(SceneType sceneType, final String category, final String label, final String action, final String value) {
        final String page = currentPageName();
        try {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder statistics = new RequestBuilder();
                    final String accessToken = AccountSdkFacade.getAccessToken();
                    if (!TextUtils.isEmpty(accessToken)) {
                        statistics.addHeader("Access-Token", accessToken);
                    }
                    statistics.setUrl(AccountSdkFacade.getEnvironmentUrl() + statisticsPath);
                    HashMap<String, String> param = AccountRequestHelper.getCommonParams(AccountSdkFacade.getClientId());
                    param.put("category", category);
                    param.put("action", label);
                    param.put("label", action);
                    if (!TextUtils.isEmpty(value)) {
                        param.put("value", value);
                    }
                    if (sceneType == SceneType.HALF_SCREEN) {
                        String sourceFrom = getPopUpSource();
                        param.put("source_from", sourceFrom);
                    } else if (sceneType == SceneType.AD_HALF_SCREEN) {
                        param.put("source_from", sceneType.getType());
                    }
                    if (!TextUtils.isEmpty(page)) {
                        param.put("page", page);
                    }
                    if (sceneSwitch) {
                        param.put("scene", "switch");
                    }

                    logStatistics(param);

                    AccountRequestHelper.prepareRequest(statistics, false, accessToken, param, false);
                    AccountRequestHelper.getHttpClient().enqueue(statistics, null);
                }
            });
        } catch (Exception e) {
            AccountSdkLog.logError(e.toString(), e);
        }
    }

    /**
     * 统计事件
     */
    public static void recordTypedEvent(final SceneType sceneType, final String category, final String label, final String action, final String type, final String thirdCondition) {
        final String page = currentPageName();
        try {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder statistics = new RequestBuilder();
                    final String accessToken = AccountSdkFacade.getAccessToken();
                    if (!TextUtils.isEmpty(accessToken)) {
                        statistics.addHeader("Access-Token", accessToken);
                    }
                    statistics.setUrl(AccountSdkFacade.getEnvironmentUrl() + statisticsPath);
                    HashMap<String, String> param = AccountRequestHelper.getCommonParams(AccountSdkFacade.getClientId());
                    param.put("category", category);
                    // Here label fills the action key and action fills the label key. For example
                    // recordSceneEvent(FULL_SCREEN, "7", "2", "9") sends category=7, action=2,
                    // label=9 with no source_from.
                    param.put("action", label);
                    param.put("label", action);
                    if (sceneType == SceneType.HALF_SCREEN) {
                        String sourceFrom = getPopUpSource();
                        param.put("source_from", sourceFrom);
                    } else if (sceneType == SceneType.AD_HALF_SCREEN) {
                        param.put("source_from", sceneType.getType());
                    }
                    if (!TextUtils.isEmpty(page)) {
                        param.put("page", page);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        param.put("type", type);
                    }
                    if (!TextUtils.isEmpty(thirdCondition)) {
                        param.put("thirdCondition", thirdCondition);
                    }
                    if (sceneSwitch) {
                        param.put("scene", "switch");
                    }

                    logStatistics(param);

                    AccountRequestHelper.prepareRequest(statistics, false, accessToken, param, false);
                    AccountRequestHelper.getHttpClient().enqueue(statistics, null);
                }
            });
        } catch (Exception e) {
            AccountSdkLog.logError(e.toString(), e);
        }
    }

    /**
     * 统计事件
     */
    public static void recordEventWithParams(SceneType sceneType, final String category, final String label, final String action, final Map<String, String> params) {
        final String page = currentPageName();
        try {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder statistics = new RequestBuilder();
                    final String accessToken = AccountSdkFacade.getAccessToken();
                    if (!TextUtils.isEmpty(accessToken)) {
                        statistics.addHeader("Access-Token", accessToken);
                    }
                    statistics.setUrl(AccountSdkFacade.getEnvironmentUrl() + statisticsPath);
                    HashMap<String, String> param = AccountRequestHelper.getCommonParams(AccountSdkFacade.getClientId());
                    param.put("category", category);
                    param.put("action", label);
                    param.put("label", action);
                    if (params != null) {
                        // Extra params go in after category, action and label, so they can
                        // overwrite those keys, while source_from, page and scene written below
                        // override the same keys from params.
                        param.putAll(params);
                    }
                    // Unlike the other senders, AD_HALF_SCREEN gets no source_from here unless
                    // params supplies one.
                    if (sceneType == SceneType.HALF_SCREEN) {
                        String sourceFrom = getPopUpSource();
                        param.put("source_from", sourceFrom);
                    }
                    if (!TextUtils.isEmpty(page)) {
                        param.put("page", page);
                    }
                    if (sceneSwitch) {
                        param.put("scene", "switch");
                    }

                    logStatistics(param);

                    AccountRequestHelper.prepareRequest(statistics, false, accessToken, param, false);
                    AccountRequestHelper.getHttpClient().enqueue(statistics, null);
                }
            });
        } catch (Exception e) {
            AccountSdkLog.logError(e.toString(), e);
        }
    }

    /**
     * 预登录结果统计
     *
     * @param result  预登录结果码，0 为成功
     * @param preFrom 来自哪里
     */
    public static void recordPreLoginStatistic(String idType, int preFrom, int result, String errorCode, int loginSupport, String resultMsg) {
        // An unknown preFrom gives an empty string, and pre_login_from is then left out.
        String from = preLoginFromOf(preFrom);
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.logDebug("MTAccountStatistic requestStaticsPreLogin label = "
                + idType + ", from = " + from +
                ", code= " + result);
        }

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(from)) {
            params.put("pre_login_from", from);
        }
        // Result 0 means success, so pre_login_failed is sent only for a nonzero code.
        if (result != 0) {
            params.put("pre_login_failed", String.valueOf(result));
        }
        if (!TextUtils.isEmpty(resultMsg)) {
            params.put("resultMsg", resultMsg);
        }
        // errorCode is stored as given, even when null or empty, and reaches the request as the
        // value key through the params merge.
        params.put("value", errorCode);
        params.put("network",String.valueOf(loginSupport));
        // Sent as category 10 with action 3 and idType as label; for preFrom 1 and result 5 the
        // params carry pre_login_from=network and pre_login_failed=5.
        StatisticsApi.recordEventWithParams(SceneType.FULL_SCREEN, "10", "3", idType, params);
    }


    /**
     * 页面统计
     */
    public static void recordPageStatistic(String idType, int from,
                                           SceneType sceneType
    ) {
        // The page comes from the from argument, not from the top screen, and it is computed
        // before scheduling.
        String page = pageNameOf(from);
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.logDebug("MTAccountStatistic requestStatisticPage label = "
                + idType + ", page = " + page + ", sceneType = " + sceneType);
        }
        try {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder statistics = new RequestBuilder();
                    final String accessToken = AccountSdkFacade.getAccessToken();
                    if (!TextUtils.isEmpty(accessToken)) {
                        statistics.addHeader("Access-Token", accessToken);
                    }
                    statistics.setUrl(AccountSdkFacade.getEnvironmentUrl() + statisticsPath);
                    HashMap<String, String> param = AccountRequestHelper.getCommonParams(AccountSdkFacade.getClientId());
                    param.put("label", idType);
                    // 统计页面打开时category固定为常量 0
                    param.put("category", "0");
                    // 统计页面打开时action固定为常量 1
                    param.put("action", "1");
                    if (sceneType == SceneType.HALF_SCREEN) {
                        String sourceFrom = getPopUpSource();
                        param.put("source_from", sourceFrom);
                    } else if (sceneType == SceneType.AD_HALF_SCREEN) {
                        param.put("source_from", sceneType.getType());
                    }
                    if (!TextUtils.isEmpty(page)) {
                        param.put("page", page);
                    }
                    // Code 3 maps to the quick page; only then is the operator name added as
                    // value, and it is skipped when no operator is found.
                    if (from == 3) {
                        MobileOperator mobileOperator = MobileOperatorHelper.fetchMobileOperator(BaseApplication.getApplication(), false);
                        if (mobileOperator != null) {
                            param.put("value", MobileOperator.getStaticsOperatorName(mobileOperator));
                        }
                    }
                    if (sceneSwitch) {
                        param.put("scene", "switch");
                    }

                    logStatistics(param);

                    AccountRequestHelper.prepareRequest(statistics, false, accessToken, param, false);
                    AccountRequestHelper.getHttpClient().enqueue(statistics, null);
                }
            });
        } catch (Exception e) {
            AccountSdkLog.logError(e.toString(), e);
        }
    }

    private static String pageNameOf(int pageFrom) {
        String page = "";
        // Codes 0 to 10, 14 and 15 have names; 11 to 13 and any other code give an empty string.
        switch (pageFrom) {
            case 0: {
                page = "sso";
                break;
            }

            case 1: {
                page = "history";
                break;
            }
            case 2: {
                page = "platform";
                break;
            }
            case 3: {
                page = "quick";
                break;
            }

            case 4: {
                page = "sms";
                break;
            }
            case 5: {
                page = "password";
                break;
            }
            case 6: {
                page = "phone_register";
                break;
            }
            case 7: {
                page = "email";
                break;
            }
            case 8: {
                page = "email_register";
                break;
            }
            case 9: {
                page = "ad_sms";
                break;
            }
            case 10: {
                page = "ad_quick";
                break;
            }
            case 15: {
                page = "switch";
                break;
            }
            case 14: {
                page = "recent";
                break;
            }
        }
        return page;
    }

    private static String preLoginFromOf(int preFrom) {
        // 来自哪里 0：初始化 1：网络切换 2：登出
        String from = "";
        // Any code other than 0, 1 or 2 returns the empty string, which recordPreLoginStatistic
        // treats as absent.
        if (preFrom == 0) {
            from = "init";
        } else if (preFrom == 2) {
            from = "logout";
        } else if (preFrom == 1) {
            from = "network";
        }
        return from;
    }
}
