package com.talralor.genme.utils

import com.talralor.genme.appconfig.AppConfigHelper
import locale.LocaleHelper

/** The language tag the app sends to its servers and pages (e.g. "en", "zh-CN"). */
object LanguageUtils {
    /** The app language chosen in this run, used before the stored setting. */
    @Volatile
    private var fallbackCode: Int? = null

    fun setFallbackVersionCode(code: Int) {
        fallbackCode = code
    }

    fun getLanguageCode(): String =
        LocaleHelper.langToLocale(fallbackCode ?: AppConfigHelper.getLanguageCode(true)).toLanguageTag()
}
