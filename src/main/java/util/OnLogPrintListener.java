package util;

/**
 * Receives each message the model kit logs, with its android.util.Log level.
 */
public interface OnLogPrintListener {
    void onLogPrint(int level, String msg);
}
