/*
 * Writes each message to android.util.Log at the matching priority, skipping it when level is
 * above its rank (verbose 0 up to error 4).
 */
package app.log;

import android.util.Log;

import app.logging.LogSink;

public class AndroidLogger implements LogSink {
    /**
     * Nothing in this class changes level, so it stays 0 and every message is written.
     */
    private int level = 0;

    @Override
    public void verbose(String tag, String msg) {
        if (level <= 0)
            Log.v(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        if (level <= 1)
            Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        if (level <= 2)
            Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        if (level <= 3)
            Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        if (level <= 4)
            Log.e(tag, msg);
    }

    @Override
    public int getLogLevel() { return level; }
}
