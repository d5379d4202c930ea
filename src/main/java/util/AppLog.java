package util;

import android.util.Log;

/**
 * Log of the download callbacks.
 */
public final class AppLog {
    public static final AppLog logger = new AppLog();

    private AppLog() {
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
