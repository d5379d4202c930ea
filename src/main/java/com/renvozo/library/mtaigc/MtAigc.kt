/*
 * Process-wide entry point: init stores the config, creates an mtaigc folder under the app cache
 * directory, hands it to LocalFileCache and sets up uploads, while createSession refuses to work
 * until config is set. Token, locale codes, base URL and version are plain mutable globals read by
 * other code.
 */
package com.renvozo.library.mtaigc

import android.annotation.SuppressLint
import aigc.upload.PuffUploadInitializer
import java.io.File
import app.aigc3.AigcLog
import app.aigc3.CacheFileUtil

object MtAigc {

    @JvmStatic
    fun createSession(appKey: String): MtAigcSession {
        // isInitialized checks the lateinit without throwing an access exception.
        if (!this::config.isInitialized) {
            throw IllegalStateException("MtAigc not init")
        }
        return MtAigcSession(appKey)
    }

    lateinit var cacheDir: File
        private set
    private var initialized = false

    @JvmStatic
    var token: String? = null
    @JvmStatic
    var countryCode: String? = null
    @JvmStatic
    var languageCode: String? = null

    @SuppressLint("StaticFieldLeak")
    lateinit var config: MtAigcConfig
        private set

    enum class ApiEnv {
        PRE, API, TALRALOR_PRE, TALRALOR_API
    }

    @JvmStatic
    var baseUrl: String = ""
    @JvmStatic
    var version: String = ""

    @JvmStatic
    fun init(config: MtAigcConfig) {
        // Only the first config is kept; a second init with a different config is silently
        // dropped.
        if (initialized) {
            return
        }
        initialized = true

        MtAigc.config = config
        MtAigc.cacheDir = File(CacheFileUtil.getCacheDir(config.applicationContext), "mtaigc")

        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        LocalFileCache.init(cacheDir)
        PuffUploadInitializer.initialize(config)
    }

    @JvmStatic
    fun setDebug(debug: Boolean) {
        AigcLog.setDebugEnabled(debug)
    }
}
