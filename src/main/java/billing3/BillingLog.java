package billing3;

import android.util.Log;

/** Log of the Google Play billing parts; debug output only while enabled. */
public class BillingLog {
    private static final String TAG = "MTGooglePay";
    private static boolean enabled = false;

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void logWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(TAG + tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        error(msg);
    }
}
