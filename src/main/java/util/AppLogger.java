package util;

import android.util.Log;

/**
 * The model kit's log. Messages go to logcat under "MTAIModel" while logging is on, and to the
 * host's listener when one is set.
 */
public final class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();
    private OnLogPrintListener listener;

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void setOnLogPrintListener(OnLogPrintListener listener) {
        this.listener = listener;
    }

    public void debug(String msg) {
        print(Log.DEBUG, msg);
    }

    public void info(String msg) {
        print(Log.INFO, msg);
    }

    public void error(String msg) {
        print(Log.ERROR, msg);
    }

    private void print(int level, String msg) {
        if (AigcApi.isLogEnabled()) Log.println(level, "MTAIModel", String.valueOf(msg));
        if (listener != null) listener.onLogPrint(level, msg);
    }
}
