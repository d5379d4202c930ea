package com.renvozo.library.account.util;

import android.util.Log;

/** The account SDK's log; nothing is printed while the level is {@link DebugLevel#NONE}. */
public final class AccountSdkLog {

    public enum DebugLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE }

    private static final String TAG = "AccountSdk";
    private static DebugLevel debugLevel = DebugLevel.NONE;

    private AccountSdkLog() {
    }

    public static DebugLevel getDebugLevel() {
        return debugLevel;
    }

    public static void setDebugLevel(DebugLevel level) {
        debugLevel = level == null ? DebugLevel.NONE : level;
    }

    private static boolean on(DebugLevel level) {
        return debugLevel != DebugLevel.NONE && debugLevel.ordinal() <= level.ordinal();
    }

    public static void debug(String msg) {
        if (on(DebugLevel.DEBUG)) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        if (on(DebugLevel.INFO)) Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void warning(String msg) {
        if (on(DebugLevel.WARNING)) Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        warning(msg);
    }

    public static void error(String msg) {
        if (on(DebugLevel.ERROR)) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void errorWithException(String msg, Throwable t) {
        if (on(DebugLevel.ERROR)) Log.e(TAG, String.valueOf(msg), t);
    }

    public static void logError(String msg, Throwable t) {
        errorWithException(msg, t);
    }
}
