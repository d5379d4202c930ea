package com.renvozo.webview.mtscript;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a page from firing the same command (opening a page, the camera...) twice in a row: a
 * command class run again within the interval is refused.
 */
public final class ScriptIntervalChecker {
    private static final long INTERVAL_MS = 500;
    private static final Map<String, Long> lastRun = new HashMap<>();

    private ScriptIntervalChecker() {
    }

    /** true when the command ran less than the interval ago; otherwise records this run. */
    public static synchronized boolean isTooFrequent(String commandName) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastRun.get(commandName);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        lastRun.put(commandName, now);
        return false;
    }
}
