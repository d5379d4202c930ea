package apm.util;

import android.util.Log;

/**
 * Log of the APM SDK under one tag; debug lines print only once {@link #setDebug(boolean)} turned
 * them on, errors and fatal messages always.
 */
public final class ApmLogger {
    private static final String TAG = "Apm";
    private static volatile boolean debug;

    private ApmLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void trace(String msg, Throwable t) {
        if (debug) {
            Log.v(TAG, msg, t);
        }
    }

    public static void fatal(String msg) {
        Log.wtf(TAG, msg);
    }
}
