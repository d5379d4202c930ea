/*
 * Static logging bridge: the level helpers hand messages to PugLog, and the @Keep methods give
 * another caller a fixed entry point for log lines, upload events, Mtee errors and caught
 * throwables. log, mteeError and readCaughtThrowable each use an optional listener held in a
 * static field and fall back to logcat or logDebug when it is null.
 */
package com.renvozo.mtimagekit;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.pug.core.PugLog;

public class MTIKLog {
    static private LogSink logger;
    static private MessageCallback mteeErrorListener;
    static private ErrorCallback throwableCallback;

    public MTIKLog() {
    }

    public static void logInfo(String Tag, String msgText) {
        // Info messages are sent to PugLog.debug.
        PugLog.debug(Tag,msgText);
    }

    public static void logInfoFormatted(String Tag, @NonNull String formatString, Object... args) {
        // Formats only when args are given, so with no args a literal '%' is logged verbatim. If
        // formatting throws, for example "%d" with a String argument, the exception goes to Log.e
        // and the raw format string is still logged.
        if (args != null && args.length > 0) {
            try {
                formatString = String.format(formatString, args);
            } catch (Exception e) {
                Log.e(Tag, e.toString());
            }
        }
        logInfo(Tag, formatString);
    }

    public static void logDebug(String Tag, String msgText) {
        // Sent to PugLog.error, the same sink mteeError uses when no listener is set.
        PugLog.error(Tag,msgText);
    }

    public static void logError(String Tag, String msgText, Throwable e) {
        PugLog.errorWithCause(Tag,msgText,e);
    }

    public static void logDebugFormatted(String Tag, @NonNull String formatString, Object... args) {
        // Same formatting and fallback as logInfoFormatted.
        if (args != null && args.length > 0) {
            try {
                formatString = String.format(formatString, args);
            } catch (Exception e) {
                Log.e(Tag, e.toString());
            }
        }
        logDebug(Tag, formatString);
    }

    public static void logWarn(String Tag, String msgText) {
        // Warnings are sent to PugLog.info.
        PugLog.info(Tag,msgText);
    }

    public static void logWarnFormatted(String Tag, @NonNull String formatString, Object... args) {
        if (args != null && args.length > 0) {
            try {
                formatString = String.format(formatString, args);
            } catch (Exception e) {
                Log.e(Tag, e.toString());
            }
        }
        logWarn(Tag, formatString);
    }

    @Keep
    public static void log(int Priority, String Tag, String msgText) {
        // Reading the field once into a local keeps the null check and the call on the same object
        // if another thread changes it.
        LogSink logListener = logger;
        if (logListener == null) {
            // Without a sink, the line goes to logcat at the given priority.
            Log.println(Priority, Tag, msgText);
        } else {
            logListener.log(Priority, Tag, msgText);
        }

    }


    @Keep
    public static void upload(String eventId, String eventValue) {
        PugLog.upload(eventId,eventValue);
    }

    /**
     * Mtee发生错误
     *
     * @param code    错误码
     * @param message 错误信息
     */
    @Keep
    public static void mteeError(int code, String message) {
        MessageCallback callback = mteeErrorListener;
        if (callback == null) {
            // Without a listener, a call with code 3 and message "bad" logs "Error=3; bad" via
            // logDebug.
            logDebug("mtee", "Error=" + code + "; " + message);
        } else {
            callback.onMessage(code, message);
        }
    }

    @Keep
    public static void readCaughtThrowable() {
        ErrorCallback callback = throwableCallback;
        // Without a callback, the native reader is not called at all.
        if (callback == null) {
            return;
        }
        try {
            nReadCaughtThrowable();
        } catch (Throwable throwable) {
            // Any Throwable from the native call is wrapped with an empty message and handed to
            // the callback instead of propagating.
            callback.onError(new MTIKJniThrowable("", throwable));
        }
    }

    private static native void nReadCaughtThrowable();

    private static native long nGetLogFuncAddress();

    private static native void nSetEnableLogListener(boolean enableSink, boolean enableFile, boolean enableTxt, boolean isDebug);

    private static native void nSetLogLevel(int minLevel);

    private static native void nSetEnableCatchThrowable(boolean enable);

    private static native void nSetMteeErrorInterface(boolean enable);


}
