/*
 * Keeps one static priority threshold and one shared LogPrinter for the whole process. Each
 * message method prefixes the tag with tagPrefix and forwards the message only when its Android
 * priority is at or above that threshold. setLevel checks and stores the threshold, and
 * setLogLevel also passes the same value to MTMVConfig.setLogLevel.
 */
package com.renvozo.debug;

import android.util.Log;

import com.renvozo.media.mtmvcore.MTMVConfig;

import app.threading.MtmvConstants;
import logging.LogPrinter;

public class Logger {

    @Deprecated
    private static String defaultTag = "";

    /***
     * Prefix added to every tag.
     */
    private static String tagPrefix = MtmvConstants.TAG;
    /**
     * Threshold compared against each message's Log priority; with the default INFO, verbose and
     * debug messages are dropped while info and error pass.
     */
    private static int level = Log.INFO;
    private static LogPrinter printer = new LogPrinter();

    public static void error(String msg) {
        error("", msg);
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.VERBOSE)) {
            printer.verbose(tagPrefix + tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        // Errors pass when the level is ERROR or lower, and they go out through printer.warn.
        if (isLoggable(Log.ERROR)) {
            printer.warn(tagPrefix + tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.DEBUG)) {
            printer.debug(tagPrefix + tag, msg, tr);
        }
    }

    /**
     * A message passes when its priority is at or above the stored threshold: with level INFO (4),
     * DEBUG (3) fails and ERROR (6) passes.
     */
    private static boolean isLoggable(int level) {
        return Logger.level <= level;
    }
    public static void setLevel(int pLoggerLevel) {
        // Accepts 0 through Log.ASSERT (7); anything outside that range throws and leaves the
        // current threshold unchanged.
        if (pLoggerLevel < 0 || pLoggerLevel > Log.ASSERT) {
            throw new IllegalArgumentException("pLoggerLevel is not valid:" + pLoggerLevel);
        }
        Logger.level = pLoggerLevel;
    }

    public static void setLogLevel(int level) {
        // Java level is set first, so an invalid value throws before the native level is touched.
        setLevel(level);
        setNativeLogLevel(level);
    }

    public static void setNativeLogLevel(int level) {
        MTMVConfig.setLogLevel(level);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.INFO)) {
            printer.info(tagPrefix + tag, msg, tr);
        }
    }

    @Deprecated
    public enum LoggerLevel {
        NONE, ERROR, WARNING, INFO, Logger, VERBOSE;
        public static LoggerLevel ALL = LoggerLevel.VERBOSE;
    }
}
