package util;

import android.util.Log;

/**
 * The model kit's log switch (MTAIModelKit.setLogEnable) and its short log lines.
 */
public final class AigcApi {
    private static volatile boolean logEnabled;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void info(String msg) {
        if (logEnabled) Log.i("MTAIModel", msg);
    }

    public static void error(String msg) {
        if (logEnabled) Log.e("MTAIModel", msg);
    }
}
