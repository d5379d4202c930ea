/*
 * Holds one shared ThreadPoolExecutor for download work, sized from the processor count. It uses
 * an unbounded LinkedBlockingDeque as its queue and creates non-daemon, low-priority threads
 * through NamedThreadFactory. getExecutor always returns that same instance.
 */
package com.talralor.genme.downloader;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 8 processors give 8 * 2 + 1 = 17.
     */
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
    /**
     * Capped at 5; with 8 processors this is min(5, 4) = 4, and with 1 processor it is 0.
     */
    private static final int CORE_POOL_SIZE = Math.min(5, CPU_COUNT / 2);
    private static volatile ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            30L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(),
            new NamedThreadFactory("[dow]-", 2));

    static {
        // Lets core threads exit too after 30 idle seconds, so an idle pool holds no threads.
        sExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getExecutor() {
        return sExecutor;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final String namePrefix;
        private final int priority;

        /**
         * Takes the security manager's thread group when one is installed, otherwise the group of
         * the thread that builds the factory.
         */
        NamedThreadFactory(@NonNull String name, int priority) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Every thread gets the prefix alone as its name; stack size 0 leaves the size to the
            // JVM.
            Thread t = new Thread(group, r, namePrefix, 0);
            // Clears daemon status inherited from the creating thread.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // Priority 2 is below Thread.NORM_PRIORITY (5).
            t.setPriority(priority);
            return t;
        }

    }

}
