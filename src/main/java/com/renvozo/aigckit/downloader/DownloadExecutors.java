/*
 * Builds one process-wide thread pool for download work, sized from the CPU count and created when
 * the class loads. Callers reach it through getExecutor, and its threads come from the nested
 * factory, which names them and sets their priority.
 */
package com.renvozo.aigckit.downloader;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool executor for download tasks
 */
public class DownloadExecutors {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * For example, 8 CPUs give a core size of 4 and a maximum of 17. With 1 CPU, the integer
     * division gives a core size of 0.
     */
    private static final int CORE_POOL_SIZE = Math.min(5, CPU_COUNT / 2);
    private static volatile ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            30,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(),
            new NamedThreadFactory("[dow]-", 2));

    static {
        // Lets core threads also end after 30 seconds idle, so an idle pool keeps no threads. This
        // works only because the keep-alive time above is greater than zero.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Thread factory that names its threads and sets their priority
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(@NonNull String name, int priority) {
            SecurityManager securityManager = System.getSecurityManager();
            // New threads join the security manager's group when one is installed, and otherwise
            // the group of the thread that built the factory.
            group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Every thread gets the same name, namePrefix, with no counter added. A stack size of
            // 0 means the platform default.
            Thread t = new Thread(group, r, namePrefix, 0);
            // Threads are made non-daemon, and priority 2 is below Thread.NORM_PRIORITY (5).
            if (t.isDaemon()) t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}
