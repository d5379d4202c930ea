/*
 * Decides whether the saved update time for a tag may be sent again. getUpdateTime2 compares the
 * current request parameters with those saved per tag in ApiRequestPreferences. It returns the
 * saved time only when all six match; otherwise it stores and returns "0". recordUpdateTime runs
 * each reset for the tag and then stores the new time, so the next getUpdateTime2 compares against
 * whatever those resets leave saved.
 */
package com.talralor.genme.utils

import android.text.TextUtils
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import app.prefs.ApiRequestPreferences

object UpdateTimeHelper {

    fun getUpdateTime2(tag: String): String {
        // Country and area are fixed to "CN", so the empty-and-empty branches below never apply,
        // and their match rests on ValueUtils.equalsNonEmpty alone.
        val countryCode = "CN"
        val language = LocaleHolder.languageCode
        val versionCode = AppVersionInfo.getVersionCode()
        val area = "CN"
        Debug.debug(
            tag,
            "getUpdateTime() called with: countryCode = [$countryCode], " +
                "versionCode = [$versionCode], language = [$language], " +
                "area = [$area]"
        )

        val apiPrefs = ApiRequestPreferences

        val lastCountryCode = apiPrefs.getRequestCountryCode(tag)
        val lastVersionCode  = apiPrefs.getRequestVersion(tag)
        val lastLanguage     = apiPrefs.getRequestLang(tag)
        val lastArea         = apiPrefs.getRequestArea(tag)
        val lastPre          = apiPrefs.isRequestPre(tag)
        val lastBeta         = apiPrefs.isRequestBeta(tag)

        Debug.info(
            tag,
            "getUpdateTime() called with:" +
                "Last countryCode = [$lastCountryCode], " +
                "Last versionCode = [$lastVersionCode], " +
                "Last language = [$lastLanguage]," +
                "Last area = [$lastArea]," +
                "pre api = [$lastPre]"
        )

        // The last update time is reused only while all request parameters are unchanged; otherwise it is reset to "0"
        val countryCodeMatches =
            (TextUtils.isEmpty(countryCode) && TextUtils.isEmpty(lastCountryCode))
                    || ValueUtils.equalsNonEmpty(countryCode, lastCountryCode)

        val versionCodeMatches = versionCode == lastVersionCode

        val languageMatches = ValueUtils.equalsNonEmpty(language, lastLanguage)

        val areaMatches =
            (TextUtils.isEmpty(area) && TextUtils.isEmpty(lastArea))
                    || ValueUtils.equalsNonEmpty(area, lastArea)

        // A change in isNetStateB or in the debug-build flag since the last record also discards
        // the saved time.
        val preStateMatches = AppConfigHelper.isNetStateB() == lastPre

        val betaStateMatches = AppConfigHelper.isDebugBuild() == lastBeta

        val cacheValid = countryCodeMatches &&
                versionCodeMatches &&
                languageMatches &&
                areaMatches &&
                preStateMatches &&
                betaStateMatches

        // Example: saved version 120, app now at 121, so versionCodeMatches is false; the saved
        // time is overwritten with "0" and "0" is returned.
        return if (cacheValid) {
            apiPrefs.getRequestUpdateTime(tag)
        } else {
            apiPrefs.setRequestUpdateTime(tag, "0")
            "0"
        }
    }

    /**
     * The time comes first and the tag second; the resets run before the time is written.
     */
    fun recordUpdateTime(time: String, tag: String) {
        with(ApiRequestPreferences) {
            resetRequestArea(tag)
            resetRequestCountryCode(tag)
            resetRequestLang(tag)
            resetRequestVersion(tag)
            resetRequestPre(tag)
            resetRequestBeta(tag)
            setRequestUpdateTime(tag, time)
        }
    }
}
