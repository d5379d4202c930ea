package com.renvozo.library.util.Debug;

import android.util.Log;

/** The library's log: each call prints through android.util.Log unless the level is {@link DebugLevel#NONE}. */
public final class Debug {

    public enum DebugLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE }

    private static final String TAG = "Debug";
    private static DebugLevel level = DebugLevel.DEBUG;

    private Debug() {
    }

    public static DebugLevel k() {
        return level;
    }

    private static boolean on(DebugLevel at) {
        return level != DebugLevel.NONE && level.ordinal() <= at.ordinal();
    }

    private static void print(DebugLevel at, String tag, String msg, Throwable t) {
        if (!on(at)) return;
        String text = String.valueOf(msg) + (t == null ? "" : '\n' + Log.getStackTraceString(t));
        int priority = at == DebugLevel.VERBOSE ? Log.VERBOSE : at == DebugLevel.DEBUG ? Log.DEBUG
                : at == DebugLevel.INFO ? Log.INFO : at == DebugLevel.WARNING ? Log.WARN : Log.ERROR;
        Log.println(priority, tag == null ? TAG : tag, text);
    }

    public static void l(String msg) { print(DebugLevel.VERBOSE, TAG, msg, null); }

    public static void p(String tag, String msg) { print(DebugLevel.VERBOSE, tag, msg, null); }

    public static void b(String msg) { print(DebugLevel.DEBUG, TAG, msg, null); }

    public static void b(String tag, String msg) { print(DebugLevel.DEBUG, tag, msg, null); }

    public static void c(String tag, String msg) { print(DebugLevel.DEBUG, tag, msg, null); }

    public static void debug(String tag, String msg) { c(tag, msg); }

    public static void log(String msg) { b(msg); }

    public static void log(String tag, String msg) { c(tag, msg); }

    public static void logDebug(String tag, String msg) { c(tag, msg); }

    public static void f(String msg) { print(DebugLevel.INFO, TAG, msg, null); }

    public static void m(String tag, String msg) { print(DebugLevel.INFO, tag, msg, null); }

    public static void info(String tag, String msg) { m(tag, msg); }

    public static void logMessage(String tag, String msg) { m(tag, msg); }

    public static void r(String tag, String msg) { print(DebugLevel.WARNING, tag, msg, null); }

    public static void warn(String tag, String msg) { r(tag, msg); }

    public static void logWarning(String tag, String msg) { r(tag, msg); }

    public static void t(String tag, Throwable t) { print(DebugLevel.WARNING, tag, "", t); }

    public static void g(String tag, String msg) { print(DebugLevel.ERROR, tag, msg, null); }

    public static void logFailure(String tag, String msg) { g(tag, msg); }

    public static void h(String tag, String msg, Throwable t) { print(DebugLevel.ERROR, tag, msg, t); }

    public static void logError(String tag, String msg, Throwable t) { h(tag, msg, t); }

    public static void i(String tag, Throwable t) { print(DebugLevel.ERROR, tag, "", t); }

    public static void e(String tag, Throwable t) { i(tag, t); }

    public static void logThrowable(String tag, Throwable t) { i(tag, t); }

    public static void j(Throwable t) { print(DebugLevel.ERROR, TAG, "", t); }

    public static void u(Throwable t) { j(t); }

    public static void printThrowable(Throwable t) { j(t); }
}
