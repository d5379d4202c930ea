/*
 * Gathers what a log upload needs: an attachment list holding the given file and, for crash
 * reports, the logcat file, plus a JSON object of extra info. buildExtraInfo takes the gid from
 * the shared PugConfig and the session and life ids from PugMonitor. upload then resolves the APM
 * instance through the config's apmGetter and logs an error when none is returned.
 */
package com.renvozo.pug.upload

import com.renvozo.library.optimus.apm.File.Attachment
import com.renvozo.pug.core.PugImplEnum
import com.renvozo.pug.core.PugLog
import diagnostics.PugLogger
import pug.monitor.PugMonitor
import org.json.JSONObject
import java.io.File

/**
 * 日志上传类
 */

object LogUploader {

    private val pugImpl = PugImplEnum.INSTANCE

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private val MAX_UPLOAD_FILE_SIZE: Long by lazy {
        5 * 1024 * 1024L
    }

    private fun buildExtraInfo(cause: String?, msg: String?): JSONObject {
        val extraInfo = JSONObject()
        val pugConfig=pugImpl.getPugConfig()
        // With no config the safe call yields null, and null.toString() stores the text "null" as
        // gid.
        extraInfo.put("gid", pugConfig?.getGid().toString())

        val monitor = PugMonitor
        extraInfo.put("session_id", monitor.sessionId)
        extraInfo.put("pug_life_id", monitor.pugLifeId)

        // A null or empty cause or msg is left out instead of being written as an empty key.
        if (!cause.isNullOrEmpty()) {
            extraInfo.put("cause", cause)
        }

        if (!msg.isNullOrEmpty()) {
            extraInfo.put("msg", msg)
        }

        return extraInfo
    }

    fun upload(type: String?, msg: String?, file: File?) {
        var attachments = mutableListOf<Attachment>()
        if (file != null && file.exists()) {
            PugLogger.logInfo("will upload file: ${file.absolutePath}")
            attachments.add(Attachment("logApm", file))
        } else {
            PugLogger.logError("will upload file is not exist!")
        }
        // Only the exact string "crash" adds the logcat file; an exception while fetching it is
        // logged, and the extra info is still built.
        if (type == "crash") {
            try {
                val logcatFile = PugLogger.getLogcatFile()
                if (logcatFile != null) {
                    PugLogger.logWarning("logcat file add: ${logcatFile}")
                    attachments.add(logcatFile)
                } else {
                    PugLogger.logDebug("logcat file is null!")
                }
            } catch (e: Exception) {
                PugLog.printErrorFormat("Pug-Exc", e.message ?: "logcat file exception")
            }
        }

        var extraInfo = buildExtraInfo(type, msg)

        val apm = pugImpl.getPugConfig()?.apmGetter?.invoke()

        if (apm == null) {
            PugLogger.logError("apm is null, apmGetter: ${pugImpl.getPugConfig()?.apmGetter}")
        }
    }
}
