/*
 * A single shared instance builds log text and prints it through LogPrinter, and printAndRecord
 * also passes it to record. Both entry points build the text the same way: the formatted msg, then
 * the description of obj after " : ". Until a LogRecorder exists, record keeps timestamped lines
 * in a bounded in-memory list.
 */
package com.renvozo.pug.core

import android.content.Context
import com.renvozo.pug.record.LogRecorder
import com.renvozo.pug.upload.LogUploader
import diagnostics.PugLogger
import diagnostics.ProcessNameResolver
import diagnostics.Timestamp
import org.json.JSONException
import java.io.File
import java.util.LinkedList

enum class PugImplEnum {

    INSTANCE;

    private val msgPrefix = PugImplEnum::class.java.simpleName
    private var pugConfig: PugConfig? = null
    private var logRecorder: LogRecorder? = null
    /**
     * Holds at most 300 formatted lines; adding the 301st drops the oldest.
     */
    private var mLogBeforeInitList = LinkedList<String>()
    /**
     * Reused by every format call; this relies on format being called only from the synchronized
     * record.
     */
    private val mSB = StringBuffer()
    var appContext: Context? = null
        private set

    private fun log(msg: String) {
        PugLog.printDebugFormat("Pug-Internal", "$msgPrefix : $msg")
    }

    @Synchronized
    fun init(config: PugConfig) {
        log("init()".let { "$it --> $pugConfig" })
        // init never completes: it always ends with a NullPointerException
        throw NullPointerException()
    }

    fun getPugConfig(): PugConfig? = pugConfig

    fun print(level: Int, tag: String = "Pug-Default", msg: String? = "", obj: Any? = null, vararg args: Any) {
        var message = PugLogger.formatMessage(msg, *args)
        // Example: msg "a" with obj described as "x" gives "a : x"; an empty msg gives just "x".
        if (PugLogger.describe(obj) != null) {
            if (message.isNotEmpty()) message += " : "
            message += PugLogger.describe(obj)
        }

        LogPrinter.printLog(level, tag, PugLogger.identity(message))
    }

    fun printAndRecord(level: Int, tag: String = "Pug-Default", msg: String? = "", obj: Any? = null, vararg args: Any) {
        var message = PugLogger.formatMessage(msg, *args)
        if (PugLogger.describe(obj) != null) {
            if (message.isNotEmpty()) message += " : "
            message += PugLogger.describe(obj)
        }

        // The recorded text skips identity(), which is applied only to the printed copy.
        record(level, tag, message)
        LogPrinter.printLog(level, tag, PugLogger.identity(message))
    }

    @Synchronized
    private fun record(level: Int, tag: String = "Pug-Default", msg: String = "") {
        when {
            logRecorder == null -> {
                // Checked before adding, so the list never exceeds 300 entries.
                if (mLogBeforeInitList.size >= 300) {
                    mLogBeforeInitList.removeFirst()
                }
                mLogBeforeInitList.add(format(level, tag, msg))
            }
            logRecorder != null -> {
                logRecorder!!.print(level, tag, msg)
            }
        }

    }

    fun upload(tag: String?, msg: String?) {
        // Outside the main process, upload returns before any config check.
        if (appContext != null && !ProcessNameResolver.isMainProcess(appContext as Context)) {
            return
        } else if (null == pugConfig || logRecorder == null) {
            PugLogger.logError("important param is null, pugConfig: $pugConfig, logRecorder: $logRecorder")
            return
        }
    }

    @Throws(JSONException::class)
    fun uploadSpecifiedFile(tag: String?, msg: String?, file: File?) {
        LogUploader.upload(tag, msg, file)
    }

    /**
     * format log
     * @return 返回 String
     */
    private fun format(level: Int, tag: String, msg: String): String {
        // Cleared first because the buffer still holds the previous line; e.g. level 2, tag "Net",
        // msg "ok" gives the timestamp, then " I/Net: ok" and a newline.
        if (mSB.isNotEmpty()) {
            mSB.setLength(0)
        }
        mSB.append(Timestamp.now())
        mSB.append(" ")
        mSB.append(getLevelStr(level))
        mSB.append(tag)
        mSB.append(": ")
        mSB.append(msg)
        mSB.append('\n')
        return mSB.toString()
    }

    /**
     * Any level outside 0 to 4 gets no prefix, so the tag follows the space directly.
     */
    private fun getLevelStr(level: Int): String {
        return when (level) {
            0 -> "V/"
            1 -> "D/"
            2 -> "I/"
            3 -> "W/"
            4 -> "E/"
            else -> ""
        }
    }

}
