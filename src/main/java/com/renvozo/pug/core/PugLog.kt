package com.renvozo.pug.core

import android.util.Log
import java.util.Locale

/**
 * Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. print* methods only reach logcat, while the
 * others also record.
 */
object PugLog {

    private val impl = PugImplEnum.INSTANCE

    /**
     * record with level DEBUG
     */
    @JvmStatic
    fun debug(tag: String, o: Any?) {
        impl.printAndRecord(1, tag, obj = o)
    }

    /**
     * format msg & record with level DEBUG
     */
    @JvmStatic
    fun debugFormat(tag: String, format: String, vararg args: Any) {
        impl.printAndRecord(1, tag, format, null, *args)
    }

    /**
     * record with level ERROR
     */
    @JvmStatic
    fun error(tag: String, o: Any?) {
        impl.printAndRecord(4, tag, obj = o)
    }

    @JvmStatic
    fun errorWithCause(tag: String, msg: String, th: Throwable) {
        // Produces msg followed by " : " and the throwable's description.
        impl.printAndRecord(4, tag, msg, th)
    }

    /**
     * format msg & record with level ERROR
     */
    @JvmStatic
    fun errorFormat(tag: String, format: String, vararg args: Any) {
        impl.printAndRecord(4, tag, format, null, *args)
    }

    @JvmStatic
    fun errorCause(tag: String, tr: Throwable) {
        impl.printAndRecord(4, tag, obj = tr)
    }

    /**
     * record with level INFO
     */
    @JvmStatic
    fun info(tag: String, o: Any?) {
        impl.printAndRecord(2, tag, obj = o)
    }

    /**
     * format msg & record with level INFO
     */
    @JvmStatic
    fun infoFormat(tag: String, format: String, vararg args: Any) {
        impl.printAndRecord(2, tag, format, null, *args)
    }

    /**
     * 获取StackTrace，并通过[PugLog.warn]记录
     */
    @JvmStatic
    fun warnStackTrace(tag: String?, format: String, vararg args: Any) {
        // A null tag falls back to "Pug-Default", the same default used in PugImplEnum.
        val realTag = tag ?: "Pug-Default"
        // Locale.US keeps number formatting the same on every device locale.
        val msg = String.format(Locale.US, format, *args)
        // The Throwable is never thrown. It is created only to capture the caller's current stack
        // as text.
        warn(realTag, Log.getStackTraceString(Throwable(msg)))
    }

    /**
     * print with level DEBUG
     */
    @JvmStatic
    fun printDebug(tag: String, o: Any?) {
        impl.print(1, tag, obj = o)
    }

    /**
     * format msg & print with level DEBUG
     */
    @JvmStatic
    fun printDebugFormat(tag: String, format: String, vararg args: Any) {
        impl.print(1, tag, format, null, *args)
    }

    /**
     * format msg & print with level ERROR
     */
    @JvmStatic
    fun printErrorFormat(tag: String, format: String, vararg args: Any) {
        impl.print(4, tag, format, null, *args)
    }

    /**
     * print with level DEBUG
     */
    @JvmStatic
    fun printDebugThrowable(tag: String, e: Throwable?) {
        impl.print(1, tag, obj = e)
    }

    /**
     * forward to [PugImplEnum.upload]
     */
    @JvmStatic
    fun upload(tag: String?, msg: String?) {
        impl.upload(tag, msg)
    }

    /**
     * record with level VERBOSE
     */
    @JvmStatic
    fun verbose(tag: String, o: Any?) {
        // Verbose messages are recorded, but with LogPrinter's minLevel of 1 they never reach
        // logcat.
        impl.printAndRecord(0, tag, obj = o)
    }

    /**
     * format msg & record with level VERBOSE
     */
    @JvmStatic
    fun verboseFormat(tag: String, format: String, vararg args: Any) {
        impl.printAndRecord(0, tag, format, null, *args)
    }

    /**
     * record with level WARN
     */
    @JvmStatic
    fun warn(tag: String, o: Any?) {
        impl.printAndRecord(3, tag, obj = o)
    }

    /**
     * format msg & record with level WARN
     */
    @JvmStatic
    fun warnFormat(tag: String, format: String, vararg args: Any) {
        impl.printAndRecord(3, tag, format, null, *args)
    }

}
