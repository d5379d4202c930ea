/*
 * Wraps the subscription SDK for the app. initMTSub sets the API environment, store channel and
 * privacy flag, then registers a window config under each config key. The open methods then turn
 * the outstanding pay beans into point arguments and show either the VIP page or a pay window. Pay
 * beans live in VipDataModel: getNeedPayBeans merges its set, its per-type map and its recovered
 * list, buildPayParam folds them into a MaterialPayRequirement, and clearNonChargeBeans prunes the
 * set. queryMTSubInfo waits the model's expire countdown, then runs the task queue built in init
 * and reports back on the main thread.
 */
package com.talralor.genme.subscribe

import analytics4.AiEffectTracker
import android.annotation.SuppressLint
import android.app.Application
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.core.exception.UndefinedChannelException
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.ActivityUtils
import com.talralor.genme.callbackimpl.CommonUIHelper
import com.talralor.genme.routingcenter.ModuleAppApi
import com.talralor.genme.subscribe.bean.ConfigKeyBizCodeBean
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.subscribe.task.MTSubGetPermissionTask
import com.talralor.genme.subscribe.task.RightsListTask
import com.talralor.genme.subscribe.task.ValidContractTask
import com.talralor.genme.subscribe.task.VipInfoTask
import com.talralor.genme.utils.FacebookEventLogger
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.MainHandlerUtils
import com.talralor.genme.utils.network.NetworkStateHolder
import com.talralor.genme.utils.task.MTMediaSourceTask
import app.event.VipInfoUpdateEvent
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import lotus.resolve
import org.greenrobot.eventbus.EventBus
import app.subscribe.model.MaterialPayRequirement
import app.prefs.AppConfigStore
import app.prefs.HomeSettings
import app.prefs.PrivacyPreferences
import vip.report.VipQueryReporter
import event.AnalyticsEvent
import subscribe.dialog.SubQueryCallback
import subscribe.dialog.SubscribeDialogCallback
import taskchain.TaskCallback
import taskchain.TaskQueue
import taskchain.TaskRequest
import app.theme.ThemeDefaults

/**
 * A Kotlin object, so the init block below runs once, on first access, before any member here is
 * used.
 */
object MTSubHelper {
    @SuppressLint("StaticFieldLeak")
    val defaultPayArgs: SubscribeDialogCallback = SubscribeDialogCallback(null)
    /**
     * Assigned once in init with four tasks; every request from startQueryTask is submitted to
     * this same queue.
     */
    private val taskRunner: TaskQueue
    /**
     * Config keys with their window configs, filled by init and initConfigKeys; initMTSub replays
     * each entry into MTSubXml, and nativeHomeConfigs hands out this same list, not a copy.
     */
    private val configKeyBizCodeBeans: MutableList<ConfigKeyBizCodeBean> = ArrayList()
    private const val PRIVACY_INIT = true
    /**
     * True while the user has not agreed to the privacy terms; initMTSub passes it to the SDK
     * builder, and disablePrivacyControl clears it.
     */
    private var isPrivacyControl: Boolean = !PrivacyPreferences.isUserPrivacyAgreement()
    private var needPayBeans: IntArray = IntArray(0)

    private fun addConfigKeyBean(bean: ConfigKeyBizCodeBean) {
        configKeyBizCodeBeans.add(bean)
    }

    /** What the helper holds in memory: the beans that still need payment. */
    fun getCacheSnapshot(): List<IPayBean> = ArrayList(getNeedPayBeans())

    /**
     * False for null or empty input, otherwise true as soon as one bean passes isPayBeanValid, so
     * for a VIP user it is false for every list.
     */
    fun containsChargeableBean(list: List<IPayBean>?): Boolean {
        if (list.isNullOrEmpty()) return false
        return list.any { isPayBeanValid(it) }
    }

    /**
     * True when the recovered list or any list in the per-type map holds a chargeable bean.
     * Example: an empty recovered list and a map {1: [one effected, charging bean]} for a non-VIP
     * user returns true from the loop.
     */
    private val hasRecoverablePayBean: Boolean
        get() {
            val data = VipDataModel
            var hasAny = containsChargeableBean(data.getPayBeanList())
            val payBeansByType = data.getPayBeansByType()
            if (payBeansByType.isEmpty()) {
                return hasAny
            }
            for (entry in payBeansByType.entries) {
                val beans = entry.value
                if (containsChargeableBean(beans)) {
                    return true
                }
            }
            return hasAny
        }

    /**
     * Builds the query queue and the native-home config before initMTSub can replay
     * configKeyBizCodeBeans.
     */
    init {
        val taskQueue = TaskQueue()
        taskQueue.add(RightsListTask())
        taskQueue.add(VipInfoTask())
        taskQueue.add(ValidContractTask())
        taskQueue.add(MTSubGetPermissionTask())
        taskRunner = taskQueue

        val nativeConfig = buildWindowConfig(
            "original_meta.vip_home",
            MTSubWindowConfig.BannerStyleType.CAROUSEL,
            R.style.mtsub_action_vip_center_theme
        )
        // Only this native-home config gets the VIP-center background.
        nativeConfig.setVipCenterBackgroundImage(R.drawable.vip_center_bg)

        addConfigKeyBean(
            ConfigKeyBizCodeBean(
                "gemix_meta_native_home",
                nativeConfig
            )
        )
    }

    /**
     * Creates a config that shares the banner, dialog, manager and logo images, shows the
     * redeem-code view and uses defaultPayArgs as the window callback; callers vary only the stat
     * path, banner style and theme, then adjust the result.
     */
    private fun buildWindowConfig(
        statPath: String,
        bannerStyle: MTSubWindowConfig.BannerStyleType,
        theme: Int
    ): MTSubWindowConfig {
        val config = MTSubWindowConfig(
            7029803307014000000L,
            "group_gemix",
            statPath,
            theme,
            R.drawable.banner_image,
            R.drawable.dialog_image,
            R.drawable.manager_image,
            bannerStyle
        )
        config.setRedeemCodeViewVisible(true)
        config.setVipLogoImage(R.drawable.banner_logo)
        config.setUseRedeemCodeSuccessImage(R.drawable.dialog_image)
        config.setUseRedeemCodeUserBackgroundImage(R.drawable.use_redeem_code_user_background_img)
        config.setVipWindowCallback(defaultPayArgs)
        return config
    }

    /**
     * Fills the SDK point args with the touch type, location and the requirement's function and
     * material ids, plus one custom map that is set as both custom params and transfer data.
     */
    private fun buildPointArgs(
        type: Int,
        funId: Int,
        tab: Int,
        requirement: MaterialPayRequirement,
        isGuideFlow: Boolean
    ): MTSubWindowConfig.PointArgs {
        val pointArgs = MTSubWindowConfig.PointArgs()
        pointArgs.setTouch(type)
        pointArgs.setLocation(funId)
        pointArgs.setFunctionId(requirement.functionId)
        pointArgs.setMaterialId(requirement.materialId)
        // ConcurrentHashMap throws NullPointerException on null keys or values, so every value put
        // below must be non-null.
        val customParams = ConcurrentHashMap<String, String>()
        customParams["permission_id"] = requirement.permissionId
        customParams["is_first_paid_guide_page"] = if (isGuideFlow) "1" else "0"
        if (isGuideFlow) {
            customParams["media_source"] = MTMediaSourceTask.getMediaSourceChannel()
            // Milliseconds since AiEffectTracker.waitTime, clamped at zero: a waitTime 1000 ms in
            // the future gives "0" rather than "-1000".
            val duration =
                max(0L, System.currentTimeMillis() - AiEffectTracker.waitTime).toString()
            customParams["arrive_first_paid_guide_page_time"] = duration
        }
        // Touch type 6 also carries AppConfigStore.showVipCenterInHomeNum as cold_start_times.
        if (type == 6) {
            customParams["cold_start_times"] = AppConfigStore.showVipCenterInHomeNum.toString()
        }
        pointArgs.setCustomParams(customParams)
        pointArgs.setTransferData(customParams)
        pointArgs.setSource(tab)
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c("MTSubHelper", "getReportPayBeanParams:$requirement")
        }
        return pointArgs
    }

    /**
     * Runs on the main thread after the queue finishes. It passes the response code to the
     * callback, forwards any ErrorData the tasks stored under KEY_ERROR_DATA, and reports
     * completion, with a null code and message when there was no error.
     */
    private fun reportQueryResult(
        callback: SubQueryCallback?,
        responseCode: Int,
        taskRequest: TaskRequest,
        forceRefresh: Boolean,
        delayTime: Long,
        fromAction: Int
    ) {
        // Called for every response code, including the 404 that a timeout produces.
        callback?.onJoinVipSuccess(responseCode)

        val errData = taskRequest.get("KEY_ERROR_DATA") as? ErrorData
        if (errData != null) {
            callback?.onError(errData)
        }
        val queryReporter = VipQueryReporter
        queryReporter.reportQueryComplete(
            forceRefresh,
            delayTime,
            fromAction,
            errData?.error_code,
            errData?.message
        )
    }

    /**
     * Each query gets a fresh request tagged with the source action. A timeout is routed into
     * onComplete with HTTP 404, so the caller takes the same path either way.
     */
    private fun startQueryTask(
        fromAction: Int,
        callback: SubQueryCallback?,
        forceRefresh: Boolean,
        delayTime: Long
    ) {
        val app = BaseApplication.getApplication()
        val taskRequest = SubscribeRequests.createRequestHelper(app)
        taskRequest.put("KEY_QUERY_FROM", fromAction)

        taskRunner.submit(taskRequest, object : TaskCallback {
            override fun onComplete(responseCode: Int) {
                // Pruned before the event is posted, so listeners that read VipDataModel see only
                // chargeable beans.
                clearNonChargeBeans()
                EventBus.getDefault().post(VipInfoUpdateEvent(fromAction))
                MainHandlerUtils.runOnMainThread {
                    reportQueryResult(callback, responseCode, taskRequest, forceRefresh, delayTime, fromAction)
                }
            }

            override fun onTimeout() {
                onComplete(HttpURLConnection.HTTP_NOT_FOUND)
            }
        })
    }

    /**
     * Returns false without showing anything for a null or invalid activity, and also false when
     * offline, after showing the no-network dialog; otherwise true once the page has been
     * requested.
     */
    fun openSubscribeWindow(
        activity: FragmentActivity?,
        checkNeedPayBean: Boolean = true,
        pointTouch: Int,
        pointScene: Int,
        pointSource: Int,
        pointScrollId: Int = 0,
        payCallback: SubscribeDialogCallback? = null,
        listener: DialogInterface.OnClickListener? = null,
        configKey: String = "gemix_native_home"
    ): Boolean {
        if (activity == null || ActivityUtils.isActivityInvalid(activity)) return false
        val nd = CommonUIHelper.networkDialogs
        if (!NetworkStateHolder.isConnected) {
            nd.showNoNetwork(activity, listener)
            return false
        }

        val callback = payCallback ?: SubscribeDialogCallback(
            activity,
            pointScrollId
        )
        // With checkNeedPayBean false, the requirement comes from an empty list and has empty ids
        // and an empty permission.
        val beans = if (checkNeedPayBean) getNeedPayBeans() else ArrayList<IPayBean>()
        val requirement = buildPayParam(beans)
        // -1 lets the required permissions decide the touch type
        val touch = if (pointTouch == -1) {
            // Example: pointTouch -1 with function-only beans gives 4; with any material bean it
            // gives 2.
            if (requirement.isFunctionOnlyAccess) 4 else 2
        } else {
            pointTouch
        }

        // A pointScrollId of 3 is what switches on the guide-flow fields in the point args.
        MTSubXml.openVipPage(
            activity,
            configKey,
            7029803307014000000L,
            buildPointArgs(touch, pointScene, pointSource, requirement, pointScrollId == 3),
            callback,
            false
        )
        return true
    }

    /**
     * Shows the pay window for a given requirement. Unlike openSubscribeWindow, it returns true
     * when a window is already showing or when offline, so false means only a null or invalid
     * activity.
     */
    fun openPayWindow(
        activity: FragmentActivity?,
        touchId: Int,
        funId: Int,
        tabId: Int,
        isGuideFlow: Boolean = true,
        param: MaterialPayRequirement,
        pointScrollId: Int = 0,
        listener: DialogInterface.OnClickListener? = null,
        payCallback: SubscribeDialogCallback? = null,
        configKey: String = "gemix"
    ): Boolean {
        if (activity == null || ActivityUtils.isActivityInvalid(activity)) return false

        val callback = payCallback ?: SubscribeDialogCallback(
            activity,
            pointScrollId
        )
        // Returns before the network check, so a second window is never opened over a visible one.
        if (MTSubXml.isShowing(activity)) return true

        val nd = CommonUIHelper.networkDialogs
        if (!NetworkStateHolder.isConnected) {
            nd.showNoNetwork(activity, listener)
            return true
        }

        // Cleared on every open, so a reused callback starts each window with the flag false.
        callback.vipJoinHandled = false

        MTSubXml.showPayWindowByKey(
            activity,
            configKey,
            7029803307014000000L,
            buildPointArgs(touchId, funId, tabId, param, pointScrollId == 3),
            callback
        )
        return true
    }

    /**
     * Builds the requirement from the current pay beans, or from an empty list, and resolves touch
     * -1 the same way openSubscribeWindow does before delegating to openPayWindow.
     */
    fun openPayWindowAuto(
        activity: FragmentActivity?,
        checkNeedPayBean: Boolean,
        pointTouch: Int,
        pointScene: Int,
        pointSource: Int,
        isGuideFlow: Boolean,
        pointScrollId: Int,
        payCallback: SubscribeDialogCallback?,
        listener: DialogInterface.OnClickListener?,
        configKey: String
    ): Boolean {
        val beans = if (checkNeedPayBean) getNeedPayBeans() else ArrayList<IPayBean>()
        val requirement = buildPayParam(beans)
        return openPayWindow(
            activity,
            if (pointTouch == -1) (if (requirement.isFunctionOnlyAccess) 4 else 2) else pointTouch,
            pointScene,
            pointSource,
            isGuideFlow,
            requirement,
            pointScrollId,
            listener,
            payCallback,
            configKey
        )
    }

    /**
     * Reads a JSON map of config key to stat path and registers a carousel window config for each
     * key. An empty string, or a parse result that isn't a HashMap, returns before the
     * media-source biz code is updated.
     */
    fun initConfigKeys() {
        val json = AppConfigStore.subscriptionBizCodeConfig
        if (json.isEmpty()) return
        val map = GsonManager.fromJson5(
            json,
            HashMap::class.java
        ) as? HashMap<String, String> ?: return
        for (key in map.keys) {
            // The empty key and gemix_dance get fixed configs in initMTSub; gemix is skipped as
            // well.
            if (key == "gemix" || key == "" || key == "gemix_dance") {
                continue
            }
            var statPath = map[key]
            if (statPath == null) {
                // A key whose value is null falls back to the "callerix.vip_home" stat path.
                statPath = "callerix.vip_home"
            }
            val config = buildWindowConfig(
                statPath,
                MTSubWindowConfig.BannerStyleType.CAROUSEL,
                ThemeDefaults.getDefaultTheme()
            )
            // Added to the list and registered at once, so these keys also show up in
            // nativeHomeConfigs and are replayed by later initMTSub calls.
            addConfigKeyBean(ConfigKeyBizCodeBean(key, config))
            MTSubXml.initWindowConfig(config, key)
        }
        MTMediaSourceTask.updateBizCodeByChannel()
    }

    /**
     * Clears the flag in the SDK now, and makes later initMTSub calls pass false as well.
     */
    fun disablePrivacyControl() {
        isPrivacyControl = false
        MTSub.setPrivacyControl(isPrivacyControl)
    }

    /**
     * Opens the pay window only when needsPayment is true and returns false otherwise. Example: an
     * empty payBeanSet and no chargeable typed or recovered bean gives false without touching the
     * UI.
     */
    fun openPayWindowIfNeeded(
        activity: FragmentActivity?,
        checkNeedPayBean: Boolean = true,
        pointTouch: Int,
        pointScene: Int,
        pointSource: Int,
        isGuideFlow: Boolean = true,
        pointScrollId: Int = 0,
        payCallback: SubscribeDialogCallback? = null,
        listener: DialogInterface.OnClickListener? = null,
        configKey: String = "gemix"
    ): Boolean {
        if (needsPayment()) {
            return openPayWindowAuto(
                activity,
                checkNeedPayBean,
                pointTouch,
                pointScene,
                pointSource,
                isGuideFlow,
                pointScrollId,
                payCallback,
                listener,
                configKey
            )
        }
        return false
    }

    /**
     * Any bean in payBeanSet counts without validation; the recovered list and per-type map are
     * checked through isPayBeanValid only when the set is empty.
     */
    fun needsPayment(): Boolean {
        val data = VipDataModel
        if (data.payBeanSet.isNotEmpty()) {
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c(
                    "MTSubHelper",
                    "checkNeedPay return by needPayBeans is not empty, size is " + data.payBeanSet.size
                )
            }
            return true
        }
        return hasRecoverablePayBean
    }

    /**
     * Returns the live list, so changes by callers also change what initMTSub registers.
     */
    val nativeHomeConfigs: MutableList<ConfigKeyBizCodeBean>
        get() = configKeyBizCodeBeans

    /**
     * Keeps only the beans in payBeanSet that pass isPayBeanValid; for a VIP user this leaves the
     * set empty. An empty set returns early.
     */
    fun clearNonChargeBeans() {
        val data = VipDataModel
        if (data.payBeanSet.isEmpty()) {
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c("MTSubHelper", "checkNeedPayBeans return, set is empty")
            }
            return
        }
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c("MTSubHelper", "checkNeedPayBeans before:" + data.payBeanSet)
        }
        // A filtered copy replaces the set in a single assignment instead of removing beans from
        // the set in place.
        val remaining = data.payBeanSet.toMutableSet()
        remaining.removeIf { !isPayBeanValid(it) }
        data.payBeanSet = remaining
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c("MTSubHelper", "checkNeedPayBeans after:" + data.payBeanSet)
        }
    }

    @Throws(
        UndefinedChannelException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class
    )
    /**
     * Must run before any window opens. It initialises the SDK, then registers configs for
     * gemix_native_home, the collected beans, the empty key, gemix_dance, vip_popup and
     * gemix_free_trial, and finally the keys from initConfigKeys.
     */
    fun initMTSub(application: Application) {
        // Network state B selects BETA when the SDK is enabled and PRE otherwise; every other
        // state uses ONLINE.
        val apiEnv = if (AppConfigHelper.isNetStateB) {
            if (AppConfigHelper.isSdkEnabled()) {
                MTSubAppOptions.ApiEnvironment.BETA
            } else {
                MTSubAppOptions.ApiEnvironment.PRE
            }
        } else {
            MTSubAppOptions.ApiEnvironment.ONLINE
        }

        val channel = if (AppConfigHelper.isGoogleChannel()) {
            MTSubAppOptions.Channel.GOOGLE
        } else {
            MTSubAppOptions.Channel.DEFAULT
        }

        MTSub.init(
            application, channel,
            MTSubAppOptions.Builder()
                .setApiEnvironment(apiEnv)
                .setPrivacyControl(isPrivacyControl)
                .setRefresh(true, 7029803307014000000L)
                .build()
        )

        // The expected country is set only in state B, and only when the label is non-empty.
        if (AppConfigHelper.isNetStateB && AppConfigHelper.getAppConfigLabel().isNotEmpty()) {
            MTSub.setExpectedCountry(AppConfigHelper.getAppConfigLabel())
        }
        MTSub.setGid(AppConfigHelper.userIdentityOrDefault)

        MTSubXml.initWindowConfig(
            buildWindowConfig(
                "original_callerix.vip_home",
                MTSubWindowConfig.BannerStyleType.CAROUSEL,
                R.style.mtsub_action_vip_center_theme
            ).apply {
                setVipCenterBackgroundImage(R.drawable.vip_center_bg)
            },
            "gemix_native_home"
        )

        for (bean in configKeyBizCodeBeans) {
            MTSubXml.initWindowConfig(bean.config, bean.configKey)
        }

        // Registers a config under the empty key, which initConfigKeys skips.
        MTSubXml.initWindowConfig(
            buildWindowConfig("", MTSubWindowConfig.BannerStyleType.CAROUSEL, ThemeDefaults.getDefaultTheme()),
            ""
        )
        MTSubXml.initWindowConfig(
            buildWindowConfig("vip_photo_dance", MTSubWindowConfig.BannerStyleType.CAROUSEL, ThemeDefaults.getDefaultTheme()),
            "gemix_dance"
        )
        MTSubXml.initWindowConfig(
            buildWindowConfig("gemix_renewal", MTSubWindowConfig.BannerStyleType.CAROUSEL, ThemeDefaults.getDefaultTheme()),
            "vip_popup"
        )
        // The free-trial config differs from the rest: a SIMPLE banner replaces CAROUSEL, it has a
        // head background, and setPaySucceedDialogInvisible is given false.
        MTSubXml.initWindowConfig(
            buildWindowConfig("vip_free_trial", MTSubWindowConfig.BannerStyleType.CAROUSEL, ThemeDefaults.getDefaultTheme()).apply {
                setPaySucceedDialogInvisible(false)
                setBannerType(MTSubWindowConfig.BannerStyleType.SIMPLE)
                setHeadBackgroundImage(R.drawable.filter_banner_bg)
            },
            "gemix_free_trial"
        )

        // Runs after the fixed registrations, so a JSON key that matches one above is registered
        // again with the JSON's stat path.
        initConfigKeys()

        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c(
                "MTSubHelper",
                "initMTSub apiEnv=" + apiEnv + " isPrivacyControl=" + isPrivacyControl + " gid=" + AppConfigHelper.userIdentityOrDefault
            )
        }

        MTSub.setMTSubEventCallback(object : MTSub.EventCallback {
            override fun onEvent(eventName: String, eventParam: HashMap<String, String>) {
                val analyticsParams = ArrayList<AnalyticsEvent.EventParam>()
                for (entry in eventParam.entries) {
                    // Concatenating onto an empty string turns each value into its string form.
                    analyticsParams.add(AnalyticsEvent.EventParam(entry.key, "" + entry.value))
                }
                resolve(
                    ModuleAppApi::class.java
                ).flyerStatistics(eventName, analyticsParams)
            }
        })
        MTSub.setIabConfig("com.talralor.genme.subscription.vip8", true)
        MTSub.getGoogleHistorySkuList()
        MTSub.setMTSubEventCallback(object : MTSub.EventCallback {
            override fun onEvent(eventName: String, eventParam: HashMap<String, String>) {
                FacebookEventLogger.logEvent(eventName, eventParam)
            }
        })
        // A googleReadyInterrupt of 0 enables the interrupt; any other value disables it.
        MTSub.setBillingClientReadyInterrupt(if (HomeSettings.googleReadyInterrupt == 0) true else false)
    }

    /**
     * False for a null bean or a VIP user. With checkEffected, the default, the bean must also be
     * in effect, and the result is then isCharge. Example: a non-VIP user with an effected bean
     * whose isCharge is false gives false.
     */
    fun isPayBeanValid(payBean: IPayBean?, checkEffected: Boolean = true): Boolean {
        if (payBean == null) {
            return false
        }
        val data = VipDataModel
        if (data.isVip()) {
            return false
        }
        if (checkEffected && !payBean.isEffected) {
            return false
        }
        return payBean.isCharge
    }

    /**
     * Starts from payBeanSet as it stands, or, when that set is empty, from the per-type map
     * filtered by isPayBeanValid. Recovered beans are appended without validation, and only then
     * is the merged list deduplicated.
     */
    fun getNeedPayBeans(): List<IPayBean> {
        val data = VipDataModel
        var result: MutableList<IPayBean>
        if (data.payBeanSet.isNotEmpty()) {
            result = data.payBeanSet.toMutableList()
        } else {
            result = data.getPayBeansByType().filterPayBeans()
        }

        if (data.getPayBeanList().isNotEmpty()) {
            result.addAll(data.getPayBeanList())
            // drop duplicates by id, permission type and material, keeping the first
            val seen = HashSet<String>()
            // Example: if the set holds a bean with id 5, type 2 and material m1 and the recovered
            // list repeats it, the recovered copy is dropped.
            result =
                result.filter { bean -> seen.add("${bean.id}.${bean.vipPermissionType}.${bean.theMaterialId}") }
                    .toMutableList()
        }

        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c(
                "MTSubHelper",
                "getCurrentNeedPayBeans start, needPayBeans size is ${data.payBeanSet.size}, payMap size is ${data.getPayBeansByType().size}, recoverSize is ${data.getPayBeanList().size}"
            )
            result.forEach { bean ->
                Debug.c(
                    "MTSubHelper",
                    "getCurrentNeedPayBeans -> ${bean.vipPermissionType} - ${bean.theMaterialId}"
                )
            }
            Debug.c("MTSubHelper", "getCurrentNeedPayBeans end")
        }
        return result
    }

    /**
     * Flattens every list in the map and keeps only the beans that pass isPayBeanValid; map keys
     * are ignored, and the order follows the map's iteration.
     */
    fun ConcurrentHashMap<Int, MutableList<IPayBean>>.filterPayBeans(): MutableList<IPayBean> {
        val filtered = mutableListOf<IPayBean>()
        for ((_, beans) in this) {
            for (bean in beans) {
                if (isPayBeanValid(bean)) {
                    filtered.add(bean)
                }
            }
        }
        return filtered
    }

    /**
     * Splits beans into comma-joined function types and material ids; permissionId is taken from
     * the first bean whose id is non-empty. Example: beans [function 3, material m1, material m2]
     * give functions "3" and materials "m1,m2". Empty input gives empty strings.
     */
    fun buildPayParam(needPayBeans: List<IPayBean> = getNeedPayBeans()): MaterialPayRequirement {
        val materialIdSb = StringBuilder()
        val functionIdSb = StringBuilder()
        var permissionId = ""

        for (bean in needPayBeans) {
            if (permissionId.isEmpty()) {
                permissionId = bean.payPermissionId
            }
            if (bean.isFunction) {
                if (functionIdSb.isNotEmpty()) {
                    functionIdSb.append(",")
                }
                functionIdSb.append(bean.vipPermissionType)
            } else {
                if (materialIdSb.isNotEmpty()) {
                    materialIdSb.append(",")
                }
                materialIdSb.append(bean.theMaterialId)
            }
        }

        return MaterialPayRequirement(
            materialIdSb.toString(),
            functionIdSb.toString(),
            permissionId,
            needPayBeans
        )
    }

    /**
     * Reports the start at once, then posts startQueryTask after VipDataModel's expire countdown.
     * The start and completion reports carry the same delayTime and fromAction.
     */
    fun queryMTSubInfo(
        forceUpdateVipInfo: Boolean = false,
        fromAction: Int = 0,
        callback: SubQueryCallback? = null
    ) {
        val delayTime = VipDataModel.getExpireCountdown()
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c("MTSubHelper", "queryMTSubInfo delayTime=$delayTime,forceUpdateVipInfo:$forceUpdateVipInfo")
        }
        if (forceUpdateVipInfo) {
            // Forcing marks the cached VIP info stale before the delayed query runs.
            VipDataModel.markVipInfoStale()
        }

        VipQueryReporter.reportQueryStart(forceUpdateVipInfo, delayTime, fromAction)
        MainHandlerUtils.postDelayed(
            delayTime,
            Runnable {
                startQueryTask(fromAction, callback, forceUpdateVipInfo, delayTime)
            })
    }

    /**
     * A null activity is ignored; otherwise the VIP dialog for this activity and the SDK pay
     * dialog are both closed.
     */
    fun closeSubscribeWindow(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        MTSubXml.closeVipDialog(activity)
        MTSub.closePayDialog()
    }
}
