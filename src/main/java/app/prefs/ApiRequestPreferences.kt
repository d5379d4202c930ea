/*
 * Reads and writes per-tag API request settings (beta and pre flags, area, country code, language,
 * update time and version) in the SP_TABLE_API table through SPUtil. Each key is a fixed prefix
 * plus the caller's tag, so every tag keeps its own values. Getters pass a fallback for keys that
 * were never written. The reset methods for beta, pre, language and version write values taken
 * from AppConfigHelper, LocaleHolder and AppVersionInfo, and these need not match the getters'
 * fallbacks.
 */
package app.prefs

import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.AppVersionInfo
import com.talralor.genme.utils.LocaleHolder
import com.talralor.genme.utils.SPUtil

private const val SP_TABLE_API = "SP_TABLE_API"

object ApiRequestPreferences {

    fun isRequestBeta(tag: String): Boolean =
        SPUtil.readPrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_BETA_FOR_" + tag, false)

    fun isRequestPre(tag: String): Boolean =
        SPUtil.readPrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_PRE_FOR_" + tag, false)

    fun getRequestArea(tag: String): String =
        SPUtil.readPrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_AREA_FOR_" + tag, "CN")

    fun getRequestCountryCode(tag: String): String =
        SPUtil.readPrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_COUNTRY_CODE_FOR_" + tag, "CN")

    fun getRequestLang(tag: String): String =
        SPUtil.readPrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_LANG_FOR_" + tag, LocaleHolder.languageCode)

    /**
     * The time is kept as a String and is written only by setRequestUpdateTime; a tag that was
     * never written reads "0".
     */
    fun getRequestUpdateTime(tag: String): String =
        SPUtil.readPrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_UPDATE_TIME_FOR_" + tag, "0")

    fun getRequestVersion(tag: String): Int =
        SPUtil.readPrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_VERSION_FOR_" + tag, 0)

    /**
     * Writes AppConfigHelper.isDebugBuild() rather than false, so after a reset a debug build
     * reads true here, while a key that was never written reads false.
     */
    fun resetRequestBeta(tag: String) {
        SPUtil.writePrefWithDefaults(
            SP_TABLE_API,
            "KEY_REQUEST_BETA_FOR_" + tag,
            AppConfigHelper.isDebugBuild()
        )
    }

    fun resetRequestArea(tag: String) {
        SPUtil.writePrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_AREA_FOR_" + tag, "CN")
    }

    fun resetRequestCountryCode(tag: String) {
        SPUtil.writePrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_COUNTRY_CODE_FOR_" + tag, "CN")
    }

    fun resetRequestLang(tag: String) {
        SPUtil.writePrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_LANG_FOR_" + tag, LocaleHolder.languageCode)
    }

    fun resetRequestPre(tag: String) {
        SPUtil.writePrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_PRE_FOR_" + tag, AppConfigHelper.isNetStateB())
    }

    fun resetRequestVersion(tag: String) {
        SPUtil.writePrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_VERSION_FOR_" + tag, AppVersionInfo.getVersionCode())
    }

    fun setHasShopMaterialData(value: Boolean) {
        sHasShopMaterialData = value
    }

    fun setRequestUpdateTime(tag: String, time: String) {
        SPUtil.writePrefWithDefaults(SP_TABLE_API, "KEY_REQUEST_UPDATE_TIME_FOR_" + tag, time)
    }

    /**
     * Only setHasShopMaterialData writes this; SpDelegate binds it to KEY_HAS_SHOP_MATERIAL_DATA
     * in the same table, with true as its default.
     */
    private var sHasShopMaterialData: Boolean by SpDelegate(SP_TABLE_API, "KEY_HAS_SHOP_MATERIAL_DATA", true)
}
