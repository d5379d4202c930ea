/*
 * Lazily creates one process-wide executor with a single worker thread, so tasks submitted through
 * it run one at a time in submission order. The queue is unbounded and the core thread does not
 * time out, so the thread stays alive once started.
 */
package com.renvozo.core.mbccore.util;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MbccThreadUtil {
    private static volatile ThreadPoolExecutor sSingleExecutor;

    public static ThreadPoolExecutor getSingleExecutor() {
        // Double-checked locking: the volatile field makes the fully built executor visible to
        // other threads, and the second check inside the lock stops two callers from creating two
        // pools.
        if (sSingleExecutor == null) {
            synchronized (MbccThreadUtil.class) {
                if (sSingleExecutor == null) {
                    sSingleExecutor = new ThreadPoolExecutor(1, 1,
                            0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                            new MbccSingleThreadFactory());
                }
            }
        }
        return sSingleExecutor;
    }

    private static class MbccSingleThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable, "SceneCamera_FastCapture");
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
