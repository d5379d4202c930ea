package logging;

import android.util.Log;

/**
 * Log of the analytics, GID and network SDK parts: prints through android.util.Log at or above
 * the level (an android.util.Log priority); a message with arguments is formatted first.
 */
public final class SdkLog {
    private static final String TAG = "Logger2";
    private static volatile int level = Log.INFO;
    private static volatile Sink sink;

    /** Where the log goes instead of android.util.Log, once an SDK sets one. */
    public interface Sink {
        void log(int priority, String tag, String msg);
    }

    public static void setLogger(Sink logger) {
        sink = logger;
    }

    private SdkLog() {
    }

    public static int getLevel() {
        return level;
    }

    public static int getLogLevel() {
        return level;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private static void print(int priority, String tag, String msg, Throwable t) {
        if (priority < level) {
            return;
        }
        String text = String.valueOf(msg);
        if (t != null) {
            text += '\n' + Log.getStackTraceString(t);
        }
        Sink s = sink;
        if (s != null) {
            s.log(priority, tag == null || tag.isEmpty() ? TAG : tag, text);
            return;
        }
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, text);
    }

    private static String format(String msg, Object[] args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, format(msg, args), null);
    }

    public static void debugWithPrivacy(String prefix, String tag, String msg) {
        print(Log.DEBUG, prefix + tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String prefix, String tag, String msg) {
        print(Log.INFO, prefix + tag, msg, null);
    }

    public static void log(String msg) {
        print(Log.INFO, TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logFormat(String format, Object... args) {
        print(Log.INFO, TAG, format(format, args), null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warningFormat(String prefix, String tag, String msg) {
        print(Log.WARN, prefix + tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void errorFormat(String prefix, String tag, String msg) {
        print(Log.ERROR, prefix + tag, msg, null);
    }

    public static void exception(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void logError(Throwable t) {
        print(Log.ERROR, TAG, "", t);
    }
}
