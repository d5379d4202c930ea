/*
 * Builds the window configuration objects handed to the pay windows, either from a caller's
 * MTSubWindowConfig or from the server config JSON cached by ConfigCache. collectConfigs parses
 * that JSON into base configs and into scene configs merged over their base. cacheConfigs turns
 * each result into an MTSubWindowConfigForServe in SubscriptionStore.windowConfigs, keyed by
 * config key plus appId. getAppConfig reads that store, so its entries exist only after
 * cacheConfigs has run; it localizes images and settles the callback and point args.
 * buildServeConfig converts a local config without the store.
 */
package com.renvozo.library.mtsubxml.util

import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtsub.bean.GetConfigAllData
import com.renvozo.library.mtsub.core.gson.JsonUtils
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import app.config.ConfigCache
import utils.MapTypeAdapter
import app.config.NumberFormatUtil
import app.subscription.SubscriptionStore
import config.AppConfig
import java.util.concurrent.ConcurrentHashMap

internal object ConfigTransfer {
    private const val TAG = "MTSubConfigTransfer"

    /**
     * Maps a device locale string to the language key used in the multi-language maps. Each branch
     * tests whether the input is a substring of its comma-joined list, ignoring case, so branch
     * order decides which key wins. For example zh_TW is not in the first list but is in the
     * second and yields zh-Hant, while an unmatched value such as fr is returned unchanged.
     */
    private fun languageTransfer(language: String): String {
        return when {
            "zh-Hans,zh-hans,zh_hans,zh_cn,zh-cn,zh,zh_sg,zh_cn_#hans,zh_hk_#hans,zh_mo_#hans,zh_sg_#hans,bo,bo-cn,bo_cn,zh-hans-cn".contains(
                language, true) -> {
                "zh-Hans"
            }
            "zh-Hant,zh-hant,zh_hant,tw,zh-tw,zh_tw,zh-hans-hk,zh_hans_hk,zh_hk,zh-hk,zh_mo,zh_tw_#hant,zh_mo_#hant,zh_hk_#hant,zh_cn_#hant".contains(
                language, true) -> {
                "zh-Hant"
            }
            "en,en-US".contains(language, true) -> {
                "en"
            }
            "id,in_id,id-ID,in-ID".contains(language, true) -> {
                "id"
            }
            "th,th_th,th_th_th,th_th_th_#u-nu-thai".contains(language, true) -> {
                "th"
            }
            "vn,vi,vi_vn".contains(language, true) -> {
                "vi"
            }
            "kor,ko,ko_kr,ko_kp,kp".contains(language, true) -> {
                "ko"
            }
            "ja,ja-jp,ja_jp".contains(language, true) -> {
                "ja"
            }
            else -> {
                language
            }
        }
    }

    /**
     * Copies each field into the serve object; image fields held as Int resource ids become
     * decimal strings, which ImageLoader.loadImage parses back into resource ids.
     */
    private fun transferColors(map: MTSubWindowConfig): MTSubWindowConfigForServe {
        val serve = MTSubWindowConfigForServe().apply {
            appId = map.appId
            themePathInt = map.themePath
            vipGroupId = map.vipGroupId
            entranceBizCode = map.entranceBizCode
            headBackgroundImage = map.headBackgroundImage.toString()
            alertBackgroundImage = map.alertBackgroundImage.toString()
            headBackgroundImageForMYWindows = map.headBackgroundImageForMYWindows.toString()
            vipCenterBackgroundImage = map.vipCenterBackgroundImage.toString()
            vipManagerImage = map.vipManagerImage.toString()
            isFillBigData = map.isFillBigData
            vipWindowCallback = map.vipWindowCallback
            isFillBigDataAll = map.isFillBigDataAll
            entranceBizCodeGroup = map.entranceBizCodeGroup
            vipLogoImage = map.vipLogoImage.toString()
            contactUsViewVisible = map.contactUsViewVisible
            friendBuyViewVisible = map.friendBuyViewVisible
            friendBuyColor = map.friendBuyColor
            faqViewVisible = map.faqViewVisible
            redeemCodeViewVisible = map.redeemCodeViewVisible
            paySucceedDialogInvisible = map.paySucceedDialogInvisible
            renewalManagementVisible = map.renewalManagementVisible
            vipPrivacyVisible = map.vipPrivacyVisible
            serviceViewVisible = map.serviceViewVisible
            retainDialogVisible = map.retainDialogVisible
            vipAgreementVisible = map.vipAgreementVisible
            googleToken = map.googleToken
            useRedeemCodeSuccessImage = map.useRedeemCodeSuccessImage.toString()
            useRedeemCodeUserBackgroundImage = map.useRedeemCodeUserBackgroundImage.toString()
            activityId = map.activityId
            // SIMPLE maps to banner type 1 and every other style to 2.
            if (map.bannerType == MTSubWindowConfig.BannerStyleType.SIMPLE) {
                bannerType = 1
            } else {
                bannerType = 2
            }
            subPayDialogStyleType = map.subPayDialogStyleType
            payCheckDelayTime = map.payCheckDelayTime
            payDialogOkCountDown = map.payDialogOkCountDown
            isShowPayWindowByNewActivity = map.isShowPayWindowByNewActivity
            isOversea = map.isOversea
            functionModel.functionCode = map.functionCode
            functionModel.functionCount = map.functionCount
            mdBackgroundImage = map.mdBackgroundImage.toString()
            isDarkModel = map.isDarkModel
            vipAgreementUrl = map.vipAgreementUrl
            retainDialogPics = map.retainDialogPics
            pointArgs = map.pointArgs
            meidouIcon = map.meidouIcon
            giftImage1 = map.giftImage1
            giftImage2 = map.giftImage2
        }

        // Without a dedicated pay window header image, fall back to the common header image
        if (map.headBackgroundImageForPayWindows == -1) {
            // The fallback is written back into the caller's MTSubWindowConfig, so later
            // conversions of the same object see the common image instead of -1.
            map.headBackgroundImageForPayWindows = map.headBackgroundImage
        }
        serve.headBackgroundImageForPayWindows = map.headBackgroundImageForPayWindows.toString()

        return serve
    }



    /**
     * Parses a JSON object string with a Gson instance that has MapTypeAdapter registered for this
     * map type; malformed JSON throws, which collectConfigs catches and getMultiLanguageConfig
     * does not.
     */
    private fun stringToMap(parameter: String): LinkedTreeMap<String, Any> {
        val mapBuilder = GsonBuilder().registerTypeAdapter(
            object : TypeToken<LinkedTreeMap<String, Any>>() {}.type, MapTypeAdapter()
        )
        val gson = mapBuilder.create()
        return gson.fromJson<Any>(parameter,
                object : TypeToken<LinkedTreeMap<String, Any>>() {}.type) as LinkedTreeMap<String, Any>
    }

    /**
     * Picks the value for the current language from a JSON map keyed by language,
     * or returns [default] when there is none.
     */
    private fun getMultiLanguageConfig(mConfig: String, default: String): String {
        // An empty string skips parsing; otherwise the first key equal, ignoring case, to the
        // converted device language wins. For example {"en":"a.png","zh-Hans":"b.png"} with
        // language zh_CN converts to zh-Hans and returns b.png, while an empty map or no match
        // returns default.
        return if (mConfig != "") {
            var mObject = default
            val setObjects = stringToMap(mConfig).entries
            for (entry in setObjects) {
                if (entry.key.equals(languageTransfer(AppConfig.getLanguage()), true)) {
                    mObject = entry.value.toString()
                    break
                } else {
                    mObject = default
                }
            }
            mObject
        } else {
            default
        }
    }


    /**
     * Rebuilds the store from the cached JSON and writes nothing when collectConfigs returns null.
     * A map without an appId value gets the text null appended to its key.
     */
    fun cacheConfigs() {
        val configs = collectConfigs()
        configs?.entries?.forEach { entry ->
            val mConfig = entry.value
            SubscriptionStore.windowConfigs[entry.key + mConfig["appId"]] =
                NumberFormatUtil.mapToObj(entry.value, MTSubWindowConfigForServe::class.java)
        }
    }

    /**
     * Returns null when no context is available, or when parsing throws, after logging the error.
     */
    fun collectConfigs(): ConcurrentHashMap<String, LinkedTreeMap<String, Any>>? {
        val context = AppConfig.getContext() ?: return null
        val configJson = ConfigCache.getConfig(context)
        return try {
            val map: ConcurrentHashMap<String, LinkedTreeMap<String, Any>> =
                    ConcurrentHashMap(8)
            val getConfigAllData: GetConfigAllData.Data? = JsonUtils.toBean(
                    configJson,
                    GetConfigAllData.Data::class.java
            )
            // Base configs, keyed by their config key
            getConfigAllData?.configs?.forEach { config ->
                if (config.scene_biz_code == "mtsub_sdk_base") {
                    map[config.key] = stringToMap(config.value)
                }
            }
            // Scene configs: the referenced base config overlaid with the scene's own values
            getConfigAllData?.configs?.forEach {
                if (it.scene_biz_code == "mtsub_sdk_scene") {
                    val mSceneConfig = stringToMap(it.value)
                    // The scene's mtsub_sdk_base value names the base config to start from; a
                    // scene whose base is absent is left out.
                    if (map.containsKey(mSceneConfig["mtsub_sdk_base"].toString())) {
                        val secondMap = map[mSceneConfig["mtsub_sdk_base"]]
                        val newMap = LinkedTreeMap<String, Any>()
                        secondMap?.forEach { newMap[it.key] = it.value }
                        // Scene values are copied after base values, so they win on shared keys.
                        // For example base b1 {appId:1,color:red} with scene s1
                        // {mtsub_sdk_base:b1,color:blue} stores s1 as
                        // {appId:1,color:blue,mtsub_sdk_base:b1}.
                        mSceneConfig.forEach { newMap[it.key] = it.value }
                        map[it.key] = newMap
                    }
                }
            }
            return map
        } catch (e: Throwable) {
            AnalyticsLogger.logError(TAG, e, e.message)
            return null
        }
    }

    /**
     * A non-null callback or args replaces the value copied from the local config.
     */
    fun buildServeConfig(mtSubWindowConfig: MTSubWindowConfig,
                         args: MTSubWindowConfig.PointArgs? = null,
                         callback: MTSubXml.PayWindowCallback? = null): MTSubWindowConfigForServe {
        val config = transferColors(mtSubWindowConfig)
        if (callback != null) {
            config.vipWindowCallback = callback
        } else {
            config.vipWindowCallback = mtSubWindowConfig.vipWindowCallback
        }
        if (args != null) {
            config.pointArgs = args
        } else {
            config.pointArgs = mtSubWindowConfig.pointArgs
        }
        return config
    }

    fun getAppConfig(
        configKey: String,
        appID: String,
        args: MTSubWindowConfig.PointArgs? = null,
        callback: MTSubXml.PayWindowCallback? = null,
        callerType: String = "0"
    ): MTSubWindowConfigForServe? {
        // Lookup tries the exact configKey plus appID entry, then the entry under the store's
        // currentKey; if both are missing, a failure event is logged and null returned.
        val shop = SubscriptionStore
        var config = shop.windowConfigs[configKey + appID] as MTSubWindowConfigForServe?
        if (config == null)
            config = shop.windowConfigs[shop.currentKey] as MTSubWindowConfigForServe?

        val data = HashMap<String, String>(8).apply {
            this["scene_id"] = configKey + appID
        }
        // This exception event fires whenever a non-empty configKey has no exact entry, even if
        // the currentKey fallback then succeeds.
        if (configKey.isNotEmpty() && !shop.windowConfigs.contains(configKey + appID)) {
            HashMap<String, String>().apply {
                this["app_id"] = appID
                this["cf_key"] = configKey + appID
                this["cf_key_sdk"] = shop.currentKey
                this["caller"] = callerType
            }.also {
                MtSubAnalytics.logException(it, "2")
            }
        }
        if (config == null) {
            MtSubAnalytics.logMaterialEvent("mtsub_get_app_config_failed", customParams = data)
            return null
        }
        MtSubAnalytics.logMaterialEvent("mtsub_get_app_config_success", customParams = data)

        // Every field below is set on copyConfig, while its source values are read from the cached
        // config.
        val copyConfig = CopyUtils.deepCopy(config)
        copyConfig.apply {
            this.appScene = if (configKey.isEmpty()) {
                shop.currentKey
            } else configKey

            // A new FunctionModel carries only the code and count from the cached config.
            this.functionModel = MTSubWindowConfigForServe.FunctionModel().apply {
                functionCode = config.functionModel.functionCode
                functionCount = config.functionModel.functionCount
            }

            // Each image uses its language-keyed JSON map when an entry matches the device
            // language, otherwise the single image value.
            headBackgroundImage = getMultiLanguageConfig(config.headBackgroundMultiLanguageImage,
                config.headBackgroundImage)

            vipManagerImage =
                getMultiLanguageConfig(config.vipManagerMultiLanguageImage, config.vipManagerImage)

            vipLogoImage =
                    getMultiLanguageConfig(config.vipLogoMultiLanguageImage, config.vipLogoImage)

            headBackgroundImageForPayWindows = getMultiLanguageConfig(config.headBackgroundMultiLanguageImageForPayWindows,
                config.headBackgroundImageForPayWindows)

            // Priority: an explicit callback, then an xmlListeners entry for the exact key, then
            // one for currentKey, then the cached config's callback, then the currentKey config's
            // callback. For example, with no argument, a null config callback and a listener only
            // under currentKey, that listener is used because it is applied last.
            if (callback != null) {
                this@apply.vipWindowCallback = callback
            } else {
                if (config.vipWindowCallback == null) {
                    val mConfig = shop.windowConfigs[shop.currentKey] as MTSubWindowConfigForServe?
                    this@apply.vipWindowCallback = mConfig?.vipWindowCallback
                } else {
                    this@apply.vipWindowCallback = config.vipWindowCallback
                }
                var listener = shop.xmlListeners[configKey + appID] as MTSubXml.PayWindowCallback?
                if (listener == null) {
                    listener = shop.xmlListeners[shop.currentKey] as MTSubXml.PayWindowCallback?
                }
                if (listener != null) {
                    this@apply.vipWindowCallback = listener
                }
            }

            if (args != null) {
                this@apply.pointArgs = args
            } else {
                this@apply.pointArgs = config.pointArgs
            }
        }
        // onConfigRead runs only on the success path, after the result is fully built.
        shop.onConfigRead()
        return copyConfig
    }
}
