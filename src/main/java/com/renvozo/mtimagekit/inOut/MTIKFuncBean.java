/*
 * Records millisecond timestamps for one named task: when the bean was created, when the task
 * started and when it ended. Callers stamp the start and end with logStartTime and logEndTime. The
 * accessors derive waiting and running durations, and report -1 or an "unfinished" marker while a
 * stamp is still zero. printInfo logs a summary through a formatter shared by all instances.
 */
package com.renvozo.mtimagekit.inOut;

import androidx.annotation.Keep;

import com.renvozo.pug.core.PugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class MTIKFuncBean {
    long tInit;
    long tStart;
    long tEnd;
    String runnableName = "";

    /**
     * SimpleDateFormat is not thread-safe, and this instance is shared by every bean, so
     * formatTime locks on it.
     */
    static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");

    MTIKFuncBean(String name) {
        tInit = System.currentTimeMillis();
        tStart = 0;
        tEnd = 0;
        runnableName = name;
    }

    /**
     * Takes all three timestamps from the caller instead of the clock, so tInit ends up as t0.
     */
    MTIKFuncBean(String name, long t0, long t1, long t2) {
        tInit = System.currentTimeMillis();
        runnableName = name;
        tInit = t0;
        tStart = t1;
        tEnd = t2;
    }

    public long beenBlockedTime() {
        // Example: init 1000 and start 1300 give 300 ms spent waiting; a start still at 0 gives
        // -1.
        return tStart <= 0 ? -1 : (tStart - tInit);
    }

    public String consumeTimeStr() {
        // Until the task ends, this reports the time since start, such as "unfinished>42"; equal
        // start and end also take this branch.
        return tEnd > tStart ? String.valueOf(tEnd - tStart) : "unfinished>" + (System.currentTimeMillis() - tStart);
    }

    public boolean isBlocked() {
        // Counts waiting plus running from init to end against a 2000 ms limit; before the end is
        // stamped, tEnd is 0, the difference is negative and the result is false.
        return tEnd - tInit > 2000;
    }

    public boolean isFinish() {
        return tEnd > 0;
    }

    public void logEndTime() {
        tEnd = System.currentTimeMillis();
    }

    public void logStartTime() {
        tStart = System.currentTimeMillis();
    }

    public void printInfo() {
        PugLog.debug(
                "mtik",
                new StringBuilder(runnableName).append(": ").append("init->start=").append(tStart - tInit).append("; ").append("start->end=").append(consumeTimeStr()).append(";").append(" init=").append(formatTime(tInit)).append("; ").append("start=").append(formatTime(tStart)).append(";").toString()
        );
    }

    private static String formatTime(long t) {
        synchronized (format) {
            return format.format(new Date(t));
        }
    }

    /**
     * Example: start 1300 and end 1350 give 50; not ended gives -1.
     */
    public long runningTime() {
        return tEnd <= 0 ? -1 : (tEnd - tStart);
    }
}
