/*
 * Persists flags, counters and small records for the app in one named preference table, read and
 * written through SPUtil. Keys known in advance are exposed as delegated properties, each backed
 * by an SpDelegate that pairs a key with a default. Other keys are built at call time from a
 * caller's key, id or tag. A list is stored as one joined string: appendToDataList extends it,
 * getDataList splits it back, and containsInDataList searches the split result, so all three calls
 * for one tag must use the same separator.
 */
package app.prefs

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.SPUtil

object AppConfigStore {

    /**
     * Every delegate and helper below reads and writes this one table, so all keys in this object
     * share one namespace.
     */
    private const val SP_TABLE_NAME = "SP_GEN_ME_TABLE_API"

    /**
     * These strings are the stored keys themselves, so changing one leaves values saved under the
     * old string unreachable.
     */
    private const val APPS_FLYER_FROM_GUIDE_KEY = "appsFlyerFromGuide"
    private const val APPS_FLYER_DATA_EVENT_POST_KEY = "appsFlyerDataEventPost"
    private const val APPS_FLYER_CAMPAIGN_KEY = "appsFlyerCampaign"
    private const val APPS_FLYER_START_TIME_KEY = "appsFlyerStartTime"
    private const val APPS_FLYER_END_TIME_KEY = "appsFlyerEndTime"
    private const val APPS_FLYER_MEDIA_SOURCE_KEY = "appsFlyerMediaSource"

    private const val SUBSCRIPTION_BIZ_CODE_CONFIG_KEY = "subscriptionBizCodeConfig"
    private const val MEDIA_SOURCE_FROM_APP_FLYER_KEY = "mediaSourceFromAppFlyer"
    private const val CHANNEL_SUBSCRIPTION_CONFIG_KEY = "channelSubscriptionConfig"

    private const val HAS_NOTCH_KEY = "notchKey"

    private const val TIPS_DIALOG_IN_BOBY_KEY = "showTipsDialodInBoby"
    private const val REMOVE_WATER_MARKER_In_PHOTO_KEY = "showWaterMarkerInPhoto"
    private const val DISPLAY_VIP_CENTER__KEY = "displayVipCenter"
    private const val DISPLAY_WATER_TIPS_HOME_NUM_KEY = "displayWaterTipsInHome"
    private const val DISPLAY_WATER_TIPS_SHOW_KEY = "displayWaterTipsShow"
    private const val SHOW_WATER_MARKER_IN__AI_RESULT_KEY = "showWaterMarkerInAIResult"
    private const val NEED_SHOW_STORAGE_PERMISSION_KEY = "needShowStoragePermission"
    private const val SHOW_POP_LOTTIE_KEY = "showPopLottie"
    private const val MIN_UPLOAD_NUM_KEY = "min_upload_num"
    private const val MAX_UPLOAD_NUM_KEY = "max_upload_num"
    private const val SHOW_VIP_CENTER_HOME_NUM_KEY = "howVipCenterInHome"
    private const val BUBBLE_READ_DATA_KEY = "bubbleReadData"
    private const val HOME_TAB_OPERATE_DATA_KEY = "homeTabOperateData"
    private const val TOOLS_CACHE_DATA_KEY = "home_tools_caches_data"
    private const val FIRST_APPS_FLYER_KEY = "KEY_FIRST_APPS_FLYER"
    private const val GENERATED_NUMBER_KEY = "key_generated_number"
    private const val FIRST_AI_FILTER_EFFECT_KEY = "first_ai_filter_effect"
    private const val PROFILE_EDIT_SUCCESS_KEY = "profileEditSuccess"
    private const val MAKE_PHOTO_SUCCESS_KEY = "makePhotoSuccess"
    private const val HOME_TAB_VISIBLE_CURRENT_KEY = "homeTabVisibleCurrent"
    private const val MAKE_CATE_ID_KEY = "makePhotoCateId"
    /**
     * The stored key is the string here, not the constant's name, and it must stay as it is for
     * saved data to load.
     */
    private const val CREATE_RETAKE_DATA_KEY = "inferenceData"
    private const val RETAKE_ORIGIN_PATH_KEY = "retakeOriginPath"

    /**
     * The full key is this prefix followed directly by the tag with no separator, so tag "x" is
     * stored as "key_data_usex".
     */
    private const val DATA_USE_KEY_PREFIX = "key_data_use"
    /**
     * Task ids are stored under this prefix plus the caller's id, which keeps them apart from the
     * fixed keys.
     */
    private const val TASK_ID_KEY_PREFIX = "TASK_ID_PREFIX_"


    /**
     * Each delegate pairs one key in the shared table with a default. Where no type is written,
     * the default's literal fixes it, for example Int for 0 or 7 and Boolean for true.
     */
    private val appsFlyerFromGuideDelegate: SpDelegate<Boolean> = SpDelegate(SP_TABLE_NAME, APPS_FLYER_FROM_GUIDE_KEY, false)
    private val appsFlyerDataEventPostDelegate: SpDelegate<Boolean> = SpDelegate(SP_TABLE_NAME, APPS_FLYER_DATA_EVENT_POST_KEY, false)
    private val appsFlyerCampaignDelegate: SpDelegate<String> = SpDelegate(SP_TABLE_NAME, APPS_FLYER_CAMPAIGN_KEY, "")
    private val appsFlyerStartTimeDelegate: SpDelegate<Long> = SpDelegate(SP_TABLE_NAME, APPS_FLYER_START_TIME_KEY, 0L)
    private val appsFlyerEndTimeDelegate: SpDelegate<Long> = SpDelegate(SP_TABLE_NAME, APPS_FLYER_END_TIME_KEY, 0L)
    private val appsFlyerMediaSourceDelegate: SpDelegate<String> = SpDelegate(SP_TABLE_NAME, APPS_FLYER_MEDIA_SOURCE_KEY, "")

    private val subscriptionBizCodeConfigDelegate: SpDelegate<String> = SpDelegate(SP_TABLE_NAME, SUBSCRIPTION_BIZ_CODE_CONFIG_KEY, "")
    private val mediaSourceFromAppFlyerDelegate: SpDelegate<String> = SpDelegate(SP_TABLE_NAME, MEDIA_SOURCE_FROM_APP_FLYER_KEY, "")
    private val channelSubscriptionConfigDelegate: SpDelegate<String> = SpDelegate(SP_TABLE_NAME, CHANNEL_SUBSCRIPTION_CONFIG_KEY, "")
    private val hasNotchDelegate = SpDelegate(SP_TABLE_NAME, HAS_NOTCH_KEY, false)
    private val showTipsDialodInBobyDelegate = SpDelegate(SP_TABLE_NAME, TIPS_DIALOG_IN_BOBY_KEY, false)
    private val removeWaterMarkerInPhotoDelegate = SpDelegate(SP_TABLE_NAME, REMOVE_WATER_MARKER_In_PHOTO_KEY, false)
    private val displayVipCenterDelegate = SpDelegate(SP_TABLE_NAME, DISPLAY_VIP_CENTER__KEY, false)
    private val displayWaterTipsInHomeNumsDelegate = SpDelegate(SP_TABLE_NAME, DISPLAY_WATER_TIPS_HOME_NUM_KEY, 0)
    private val displayWaterTipsShowDelegate = SpDelegate(SP_TABLE_NAME, DISPLAY_WATER_TIPS_SHOW_KEY, true)
    private val showWaterMarkerInAIResultDelegate = SpDelegate(SP_TABLE_NAME, SHOW_WATER_MARKER_IN__AI_RESULT_KEY, true)
    private val needShowStoragePermissionDelegate = SpDelegate(SP_TABLE_NAME, NEED_SHOW_STORAGE_PERMISSION_KEY, true)
    private val showPopLottieDelegate = SpDelegate(SP_TABLE_NAME, SHOW_POP_LOTTIE_KEY, true)
    /**
     * The upload bounds start at 7 and 20. They are read and written independently, and no code
     * here checks that the minimum stays at or below the maximum.
     */
    private val minUploadNumDelegate = SpDelegate(SP_TABLE_NAME, MIN_UPLOAD_NUM_KEY, 7)
    private val maxUploadNumDelegate = SpDelegate(SP_TABLE_NAME, MAX_UPLOAD_NUM_KEY, 20)
    private val showVipCenterInHomeNumDelegate = SpDelegate(SP_TABLE_NAME, SHOW_VIP_CENTER_HOME_NUM_KEY, 0)
    private val bubbleReadDataDelegate = SpDelegate(SP_TABLE_NAME, BUBBLE_READ_DATA_KEY,"")
    private val homeTabOperateDataDelegate = SpDelegate(SP_TABLE_NAME, HOME_TAB_OPERATE_DATA_KEY,"")
    private val toolsCacheDataDelegate = SpDelegate(SP_TABLE_NAME, TOOLS_CACHE_DATA_KEY,"")
    private val firstAppsFlyerDelegate = SpDelegate(SP_TABLE_NAME, FIRST_APPS_FLYER_KEY,true)
    private val generatedNumberDelegate = SpDelegate(SP_TABLE_NAME, GENERATED_NUMBER_KEY, 23638514)
    private val firstAiFilterEffectDelegate = SpDelegate(SP_TABLE_NAME, FIRST_AI_FILTER_EFFECT_KEY, true)
    private val profileEditSuccessDelegate = SpDelegate(SP_TABLE_NAME, PROFILE_EDIT_SUCCESS_KEY,false)
    private val makePhotoSuccessDelegate = SpDelegate(SP_TABLE_NAME, MAKE_PHOTO_SUCCESS_KEY,false)
    private val homeTabVisibleCurrentDelegate = SpDelegate(SP_TABLE_NAME, HOME_TAB_VISIBLE_CURRENT_KEY,false)
    private val makeCateIdDelegate = SpDelegate(SP_TABLE_NAME, MAKE_CATE_ID_KEY,"")
    private val createRetakeDataDelegate = SpDelegate(SP_TABLE_NAME, CREATE_RETAKE_DATA_KEY,"")
    private val retakeOriginPathDelegate = SpDelegate(SP_TABLE_NAME, RETAKE_ORIGIN_PATH_KEY,"")



    /**
     * Each `by` property passes its getter and setter to the matching delegate's getValue and
     * setValue, so each read or write of a property goes to the shared table through that
     * delegate.
     */
    var appsFlyerFromGuide by appsFlyerFromGuideDelegate
    var appsFlyerDataEventPost by appsFlyerDataEventPostDelegate

    var appsFlyerCampaign by appsFlyerCampaignDelegate

    var appsFlyerStartTime by appsFlyerStartTimeDelegate

    var appsFlyerEndTime by appsFlyerEndTimeDelegate

    var appsFlyerMediaSource by appsFlyerMediaSourceDelegate

    var subscriptionBizCodeConfig by subscriptionBizCodeConfigDelegate

    var mediaSourceFromAppFlyer by mediaSourceFromAppFlyerDelegate
    var channelSubscriptionConfig by channelSubscriptionConfigDelegate

    var hasNotch by hasNotchDelegate

    var showTipsDialodInBoby by showTipsDialodInBobyDelegate
    var removeWaterMarkerInPhoto by removeWaterMarkerInPhotoDelegate
    var displayVipCenter by displayVipCenterDelegate
    var displayWaterTipsInHomeNums by displayWaterTipsInHomeNumsDelegate
    var displayWaterTipsShow by displayWaterTipsShowDelegate
    var showWaterMarkerInAIResult by showWaterMarkerInAIResultDelegate
    var needShowStoragePermission by needShowStoragePermissionDelegate
    var showPopLottie by showPopLottieDelegate
    var minUploadNum by minUploadNumDelegate
    var maxUploadNum by maxUploadNumDelegate
    var showVipCenterInHomeNum by showVipCenterInHomeNumDelegate

    var bubbleReadData by bubbleReadDataDelegate
    var homeTabOperateData by homeTabOperateDataDelegate
    var toolsCacheData by toolsCacheDataDelegate

    /** The user's first launch, until the install attribution has been reported once. */
    @JvmStatic
    @get:JvmName("isUserFirstEnter") @set:JvmName("setUserFirstEnter")
    var firstAppsFlyer by firstAppsFlyerDelegate

    var generatedNumber by generatedNumberDelegate

    var firstAiFilterEffect by firstAiFilterEffectDelegate
    var profileEditSuccess by profileEditSuccessDelegate
    var makePhotoSuccess by makePhotoSuccessDelegate
    var homeTabVisibleCurrent by homeTabVisibleCurrentDelegate
    var makeCateId by makeCateIdDelegate

    var createRetakeData by createRetakeDataDelegate
    var retakeOriginPath by retakeOriginPathDelegate

    @JvmStatic
    fun getGeneratedNumberCount(key: String?): Int {
        if (key == null) return 0
        return SPUtil.readPref(SP_TABLE_NAME, key, 0)
    }

    // Values are kept as one string joined by the separator under "key_data_use" + tag
    @JvmStatic
    fun appendToDataList(value: String, tag: String, split: String = ",") {
        // The tag alone selects the list, so two callers that pass the same tag share it.
        val keyName = "$DATA_USE_KEY_PREFIX$tag"
        val existData = SPUtil.readPref(SP_TABLE_NAME, keyName, "")
        // An empty stored string means the list is empty, so the first value is stored alone. With
        // "a,b" stored, appending "c" stores "a,b,c". Duplicates are not filtered, and a value
        // that contains the separator splits into several entries when read back.
        val newData = if (existData.isEmpty()) {
            value
        } else {
            existData + split + value
        }
        SPUtil.writePref(SP_TABLE_NAME, keyName, newData)
    }


    /**
     * A null task id returns before any write, so the value already stored under that id stays.
     */
    fun setTaskId(id: String, getTaskId: String?) {
        if (getTaskId == null) return
        val keyName = "$TASK_ID_KEY_PREFIX$id"
        SPUtil.writePref(SP_TABLE_NAME, keyName, getTaskId)
    }

    fun getTaskId(key: String?): String {
        // A null or empty key returns "" without reading, and so does an id that was never set.
        if (key.isNullOrEmpty()) return ""
        val keyName = "$TASK_ID_KEY_PREFIX$key"
        return SPUtil.readPref(SP_TABLE_NAME, keyName, "")
    }

    @JvmStatic
    fun incrementCount(it: String?) {
        // A null key is ignored. Otherwise the current count is read and that count plus one is
        // written back, so a missing key goes from 0 to 1. The read and the write are two separate
        // calls.
        if (it == null) return
        val count = getGeneratedNumberCount(it)
        SPUtil.writePref(SP_TABLE_NAME, it, count + 1)
    }

    @JvmStatic
    fun containsInDataList(value: String, tag: String, split: String = ","): Boolean {
        // Matching compares whole entries for equality, so "ab" does not match a stored "abc".
        // With a different separator than the one used when appending, "a,b" read with ";" is the
        // single entry "a,b".
        val list = getDataList(tag, split)
        val find = list.find { it == value } != null
        // The list and the result are logged only when this mode check is true. The return value
        // is the same either way.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("checkElementInCache-> tag=$tag bubbleList=${list}   find=${find} ")
        }
        return find
    }

    @JvmStatic
    fun getDataList(tag: String, split: String): MutableList<String> {
        val keyName = "$DATA_USE_KEY_PREFIX$tag"
        val existData = SPUtil.readPref(SP_TABLE_NAME, keyName, "")
        // The empty case is handled separately because splitting "" gives one empty entry, not an
        // empty list. The list returned is built fresh on each call, and changes to it are not
        // written back to the table.
        return if (existData.isEmpty()) mutableListOf() else existData.split(split).toMutableList()
    }
}
