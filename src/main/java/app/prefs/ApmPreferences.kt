/*
 * Persists the APM file-log switch and a log start time in the SP_TABLE_APM table; the caller
 * supplies the switch's fallback on every read.
 */
package app.prefs

import com.talralor.genme.utils.SPUtil

private const val SP_TABLE_APM = "SP_TABLE_APM"

object ApmPreferences {

    fun isApmFileLogEnabled(defValue: Boolean): Boolean = SPUtil.readPrefWithDefaults(
        SP_TABLE_APM,
        "KEY_IS_APM_FILE_LOG_ENABLE",
        defValue,
    )

    fun setApmFileLogEnabled(enable: Boolean) {
        SPUtil.writePrefWithDefaults(SP_TABLE_APM, "KEY_IS_APM_FILE_LOG_ENABLE", enable)
    }

    var logStartTime: Long by SpDelegate(SP_TABLE_APM, "KEY_LOG_START_TIME", 0L)
}
