package app.pushclock;

import android.os.SystemClock;

/**
 * When the push SDK's process started, on the elapsed-realtime clock.
 */
public final class PushDate {
    public static final PushDate tracker = new PushDate(SystemClock.elapsedRealtime());
    private final long startElapsedTime;

    private PushDate(long startElapsedTime) {
        this.startElapsedTime = startElapsedTime;
    }

    public long getStartElapsedTime() {
        return startElapsedTime;
    }
}
