package util;

import android.util.Log;

/**
 * The video player's log: levels to android.util.Log, with a switch.
 */
public class VideoLog {
    private static final String TAG = "VideoLog";
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, String.valueOf(msg), t);
    }

    public static void log(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    /** Log lines go straight to logcat, so there is nothing to flush. */
    public static void flush() {
    }
}
