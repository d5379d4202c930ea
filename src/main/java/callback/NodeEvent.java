package callback;

import android.os.SystemClock;

/**
 * One node event with its payload, stamped with the wall-clock time and the time since boot
 * when it was made.
 */
public class NodeEvent<T> {
    public final T data;
    public final long time;
    public final long usingTime;

    public NodeEvent(T data) {
        this.data = data;
        this.time = System.currentTimeMillis();
        this.usingTime = SystemClock.elapsedRealtime();
    }
}
