package playerutil;

import video.mediacodec.MediaCodecLog;

/**
 * The player controllers' log; it shares MediaCodecLog's switch.
 */
public final class Logger {
    private static final String TAG = "Player";

    public static boolean isEnabled() {
        return MediaCodecLog.isEnabled();
    }

    public static void log(String msg) {
        MediaCodecLog.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        MediaCodecLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        MediaCodecLog.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        MediaCodecLog.e(tag, msg);
    }
}
