package app.device;

import android.os.Process;

/**
 * A short description of where a report was made, attached to error events.
 */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static String detail() {
        return "pid=" + Process.myPid() + ", thread=" + Thread.currentThread().getName();
    }
}
