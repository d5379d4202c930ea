package com.renvozo.mtee.callback;

/**
 * Log callbacks that the mtee engine calls with its messages (see MTEEGlobalSetting).
 */
public class MTEELogCallback {
    /** Receives the engine's log lines. */
    public interface PubLogCallback {
        void onLog(int level, String tag, String message);
    }

    /** Receives the engine's log lines that are meant for upload. */
    public interface UploadLogCallback {
        void onUploadLog(String tag, String message);
    }
}
