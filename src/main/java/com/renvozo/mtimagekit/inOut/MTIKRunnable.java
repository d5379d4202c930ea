/*
 * Runnable base to which native code can attach two timing beans through jniInitBean: one for this
 * task and one for the task that held it up. slowRunMessage turns them into a diagnostic string
 * with the elapsed interval the caller passes, plus the blocked and running times of both tasks.
 */
package com.renvozo.mtimagekit.inOut;

import androidx.annotation.Keep;

public abstract class MTIKRunnable implements Runnable {
    protected MTIKFuncBean timing;
    MTIKFuncBean blocker;

    public String slowRunMessage(long uiInterval) {
        // With no timing attached there is nothing to report, and callers get null.
        if (timing == null) {
            return null;
        }

        StringBuilder sBuilder = new StringBuilder("runSync() slow.");
        sBuilder.append(" '")
                .append(timing.runnableName)
                .append("' is executed for ")
                .append(uiInterval)
                .append("ms")
                .append("(b:").append(timing.beenBlockedTime()).append(" + ").append("r:").append(timing.runningTime())
                .append(").");
        // The blocker part is added only when a second bean was attached.
        if (blocker != null) {
            sBuilder.append(" Blocked by '").append(blocker.runnableName)
                    .append("' with ").append(blocker.consumeTimeStr()).append("ms").append("(b:").append(blocker.beenBlockedTime())
                    .append(" + ").append("r:").append(blocker.runningTime())
                    .append(").");
        }
        return sBuilder.toString();
    }

    @Keep
    public void jniInitBean(MTIKFuncBean beanA, MTIKFuncBean beanB) {
        timing = beanA;
        blocker = beanB;
    }
}
