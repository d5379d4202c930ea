/*
 * Classifies the current run as first, upgrade or normal by comparing the current version code
 * with the one saved in AppPreferences, and formats codes for display. checkVersionUpgrade acts
 * once per process because upgradeState stays set after the first call. storedVersionCode is only
 * filled by that call, and not on a first run.
 */
package com.talralor.genme.utils

import app.prefs.AppPreferences

/**
 * Track the saved version code of the current host application, to detect first launches or version upgrades.
 */
object VersionTracker {
    /**
     * Stays -1 before the check and on a first run, so getVersionDisplay then falls back to the
     * version name.
     */
    var storedVersionCode = -1
        private set

    /**
     * 首次运行为1; 升级运行为2; 普通运行为3;未运行 -1.
     */
    private var upgradeState = -1

    // Formats a numeric version code as a dotted version string
    fun formatVersion(versionCode: Int): String? {
        return try {
            val s = versionCode.toString()
            val length = s.length
            if (length <= 3) {
                return s
            }
            // Example: 12345 becomes "123.45", then "12.3.45", so the last two digits, the one
            // digit before them and the rest are split apart.
            val append = StringBuilder(s).insert(length - 2, ".")
            append.insert(append.length - 4, ".")
            append.toString()
        } catch (e: Exception) {
            AppVersionInfo.getVersionName()
        }
    }

    fun getVersionDisplay(): String {
        return if (storedVersionCode == -1) {
            AppVersionInfo.getVersionName() ?: ""
        } else formatVersion(storedVersionCode) ?: ""
    }

    fun checkVersionUpgrade() {
        if (upgradeState != -1) {
            return
        }
        val versionCode = AppVersionInfo.getVersionCode()
        val appPrefs = AppPreferences
        if (appPrefs.isFirstRun()) {
            upgradeState = 1
            appPrefs.setFirstRun(false)
            appPrefs.setOldVersionCode(versionCode)
            return
        }
        storedVersionCode = appPrefs.getOldVersionCode()
        // Only a saved code lower than the current one counts as an upgrade; equal or higher gives
        // state 3.
        if (storedVersionCode < versionCode) {
            upgradeState = 2
            appPrefs.setOldVersionCode(versionCode)
            return
        }
        upgradeState = 3
    }
}
