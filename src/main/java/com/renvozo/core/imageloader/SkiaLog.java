/*
 * Routes log output from Java callers and from native image-loading code into PugLog. The d, e and
 * i overloads either forward a plain message or format it first, and log maps numeric priorities
 * onto PugLog levels. setLogClassMethod checks that the named class declares a method taking (int,
 * String, String), the same shape as log. It then hands the class and method names to native code,
 * which can call that method back.
 */
package com.renvozo.core.imageloader;

import android.util.AndroidRuntimeException;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.pug.core.PugLog;

@Keep
public class SkiaLog {

    public static void d(String tag, String msg) {
        PugLog.debug(tag, msg);
    }

    /**
     * Formatting runs only when params is non-empty, so a message with a literal % and no
     * arguments is logged untouched. If String.format throws, for example on "%d" given a String,
     * the raw format string is logged and the exception goes to android.util.Log under the same
     * tag; e and i follow the same steps.
     */
    public static void d(String tag, @NonNull String formatMsg, Object... params) {
        String msg = formatMsg;
        if (params != null && params.length > 0) {
            try {
                msg = String.format(formatMsg, params);
            } catch (Exception e) {
                msg = formatMsg;
                Log.e(tag, e.toString());
            }
        }
        PugLog.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        PugLog.error(tag, msg);
    }

    public static void e(String tag, @NonNull String formatMsg, Object... params) {
        String msg = formatMsg;
        if (params != null && params.length > 0) {
            try {
                msg = String.format(formatMsg, params);
            } catch (Exception e) {
                msg = formatMsg;
                Log.e(tag, e.toString());
            }
        }
        PugLog.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        PugLog.errorWithCause(tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        PugLog.info(tag, msg);
    }

    public static void i(String tag, @NonNull String formatMsg, Object... params) {
        String msg = formatMsg;
        if (params != null && params.length > 0) {
            try {
                msg = String.format(formatMsg, params);
            } catch (Exception e) {
                msg = formatMsg;
                Log.e(tag, e.toString());
            }
        }
        PugLog.info(tag, msg);
    }

    /**
     * This is an instance method, unlike most of the class, so it needs a SkiaLog object; it logs
     * the caller's method name followed by " enter.".
     */
    public void logFuncEnter(String tag) {
        PugLog.debug(tag, getExecutingMethodName() + " enter.");
    }

    public void logFuncLeave(String tag) {
        PugLog.debug(tag, getExecutingMethodName() + " leave.");
    }

    /**
     * Index 4 skips the stack-walking frames, this helper and logFuncEnter or logFuncLeave,
     * leaving the method that called them; calling this helper from any other depth would name a
     * different frame.
     */
    private static String getExecutingMethodName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        return stackTrace[4].getMethodName();
    }

    public static void setLogClassMethod(Class clazz, String methodName) {
        // Passing both arguments as null clears the native callback without any method lookup.
        if (clazz == null && methodName == null) {
            nSetLogClassMethod(null, null);
            return;
        }
        String className = clazz.getName();
        try {
            clazz.getDeclaredMethod(methodName, int.class, String.class, String.class);
        } catch (NoSuchMethodException nsme) {
            throw new AndroidRuntimeException("Can't find " + className + "#" + methodName
                    + "' for MTImageKit log printing.", nsme);
        }
        // JNI names classes with slashes, so com.x.Y is passed as com/x/Y.
        nSetLogClassMethod(className.replace(".", "/"), methodName);
    }

    @Keep
    public static void log(int format, String tag, String message) {
        if (message == null) return;
        // Priorities 2 to 6 are the android.util.Log values VERBOSE through ERROR; any other
        // value, such as 7 (ASSERT), is logged at info.
        switch (format) {
            case 2:
                PugLog.verbose(tag, message);
                return;
            case 3:
                PugLog.debug(tag, message);
                return;
            case 4:
                PugLog.info(tag, message);
                return;
            case 5:
                PugLog.warn(tag, message);
                return;
            case 6:
                PugLog.error(tag, message);
                return;
            default:
                PugLog.info(tag, message);
                return;
        }
    }

    private static native boolean nSetLogClassMethod(String clazz, String methodName);
}
