package logging;

import android.util.Log;

/** Log of the SDK parts: drops messages below the level set with setLevel. */
public class Logger {
    private static final String TAG = "MTSub";
    private static LogLevel level = LogLevel.DEFAULT;

    public static void setLevel(LogLevel logLevel) {
        level = logLevel;
    }

    private static boolean loggable(int priority) {
        return priority >= level.getPriority();
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (loggable(Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, Throwable tr, String msg) {
        if (loggable(Log.WARN)) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void error(String msg) {
        error(TAG, null, msg);
    }

    public static void error(String tag, Throwable tr, String msg) {
        if (loggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
