/*
 * Shared threading helpers: a lazily created fixed-size pool fed by a priority queue, a
 * main-thread Handler and a naming thread factory. Background work goes through execute, which
 * logs instead of throwing when submission fails. Main-thread work runs inline when already on the
 * main looper and is otherwise posted to the back or front of its queue.
 */
package app.scope;

import android.os.Handler;
import android.os.Looper;

import log.EffectLog;
import priority.TaskComparator;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static ExecutorService executor;
    private static Handler mainHandler;
    private static NamedThreadFactory factory;

    /**
     * Null runnables are ignored, and an exception raised while submitting is logged and dropped.
     */
    public static void execute(Runnable run) {
        if(run != null) {
            Executor executor = getExecutor();
            if(executor != null) {
                try {
                    executor.execute(run);
                } catch (Exception e) {
                    EffectLog.error("ThreadUtils", "execute: e:" + e.toString());
                }
            }
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs immediately when called on the main looper, so the runnable may finish before this
        // method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }

    }

    public static void runOnMainThreadAtFront(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().postAtFrontOfQueue(runnable);
        }

    }

    /**
     * Core and maximum size are both the CPU count, so the pool stays at that size; with 8
     * processors up to 8 tasks run at once. Others wait in a priority queue ordered by
     * TaskComparator, whose 10 is only its initial capacity.
     */
    public static synchronized ExecutorService getExecutor() {
        if(executor == null) {
            executor = new ThreadPoolExecutor(
                    CPU_COUNT,
                    CPU_COUNT,
                    30L, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(10, new TaskComparator()),
                    getThreadFactory("MTMediaKit-default")
            );
        }
        return executor;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    /**
     * Caches the first factory created; later calls return it unchanged, so a different name
     * passed afterwards is ignored.
     */
    public static NamedThreadFactory getThreadFactory(String name) {
        if (factory == null) {
            factory = new NamedThreadFactory(name);
        }
        return factory;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static and incremented for every thread, so two threads from one factory named "p"
         * become ThreadUtils-p-1-thread-1 and ThreadUtils-p-2-thread-2.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        NamedThreadFactory(String prefix) {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the group
            // of the creating thread.
            this.group = s != null?s.getThreadGroup():Thread.currentThread().getThreadGroup();
            this.namePrefix = prefix;
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(this.group, r, "ThreadUtils-" + this.namePrefix + "-" + POOL_NUMBER.getAndIncrement() + "-thread-" + this.threadNumber.getAndIncrement(), 0L);
            // Threads are forced to be non-daemon and to run at normal priority 5, whatever the
            // creating thread's settings were.
            if(t.isDaemon()) {
                t.setDaemon(false);
            }

            if(t.getPriority() != 5) {
                t.setPriority(5);
            }

            return t;
        }
    }
}
