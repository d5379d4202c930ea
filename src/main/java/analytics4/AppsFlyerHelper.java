/*
 * Sets up the AppsFlyer SDK, sends app events to it, and feeds attribution results back into
 * channel state. initAppsFlyer configures debug logging, the conversion listener and the currency,
 * then starts the SDK. It stores the AppsFlyer UID in the shared static field and pushes it to
 * Teemo as a global parameter. Every log method turns its input into a String-to-Object map and
 * ends in sendEvent. sendEvent prints that map as JSON in network mode one and passes it to
 * AppsFlyerLib.logEvent. When conversion data carries a non-empty media source, the listener
 * updates the channel and biz code and caches and reports the source through AiEffectTracker.
 */
package analytics4;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.utils.GsonManager;
import com.talralor.genme.utils.task.MTMediaSourceTask;

import agent.Teemo;

import event.AnalyticsEvent.EventParam;

import app.prefs.AppConfigStore;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppsFlyerHelper extends EventTracker {

    // AppsFlyer_id
    public static String appsFlyerId = "";

    public static void initAppsFlyer() {
        AppsFlyerLib.getInstance().setDebugLog(AppConfigHelper.isNetworkModeOne());
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", new ConversionListener(), BaseApplication.getApplication());
        // Currency.getInstance throws IllegalArgumentException for a locale with no supported
        // country, such as a language-only locale. In that case setCurrencyCode is not called at
        // all.
        Currency currency = null;
        try {
            currency = Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException ignored) {
            // Locale has no supported country; the currency code is left unset.
        }
        if (currency != null) {
            AppsFlyerLib.getInstance().setCurrencyCode(currency.getCurrencyCode());
        }
        AppsFlyerLib.getInstance().start(BaseApplication.getApplication());

        appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(BaseApplication.getApplication());

        // Global params for Teemo. user_first_enter is set to "1" only while the stored
        // first-enter flag is true, and the flag is cleared at once, so later launches omit it.
        HashMap<String, String> map = new HashMap<String, String>(4);
        map.put("appsflyer_id", appsFlyerId);

        if (AppConfigStore.isUserFirstEnter()) {
            AppConfigStore.setUserFirstEnter(false);
            map.put("user_first_enter", "1");
        }

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.r("AppsFlyerImplUtil", "initAppsflyer getAppsflyerId = " + appsFlyerId);
        }

        if (!TextUtils.isEmpty(appsFlyerId)) {
            map.put("appsflyer_id", appsFlyerId);
        }

        // Also reports the id as an AppsFlyer event. If the id is null, logEventWithParam sends
        // the event with an empty map.
        logEventWithParam("get_appsflyer", "appsflyer_id", appsFlyerId);

        Teemo.putGlobalParams(map);

    }

    /**
     * The JSON debug line needs a non-null key and params, but logEvent is still called with
     * whatever was passed.
     */
    public static void sendEvent(Context context, String eventKey, Map<String, Object> param) {

        if (AppConfigHelper.isNetworkModeOne() && eventKey != null && param != null) {
            Debug.m("AppsFlyerImplUtil", "eventId = " + eventKey + " , " + "params = " + GsonManager.INSTANCE.getGson().toJson(param));
        }

        AppsFlyerLib.getInstance().logEvent(context, eventKey, param);
    }

    /**
     * 统计 0 个参数的事件
     *
     * @param eventId 事件ID
     */
    public static void logEvent(String eventId) {
        logEventMap(eventId, new HashMap<>());
    }

    /**
     * 带 1 个参数的事件
     *
     * @param eventId       事件ID
     * @param param01_key   参数key
     * @param param01_value 参数value
     */
    public static void logEventWithParam(String eventId,
                                         String param01_key,
                                         String param01_value) {
        Map<String, Object> map = new HashMap<>();

        // A pair with a null key or a null value is dropped, and the event is sent with an empty
        // map instead of failing.
        if (param01_key != null && param01_value != null) {
            map.put(param01_key, param01_value);
        }

        logEventMap(eventId, map);
    }

    /**
     * 带 可变 个参数的事件
     *
     * @param eventId    事件ID
     * @param paramArray 参数对组
     */
    public static void logEventWithParams(String eventId,
                                          List<EventParam> paramArray) {

        logEventWithAll(eventId, paramArray, null);
    }

    /**
     * 统计含可变参数以及额外参数的事件
     *
     * @param eventId           事件ID
     * @param paramArray        可变参数
     * @param globalParamMap    额外参数
     */
    public static void logEventWithAll(String eventId,
                                       List<EventParam> paramArray,
                                       Map<String, String> globalParamMap) {
        // On duplicate keys the later entry wins: list params go in first, in order, and then
        // globalParamMap overwrites any key they share. For example, a list with k=a and a global
        // map with k=b send k=b.
        Map<String, Object> map = new HashMap<>();

        if (paramArray != null && !paramArray.isEmpty()) {
            for (EventParam eventParam : paramArray) {
                map.put(eventParam.key, eventParam.value);
            }
        }

        if (globalParamMap != null && !globalParamMap.isEmpty()) {
            map.putAll(globalParamMap);
        }

        logEventMap(eventId, map);

    }

    public static void logEventMap(String eventId, Map<String, Object> paramMap) {
        sendEvent(BaseApplication.getApplication().getApplicationContext(), eventId, paramMap);
    }

    private static class ConversionListener implements AppsFlyerConversionListener {

        /**
         * Returns "" for null or for any non-String value, such as a Boolean or Integer in the
         * conversion map, instead of its string form.
         */
        public String toStringOrEmpty(Object value) {
            if (value == null || !(value instanceof String)) {
                return "";
            }
            return value.toString();
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("AppsFlyerLog", "onAppOpenAttribution->$map" + map);
            }
        }

        @Override
        public void onAttributionFailure(String s) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("AppsFlyerLog", "onAttributionFailure->" + s);
            }
        }

        @Override
        public void onConversionDataFail(String s) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("AppsFlyerLog", "onConversionDataFail->" + s);
            }
        }

        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("AppsFlyerLog", "onConversionDataSuccess->" + map);
            }

            Object af_status = map.get("af_status");
            Object mediaSource = map.get("media_source");
            Object campaign = map.get("campaign");

            String mediaSite = toStringOrEmpty(mediaSource);
            String campaignStr = toStringOrEmpty(campaign);

            // Only a non-empty String media_source enters this branch. A missing or non-String
            // value becomes "", and nothing is updated, cached or reported. The campaign may still
            // be "" at this point.
            if (mediaSite != null && mediaSite.length() > 0) {
                // 设置渠道号 更新一下bizCode
                MTMediaSourceTask.setMediaSourceChannel(mediaSite);
                MTMediaSourceTask.updateBizCodeByChannel();
                // 缓存一下数据，上报服务端
                AiEffectTracker.cacheMediaSource(campaignStr, mediaSite, System.currentTimeMillis());

                AiEffectTracker.reportPostback();
            }
        }
    }

}
