/*
 * Builds parameter lists for account SDK analytics events and sends each one through
 * Teemo.trackEventWithDefaults, always with the leading arguments 1 and 1020. Most reporters start
 * from buildCommonParams, which adds the platform, the SDK and H5 version strings, the mainland
 * login plan and the verified flag, plus scene and scenes_enter when they apply. buildScreenParams
 * and buildElementParams add screen, agreement, alert and carrier fields on top of that list, and
 * each reporter then appends its own fields before sending. The only mutable state is scenesEnter:
 * setScenesEnter writes it, and every later call to buildCommonParams reads it.
 */
package analytics

import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import agent.Teemo
import config.AccountFeatureSwitch
import event.AnalyticsEvent
import event.AnalyticsEvent.EventParam

/**
 * 账号SDK数据统计。
 */
object AccountAnalytics {

    /**
     * Holds the SDK call source. It stays in effect for all later events until it is replaced;
     * null or empty means scenes_enter is left out.
     */
    private var scenesEnter: String? = null

    /**
     * 统计弹出页
     *
     * @param accessPage 页面参数的bean
     */
    @JvmStatic
    fun reportAccountView(accessPage: AccountAccessPage) {

        // toCommonParams receives the freshly built common list. Its result is turned into an
        // array so it can be spread into the vararg call.
        val params = accessPage.toCommonParams(buildCommonParams()).toTypedArray<AnalyticsEvent.EventParam>()
        Teemo.trackEventWithDefaults(1, 1020, "account_view", *params)
    }

    /**
     * 统计登录结果
     *
     * @param sceneType        场景类型
     * @param screenName       弹出页名称
     * @param loginMethod      登录方式
     * @param loginPlatform    登录平台
     * @param errorCode        登录错误代码
     */
    @JvmStatic
    fun reportLoginResult(sceneType: SceneType, screenName: ScreenName, loginMethod: String, loginPlatform: String?, errorCode: Int, accountSdkLoginSuccessBean: AccountSdkLoginSuccessBean? = null) {
        // The when has no else branch, so these three cases cover SceneType. The strings match the
        // ones reportClickEvent passes for the same scene types.
        val screenType = when (sceneType) {
            SceneType.FULL_SCREEN -> {
                "full"
            }
            SceneType.HALF_SCREEN -> {
                "half"
            }
            SceneType.AD_HALF_SCREEN -> {
                "activity_pop_up"
            }
        }
        val params = buildScreenParams(screenType, screenName)
        // The method "silence" is reported as "history". Any other value is sent unchanged, so
        // "sms" stays "sms".
        if (loginMethod == "silence") {
            params.add(EventParam("login_method", "history"))
        } else {
            params.add(EventParam("login_method", loginMethod))
        }
        // login_platform is omitted for null, for empty and for the EMAIL platform value. The
        // CUCC, CMCC and CTCC operator names are replaced by
        // MobileOperator.getStaticsOperatorName. Every other platform is sent as given.
        if (!loginPlatform.isNullOrEmpty() && loginPlatform != AccountSdkPlatform.EMAIL.value) {
            when (loginPlatform) {
                MobileOperator.CUCC.operatorName -> {
                    params.add(EventParam("login_platform", MobileOperator.getStaticsOperatorName(MobileOperator.CUCC)))
                }
                MobileOperator.CMCC.operatorName -> {
                    params.add(EventParam("login_platform", MobileOperator.getStaticsOperatorName(MobileOperator.CMCC)))
                }
                MobileOperator.CTCC.operatorName -> {
                    params.add(EventParam("login_platform", MobileOperator.getStaticsOperatorName(MobileOperator.CTCC)))
                }
                else -> {
                    params.add(EventParam("login_platform", loginPlatform))
                }
            }
        }
        // error_code is always present. reportLoginSuccess passes 0, so a success and a failure
        // differ only by this value.
        params.add(EventParam("error_code", errorCode.toString()))
        // Success details are added only when a bean is given. is_register is sent as "1" or "0".
        // uid is added only when user is non-null. has_phone is added only when isThirdPartAccount
        // accepts the platform.
        if (accountSdkLoginSuccessBean != null) {
            params.add(EventParam("is_register", toFlag(accountSdkLoginSuccessBean.isRegister_process)))
            accountSdkLoginSuccessBean.user?.let { params.add(EventParam("uid", it.id.toString())) }
            if (AccountSdkPlatform.isThirdPartAccount(loginPlatform)) {
                params.add(EventParam("has_phone", if (AccountSdkLoginThirdUtil.hasPhone(accountSdkLoginSuccessBean)) "1" else "0"))
            }
        }

        val paramsArray = params.toTypedArray()
        Teemo.trackEventWithDefaults(1, 1020, "login_result", *paramsArray)
    }

    /**
     * 统计登录结果
     *
     * @param sceneType        场景类型
     * @param screenName       弹出页名称
     * @param loginMethod      登录方式
     * @param loginPlatform    登录平台
     */
    @JvmStatic
    fun reportLoginSuccess(sceneType: SceneType, screenName: ScreenName, loginMethod: String, loginPlatform: String?, loginSuccessBean: AccountSdkLoginSuccessBean) {
        // Success reuses the login_result event with error code 0 instead of sending an event of
        // its own.
        reportLoginResult(sceneType, screenName, loginMethod, loginPlatform, 0, loginSuccessBean)
    }

    /**
     * 上报自定义事件
     */
    @JvmStatic
    fun reportEvent(eventName: String, screenType: String?, screenName: ScreenName?, map: Map<String, String>) {
        // Screen type and name may be null here, and a null one is skipped. Map entries are
        // appended after the common fields, so a key such as screen_name is added as a second
        // entry rather than replacing the first.
        val params = buildScreenParams(screenType, screenName)
        for (key in map.keys) {
            params.add(EventParam(key, map[key]))
        }
        val paramsArray = params.toTypedArray()
        Teemo.trackEventWithDefaults(1, 1020, eventName, *paramsArray)
    }

    /**
     * Returns a mutable list so callers can append more fields before sending. screen_type,
     * screen_name and element_name are always added. carrier_name is skipped when null or empty,
     * and is_agree and current_alert are skipped when null.
     */
    @JvmStatic
    fun buildElementParams(sceneType: String, screenName: ScreenName, elementName: String, isAgree: Boolean?, carrierName: String?, currentAlert: ScreenName?): ArrayList<EventParam> {
        val params = buildCommonParams()
        params.add(EventParam("screen_type", sceneType))
        params.add(EventParam("screen_name", screenName.screenName))
        params.add(EventParam("element_name", elementName))
        if (!carrierName.isNullOrEmpty()) {
            params.add(EventParam("carrier_name", carrierName))
        }
        if (null != isAgree) {
            params.add(EventParam("is_agree", toFlag(isAgree)))
        }
        if (null != currentAlert) {
            params.add(EventParam("current_alert", currentAlert.screenName))
        }
        return params
    }

    @JvmStatic
    fun reportAccountClick(accessPage: AccountAccessPage) {
        // Works the same way as reportAccountView but sends account_click.
        val params = accessPage.toCommonParams(buildCommonParams()).toTypedArray<AnalyticsEvent.EventParam>()
        Teemo.trackEventWithDefaults(1, 1020, "account_click", *params)
    }

    /**
     * 上报点击
     *
     * @param sceneType     场景类型
     * @param screenName    弹出页名称
     * @param elementName   元素名称
     * @param isAgree       是否选中
     * @param carrierName   运营商
     * @param currentAlert  当前弹窗
     * @param loginMethod   登录方式
     * @param loginPlatform 登录平台
     */
    @JvmStatic
    fun reportClickEvent(
        sceneType: SceneType,
        screenName: ScreenName,
        elementName: String,
        isAgree: Boolean? = null,
        carrierName: String? = null,
        currentAlert: ScreenName? = null,
        loginMethod: String? = null,
        loginPlatform: String? = null
    ) {
        // login_method and login_platform are sent raw here. The silence-to-history rename, the
        // operator renaming and the EMAIL filter of reportLoginResult do not apply.
        val params = when (sceneType) {
            SceneType.AD_HALF_SCREEN -> {
                buildElementParams("activity_pop_up", screenName, elementName, isAgree, carrierName, currentAlert)
            }
            SceneType.HALF_SCREEN -> {
                buildElementParams("half", screenName, elementName, isAgree, carrierName, currentAlert)
            }
            SceneType.FULL_SCREEN -> {
                buildElementParams("full", screenName, elementName, isAgree, carrierName, currentAlert)
            }
        }
        if (!loginMethod.isNullOrEmpty()) {
            params.add(EventParam("login_method", loginMethod))
        }
        if (!loginPlatform.isNullOrEmpty()) {
            params.add(EventParam("login_platform", loginPlatform))
        }
        val paramsArray = params.toTypedArray()
        Teemo.trackEventWithDefaults(1, 1020, "account_click", *paramsArray)
    }

    @JvmStatic
    fun stub(screenName: Int, elementName: Int, serviceType: String, isAgree: Boolean) {
        // Does nothing.
    }

    /**
     * 上报点击
     * @param sceneType 场景类型
     * @param screenName 弹出页名称
     * @param elementName 元素名称
     * @param isAgree 是否选中
     * @param carrierName 运营商
     */
    @JvmStatic
    fun reportSimpleClick(sceneType: SceneType, screenName: ScreenName, elementName: String, isAgree: Boolean?, carrierName: String?) {
        // No alert, method or platform is passed, so those fields are absent from the event.
        reportClickEvent(sceneType, screenName, elementName, isAgree, carrierName)
    }

    /**
     * 上报活动登录点击
     * @param screenName 弹出页名称
     * @param elementName 元素名称
     * @param isAgree 是否选中
     * @param carrierName 运营商
     * @param currentAlert 当前弹窗
     * @param loginAppName 使用应用一键登录的应用名称
     *
     */
    @JvmStatic
    fun reportActivityPopUpClick(screenName: ScreenName, elementName: String, isAgree: Boolean? = null, carrierName: String? = null, currentAlert: ScreenName? = null, loginAppName: String? = null) {
        // screen_type is fixed to "activity_pop_up" whatever screen is shown. login_app_name is
        // added only when it is non-empty.
        val params = buildElementParams("activity_pop_up", screenName, elementName, isAgree, carrierName, currentAlert)
        if (!loginAppName.isNullOrEmpty()) {
            params.add(EventParam("login_app_name", loginAppName))
        }
        val paramsArray = params.toTypedArray()
        Teemo.trackEventWithDefaults(1, 1020, "account_click", *paramsArray)
    }

    /**
     * 上报全屏弹窗登录点击
     * @param screenName 弹出页名称
     * @param elementName 元素名称
     * @param isAgree 是否选中
     * @param carrierName 运营商
     * @param currentAlert 当前弹窗
     * @param loginAppName 使用应用一键登录的应用名称
     *
     */
    @JvmStatic
    fun reportFullClick(screenName: ScreenName, elementName: String, isAgree: Boolean? = null, carrierName: String? = null, currentAlert: ScreenName? = null, loginAppName: String? = null) {
        // Works like reportActivityPopUpClick, with screen_type fixed to "full".
        val params = buildElementParams("full", screenName, elementName, isAgree, carrierName, currentAlert)
        if (!loginAppName.isNullOrEmpty()) {
            params.add(EventParam("login_app_name", loginAppName))
        }
        val paramsArray = params.toTypedArray()
        Teemo.trackEventWithDefaults(1, 1020, "account_click", *paramsArray)
    }

    /**
     * 上报半屏弹窗登录点击
     * @param screenName 弹出页名称
     * @param elementName 元素名称
     * @param isAgree 是否选中
     * @param carrierName 运营商
     * @param currentAlert 当前弹窗
     * @param loginAppName 使用应用一键登录的应用名称
     *
     */
    @JvmStatic
    fun reportHalfClick(screenName: ScreenName, elementName: String, isAgree: Boolean? = null, carrierName: String? = null, currentAlert: ScreenName? = null, loginAppName: String? = null) {
        val params = buildElementParams("half", screenName, elementName, isAgree, carrierName, currentAlert)
        // The null check followed by isNotEmpty behaves the same as the isNullOrEmpty checks in
        // the sibling methods.
        if (null != loginAppName && loginAppName.isNotEmpty()) {
            params.add(EventParam("login_app_name", loginAppName))
        }
        val paramsArray = params.toTypedArray()
        Teemo.trackEventWithDefaults(1, 1020, "account_click", *paramsArray)
    }

    /**
     * 上报埋点。
     *
     * @param map 事件参数，key为参数名称
     */
    @JvmStatic
    fun reportCommonEvent(eventName: String, map: Map<String, String>) {
        // Starts from an empty list rather than from buildCommonParams, so abroad,
        // account_h5_version, scene and scenes_enter are never sent. The fixed fields follow the
        // map entries, so a map key platform_type appears twice.
        val params = ArrayList<EventParam>()
        for (key in map.keys) {
            params.add(EventParam(key, map[key]))
        }

        params.add(EventParam("platform_type", "app"))
        // This version literal repeats the one in buildCommonParams, and both must be changed
        // together.
        params.add(EventParam("account_sdk_version", "3.4.7"))
        params.add(EventParam("mainland_login_plan", AccountFeatureSwitch.getMainlandLoginPlan().toString()))

        val paramsArray = params.toTypedArray()
        Teemo.trackEventWithDefaults(1, 1020, eventName, *paramsArray)
    }

    /**
     * 设置sdk调用来源
     */
    fun setScenesEnter(scenes: String?) {
        // Unlike the reporters, this method has no @JvmStatic, so Java callers reach it through
        // AccountAnalytics.INSTANCE.
        scenesEnter = scenes
    }

    private fun buildCommonParams(): ArrayList<EventParam> {
        // abroad is "1" when AccountSdkFacade.isVerified() returns true and "0" otherwise. The
        // feature switch and the verified state are read fresh on every call.
        val params = arrayListOf(
                EventParam("platform_type", "app"),
                EventParam("account_sdk_version", "3.4.7"),
                EventParam("account_h5_version", "3.3.7.0"),
                EventParam("mainland_login_plan", AccountFeatureSwitch.getMainlandLoginPlan().toString()),
                EventParam("abroad", toFlag(AccountSdkFacade.isVerified()))
        )
        // scene=switch is added only while StatisticsApi.sceneSwitch is true at the moment the
        // event is built.
        if (StatisticsApi.sceneSwitch) {
            params.add(EventParam("scene", "switch"))
        }
        // The comparison with true treats a null scenesEnter the same as an empty one, so the
        // field is omitted in both cases.
        if (scenesEnter?.isNotEmpty() == true) {
            params.add(EventParam("scenes_enter", scenesEnter))
        }
        return params
    }

    /**
     * The callers in this object pass only screenType and screenName, so the remaining parameters
     * default to null and add nothing.
     */
    private fun buildScreenParams(screenType: String?, screenName: ScreenName?, isAgree: Boolean? = null, currentAlert: ScreenName? = null, carrierName: String? = null): ArrayList<EventParam> {
        val params = buildCommonParams()
        if (null != screenType) {
            params.add(EventParam("screen_type", screenType))
        }
        if (null != screenName) {
            params.add(EventParam("screen_name", screenName.screenName))
        }
        if (null != isAgree) {
            params.add(EventParam("is_agree", toFlag(isAgree)))
        }
        if (null != currentAlert) {
            params.add(EventParam("current_alert", currentAlert.screenName))
        }
        // carrier_name is skipped for both null and an empty string.
        if (carrierName.isNullOrEmpty().not()) {
            params.add(EventParam("carrier_name", carrierName))
        }
        return params
    }

    /**
     * Encodes a boolean as "1" or "0", the form used by is_agree, is_register and abroad.
     */
    fun toFlag(flag: Boolean): String {
        return if (flag) "1" else "0"
    }
}
