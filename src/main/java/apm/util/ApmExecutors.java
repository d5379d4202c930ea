/*
 * Runs background work on one shared thread pool that is built on first use, unless a caller
 * installs its own ExecutorService first through setExecutor. execute passes tasks to the pool
 * from getExecutor and logs failures instead of throwing. getExecutor builds the default pool
 * under double-checked locking on the volatile field. Pool threads come from ApmThreadFactory,
 * which numbers them and makes them non-daemon with priority 4.
 */
package apm.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ApmExecutors {
    /**
     * Written once, by getExecutor or by setExecutor; it is volatile so the unlocked null check in
     * getExecutor sees a fully built pool.
     */
    private static volatile ExecutorService executor;

    public static void execute(final Runnable runnable) {
        // A null task is dropped silently, and a failure to submit, such as a rejected task, is
        // logged and not rethrown.
        if (runnable == null) {
            return;
        }

        Executor poolExecutor = getExecutor();
        if (poolExecutor != null) {
            try {
                poolExecutor.execute(runnable);
            } catch (Exception e) {
                ApmLog.logThrowable(e);
            }
        }
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ApmExecutors.class) {
                if (executor == null) {
                    final ThreadPoolExecutor threadPool = createThreadPool(1);
                    // Math.min caps the core size at one whatever the processor count. With core
                    // timeout allowed, that one thread exits after 60 idle seconds and is started
                    // again on the next task.
                    threadPool.setCorePoolSize(Math.min(Runtime.getRuntime().availableProcessors(), 1));
                    threadPool.setKeepAliveTime(60, TimeUnit.SECONDS);
                    threadPool.allowCoreThreadTimeOut(true);
                    executor = threadPool;
                }
            }
        }
        if (executor == null) {
            ApmLog.logMessage("apm thread pool is null");
        }
        return executor;
    }

    public static ThreadPoolExecutor createThreadPool(int maxThreads) {
        ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(maxThreads);
        threadPool.setThreadFactory(new ApmThreadFactory());
        return threadPool;
    }

    public static synchronized boolean setExecutor(ExecutorService exec) {
        // Succeeds only while no pool exists, so it must run before the first execute or
        // getExecutor call; later, or with null, it returns false and keeps the current pool.
        if (exec != null && executor == null) {
            executor = exec;
            return true;
        }
        return false;
    }

    private static class ApmThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, and each constructor bumps it, so the first factory raises it
         * from 1 to 2 and its first thread is named apm-2-thread-1. newThread reads the current
         * value, so a factory made later changes later names.
         */
        private final static AtomicInteger poolIdCounter = new AtomicInteger(1);
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public ApmThreadFactory() {
            poolIdCounter.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            StringBuffer threadName = new StringBuffer();
            threadName.append("apm-").append(poolIdCounter.get())
                    .append("-thread-").append(threadCounter.getAndIncrement());

            Thread thread = new Thread(r, threadName.toString());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            // Priority 4 is one below Thread.NORM_PRIORITY.
            if (thread.getPriority() != 4) {
                thread.setPriority(4);
            }
            return thread;
        }
    }
}
