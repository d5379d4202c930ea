package paintutil;

import android.util.Log;

/** The paint mask view's log. */
public final class PaintLog {
    private static final String TAG = "LabPaint";

    private PaintLog() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
