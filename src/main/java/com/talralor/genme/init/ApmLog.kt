/*
 * Sets up the app's performance-monitoring client and controls how its logging is routed. The
 * ApmBase instance is built once, when this object is first used. fileLogEnabled is read from
 * preferences at that same moment, keyed by the network-mode flag. initApm registers the client's
 * keys, executor and user id. setupLogging then picks one of two modes: file-log mode, or a level
 * mapped from the Debug setting, with LogPrinter installed as the LogManager logger. File-log mode
 * is persisted together with a start time, and checkLogExpiry switches it off after 24 hours.
 * report sends JSON through the same client, either inline or on the download coroutine scope.
 */
package com.talralor.genme.init

import android.app.Application
import app.log.LogManager
import app.logging.LogSink
import app.prefs.ApmPreferences
import apm.strategy.ApmBase
import apm.util.ApmLogger
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.downloader.DownloadThreadPool
import com.talralor.genme.privacy.PrivacyInfoHelper
import com.talralor.genme.utils.AppVersionInfo
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object ApmLog {
    private val logger = LogPrinter()
    /**
     * Read once, when the object is initialized; setFileLogEnabled keeps this field and the stored
     * preference in step afterwards.
     */
    private var fileLogEnabled = ApmPreferences.isApmFileLogEnabled(isDebugEnabled())

    private val apm = ApmBase.Builder(BaseApplication.getApplication())
        .setAutoCollect(true)
        .build()

    /**
     * Returns exactly what AppConfigHelper.isNetworkModeOne() returns.
     */
    private fun isDebugEnabled(): Boolean {
        return if (AppConfigHelper.isNetworkModeOne()) {
            true
        } else {
            false
        }
    }

    /**
     * Expiry runs first, so a stale file-log session falls through to applyDebugLevel in this same
     * call; while file logging stays on, no level is set here.
     */
    private fun applyLogState() {
        checkLogExpiry()

        if (fileLogEnabled) {
            // 日志收集模式
            logMessage("gemix_log", ">>>>>>>>app enableFileLog<<<<<<<<")
            return
        }

        applyDebugLevel()
    }

    /**
     * Lower numbers let more through: VERBOSE maps to 0, DEBUG to 1, INFO to 2, ERROR to 4 and
     * NONE to 6; any other value keeps the current level, but the printer is still installed.
     */
    private fun applyDebugLevel() {
        // 按 Debug 级别设置日志输出级别
        when (Debug.k()) {
            Debug.DebugLevel.VERBOSE -> logger.setLogLevel(0)
            Debug.DebugLevel.INFO -> logger.setLogLevel(2)
            Debug.DebugLevel.DEBUG -> logger.setLogLevel(1)
            Debug.DebugLevel.ERROR -> logger.setLogLevel(4)
            Debug.DebugLevel.NONE -> logger.setLogLevel(6)
            else -> {}
        }

        LogManager.setLogger(logger)
    }

    /**
     * The start time is stamped only when enabling, so disabling leaves the old value, which
     * checkLogExpiry ignores once the flag is false.
     */
    private fun setFileLogEnabled(enabled: Boolean) {
        fileLogEnabled = enabled
        ApmPreferences.setApmFileLogEnabled(enabled)
        if (enabled) {
            ApmPreferences.logStartTime = System.currentTimeMillis()
        }
    }

    /**
     * The limit 24 * 60 * 60 * 1000 is 86,400,000 ms; a session started 86,400,001 ms ago is
     * disabled, while one started exactly 86,400,000 ms ago is kept.
     */
    fun checkLogExpiry() {
        // 检查是否超过24小时
        if (fileLogEnabled && System.currentTimeMillis() - ApmPreferences.logStartTime > 24 * 60 * 60 * 1000) {
            Debug.m("ApmLog", "超过24小时，关闭日志收集")
            disableFileLog()
        }
    }

    fun disableFileLog() {
        // The message is written while file logging is still on, before the flag is cleared and
        // the level restored.
        logMessage("gemix_log", ">>>>>>>>app disableFileLog<<<<<<<<")
        setFileLogEnabled(false)
        applyDebugLevel()
    }

    fun enableFileLog() {
        setFileLogEnabled(true)
        logMessage("gemix_log", ">>>>>>>>app enableFileLog<<<<<<<<")
    }

    fun setupLogging() {
        if(AppConfigHelper.isNetStateB()) {
            apm.getConfig().setDebug(true)
        }
        applyLogState()
    }

    fun initApm(application: Application) {
        ApmLogger.setDebug(AppConfigHelper.isNetStateB())
        // The second argument is true when consent has not been given.
        ApmBase.initWithKeys(
            application,
            !PrivacyInfoHelper.isConsentGiven(),
            "YOUR_APM_APP_KEY",
            "YOUR_APM_APP_PASSWORD",
            "YOUR_APM_RSA_PUBLIC_KEY",
            1,
            AppConfigHelper.getChannelId(),
            AppVersionInfo.getVersionCode()
        )
        ApmBase.checkExecutor(DownloadThreadPool.getExecutor())
        updateApmConfig()
    }

    @Throws(JSONException::class)
    fun report(type: String, data: JSONObject?, isAsync: Boolean) {
        // Null data returns silently, with nothing logged or uploaded.
        if (data == null) return
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("ApmLog", "report type: $type, isAsync: $isAsync, data: $data")
        }
        if (isAsync) {
            // The async path runs the same upload on the download scope so the caller is not
            // blocked; errors raised there do not reach this caller.
            CoroutineScopes.getDownloadScope().launch {
                apm.uploadSyncJson(type, data, null, null)
            }
        } else {
            apm.uploadSyncJson(type, data, null, null)
        }
    }

    fun updateApmConfig() {
        // Both the static and the instance config receive the same id.
        ApmBase.setMid(AppConfigHelper.getUserIdentityOrDefault())
        apm.getConfig().setMid(AppConfigHelper.getUserIdentityOrDefault())
    }

    /**
     * 写日志
     *
     * @param tag 标签    请以类名作为前缀
     * @param message 日志内容
     */
    fun logMessage(tag: String, message: String) {
        // Goes through whatever logger LogManager currently holds; if there is none, the ?. call
        // drops the message.
        LogManager.getLogger()?.warn(tag, message)
    }

    class LogPrinter : LogSink {

        private var logLevel = 0

        override fun verbose(tag: String, log: String) {
            // Only verbose checks logLevel; the other levels always forward to Debug.
            if (logLevel <= 0) {
                Debug.p(tag, log)
            }
        }

        override fun debug(tag: String, log: String) {
            Debug.c(tag, log)
        }

        override fun info(tag: String, log: String) {
            Debug.m(tag, log)
        }

        override fun warn(tag: String, log: String) {
            Debug.r(tag, log)
        }

        override fun error(tag: String, log: String) {
            Debug.g(tag, log)
        }

        fun setLogLevel(logLevel: Int) {
            this.logLevel = logLevel
        }

        override fun getLogLevel(): Int {
            return logLevel
        }

    }

}
