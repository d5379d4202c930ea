package teemo.report;

import android.util.Log;

/**
 * Console log of the analytics and A/B SDK: messages below the level set by {@link #init(int)}
 * (an android.util.Log priority) are dropped; a message with arguments is formatted first.
 */
public final class AbLog {
    private static volatile int level = Log.INFO;

    private AbLog() {
    }

    public static void init(int newLevel) {
        level = newLevel;
    }

    public static int getLevel() {
        return level;
    }

    private static void print(int priority, String tag, String msg, Object[] args, Throwable t) {
        if (priority < level) {
            return;
        }
        String text = args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
        if (t != null) {
            text += '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, text);
    }

    public static void d(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args, null);
    }

    public static void debug(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args, null);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args, null);
    }

    public static void i(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args, null);
    }

    public static void info(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args, null);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg, null, null);
    }

    public static void logFormat(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args, null);
    }

    public static void warn(String tag, String msg, Object... args) {
        print(Log.WARN, tag, msg, args, null);
    }

    public static void warning(String tag, String msg, Object... args) {
        print(Log.WARN, tag, msg, args, null);
    }

    public static void e(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args, null);
    }

    public static void error(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, null, t);
    }
}
