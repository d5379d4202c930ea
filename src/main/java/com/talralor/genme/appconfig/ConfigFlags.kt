/*
 * Holds process-wide flags and a level as mutable fields set through setters; only debugEnabled
 * can be read back here.
 */
package com.talralor.genme.appconfig

object ConfigFlags {
    private var debugEnabled: Boolean = false

    private var remoteEnabled: Boolean = false

    private var testMode: Boolean = false

    private var offlineEnabled: Boolean = false

    /**
     * Stored as given, with no range check.
     */
    private var level: Int = 0

    fun isDebugEnabled(): Boolean = debugEnabled

    fun setLevel(level: Int) {
        this.level = level
    }

    fun setRemoteEnabled(enabled: Boolean) {
        this.remoteEnabled = enabled
    }

    fun setOfflineEnabled(enabled: Boolean) {
        this.offlineEnabled = enabled
    }

    fun setDebugEnabled(enabled: Boolean) {
        this.debugEnabled = enabled
    }

    fun setTestMode(enabled: Boolean) {
        this.testMode = enabled
    }
}
