/*
 * Gathers diagnostics: it dumps logcat into a file in the app's files directory and returns it as
 * an attachment, turns messages, values and throwables into strings, and sends messages to PugLog
 * output and PugMonitor reports. The dump runs its shell command through exec, which wraps
 * Runtime.exec in a MethodInfo and ExecProxy so redirect passes it to ShellCommandAspect while
 * proceed makes the real call. An AtomicBoolean makes sure only one caller at a time deletes and
 * rewrites the dump file.
 */
package diagnostics

import app.aspect.ShellCommandAspect
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.library.mtajx.runtime.MethodInvocation
import com.renvozo.library.optimus.apm.File.Attachment
import com.renvozo.pug.core.PugImplEnum
import com.renvozo.pug.core.PugLog
import pug.monitor.PugMonitor
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean

object PugLogger {

    /**
     * True while a logcat dump is writing the cached file; shared by every caller of
     * getLogcatFile.
     */
    private val logcatRunning = AtomicBoolean(false)

    @JvmStatic
    fun getLogcatFile(): Attachment? {
        val path = PugImplEnum.INSTANCE.appContext?.filesDir?.absolutePath
        // Without an app context or files directory there is nowhere to write, so no attachment is
        // returned.
        if (path.isNullOrEmpty()) {
            return null
        }

        val logcatFile = File(path, "cachedLogcat.log")

        // Only the caller that flips the flag from false to true runs the dump; any other caller
        // skips to the existence check and returns whatever file is there at that moment.
        if (logcatRunning.compareAndSet(false, true)) {
            if (logcatFile.exists()) {
                // The old dump is removed first so a failed run leaves no earlier file to attach.
                logcatFile.delete()
            }
            // Reads the main and crash buffers; -d makes logcat exit after dumping, -v time adds
            // timestamps and -f writes to the file.
            val logcats = arrayOf("logcat", "-b", "main", "-b", "crash", "-d", "-v", "time", "-f", logcatFile.absolutePath)
            var p: Process? = null
            try {
                logcatRunning.set(true)
                p = exec(logcats)
                // Waits for logcat to exit so the file is complete before it is checked below.
                p.waitFor()
                PugLog.printDebugFormat("Pug-Internal", "getLogcat")
            } catch (e: Throwable) {
                PugLog.errorCause("Pug-Internal", e)
            } finally {
                try {
                    p?.destroy()
                } catch (e: Throwable) {
                    PugLog.errorCause("Pug-Internal", e)
                }
                // Cleared in finally so a failed exec does not block later dumps.
                logcatRunning.set(false)
            }
        } else {
            PugLog.printDebugFormat("Pug-Internal", "logcat is write and fileExist=" + logcatFile.exists())
        }
        PugLog.printDebugFormat("Pug-Internal", "Logcat exist: " + logcatFile.exists() + "  path: " + logcatFile.absoluteFile)
        // An attachment is returned only if logcat actually produced the file.
        return if (logcatFile.exists()) {
            Attachment("logApm", logcatFile)
        } else null
    }

    @JvmStatic
    fun formatMessage(messageFormat: String?, vararg args: Any): String {
        if (messageFormat == null) {
            // A null format gives a fixed placeholder instead of throwing.
            return "Undefined_Pug_Message"
        } else {
            return if (args.isNotEmpty()) {
                // Formatting happens only when arguments are given, so a message like "100%" with
                // no arguments is returned as is instead of being parsed as a format.
                String.format(messageFormat, *args)
            } else {
                messageFormat
            }
        }
    }

    @JvmStatic
    fun stackTraceToString(value: Throwable?): String {
        var tmpValue = value
        if (tmpValue == null) return ""
        var cause: Throwable? = tmpValue
        // Walks the whole cause chain; if any throwable in it is an UnknownHostException the trace
        // is dropped, e.g. an IOException caused by one yields "".
        while (cause != null) {
            if (cause is UnknownHostException) {
                return ""
            }
            cause = cause.cause
        }
        val result = StringWriter()
        val printWriter = PrintWriter(result)
        tmpValue?.printStackTrace(printWriter)
        printWriter.flush()
        return result.toString()
    }

    @JvmStatic
    fun describe(value: Any?): String? {
        // Null input yields null rather than a string.
        return value?.let {
            when (it) {
                is String, is Long, is Short, is Byte, is Char, is Int -> {
                    it.toString()
                }
                is Throwable -> {
                    stackTraceToString(it)
                }
                is BooleanArray -> {
                    it.contentToString()
                }
                is ByteArray -> {
                    it.contentToString()
                }
                is CharArray -> {
                    it.contentToString()
                }
                is ShortArray -> {
                    it.contentToString()
                }
                is IntArray -> {
                    it.contentToString()
                }
                is LongArray -> {
                    it.contentToString()
                }
                is FloatArray -> {
                    it.contentToString()
                }
                is DoubleArray -> {
                    it.contentToString()
                }
                is Array<*> -> {
                    // Object arrays are rendered deeply, so nested arrays show their contents
                    // rather than identity hashes.
                    it.contentDeepToString()
                }
                else -> {
                    "Undefined_Pug_Object_Type"
                }
            }
        }
    }

    @JvmStatic
    fun identity(msg: String): String = msg

    fun logInfo(msg: String) {
        PugLog.printDebugFormat("Pug-Internal", msg)
    }

    fun logError(msg: String) {
        // Errors are printed at error level and also reported to PugMonitor as ErrorType2.
        logWarning(msg)
        reportError(msg)
    }

    fun logDebug(msg: String) {
        logInfo(msg)
        // Debug messages are printed and also reported to PugMonitor as MsgType.
        reportDebug(msg)
    }

    fun logWarning(msg: String) {
        PugLog.printErrorFormat("Pug-Internal", msg)
    }

    fun reportError(msg: String) {
        PugMonitor.report(msg, PugMonitor.LogType.ErrorType2)
    }

    fun reportDebug(msg: String) {
        PugMonitor.report(msg, PugMonitor.LogType.MsgType)
    }

    // Runtime.exec goes through the mtajx proxy so the shell command aspect can intercept it
    private fun exec(commands: Array<String>): Process {
        // Describes Runtime.exec(String[]): the command array as the single argument, its array
        // parameter type and the Process return type.
        val methodInfo = MethodInfo(
            arrayOf(commands),
            "exec",
            arrayOf(Array<String>::class.java),
            Process::class.java,
            false,
            false,
            false
        )

        methodInfo.setThat(Runtime.getRuntime())
        methodInfo.setCallerClass("com.renvozo.pug.util.LogUtil")
        methodInfo.setCallerPackage("com.renvozo.pug.util")
        methodInfo.setMethodName("exec")
        methodInfo.setMethodDescriptor("([Ljava/lang/String;)Ljava/lang/Process;")
        methodInfo.setTargetClass("java.lang.Runtime")

        return ExecProxy(methodInfo).invoke() as Process
    }

    class ExecProxy(target: MethodInfo): MethodInvocation(target) {

        override fun redirect(): Any? {
            return ShellCommandAspect.execShellCommand(this)
        }

        override fun proceed(): Any? {
            // The first argument is expected to be the command array that exec placed in the
            // MethodInfo.
            val commands = args[0] as Array<String>

            return (that as Runtime).exec(commands)
        }
    }
}
