/*
 * Picks the language code from AppConfigHelper when isNetStateB holds and a language is set, else
 * the stored fallback. It then maps that code through LocaleHelper to a Locale and to en, es or
 * pt, defaulting to en.
 */
package com.talralor.genme.utils

import com.talralor.genme.appconfig.AppConfigHelper
import locale.LocaleHelper
import java.util.Locale

object LocaleHolder {

    /**
     * Stays 0 until setFallbackVersionCode is called.
     */
    private var fallbackVersionCode: Int = 0

    fun setFallbackVersionCode(code: Int) {
        fallbackVersionCode = code
    }

    val language: Int
        get() {
            return if (AppConfigHelper.isNetStateB() && AppConfigHelper.hasLanguageSet()) {
                AppConfigHelper.getLanguageCode(true)
            } else {
                fallbackVersionCode
            }
        }

    val locale: Locale
        get() = LocaleHelper.langToLocale(language)

    /** Maps the current locale to one of the supported language codes. */
    val languageCode: String
        get() = when (locale.language) {
            "en" -> "en"
            "es" -> "es"
            "pt" -> "pt"
            else -> "en"
        }
}
