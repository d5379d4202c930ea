/*
 * Offers helpers for running work on the main thread or on an executor, plus a thread factory that
 * names its threads. runOnUiThread runs inline when already on the main looper and otherwise posts
 * to a lazily created main-looper Handler. executeSafely skips null arguments and logs failures
 * such as rejection at verbose level instead of throwing.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import com.renvozo.debug.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    private static Handler mainHandler;

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getMainHandler().post(r);
        }
    }

    public static void executeSafely(ExecutorService executorService, Runnable runnable) {
        try {
            if (runnable != null && executorService != null) {
                executorService.execute(runnable);
            }
        } catch (Exception e) {
            Logger.verbose("ThreadUtils", "execute: e:" + e.toString());
        }
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory(String prefix) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // A name looks like "ThreadUtils-io-3-thread-1". poolNumber is static and increments
            // per thread, so it counts threads across every factory. A stack size of 0 means the
            // platform default.
            Thread t = new Thread(group, r,
                    "ThreadUtils-" + namePrefix + "-" +
                            poolNumber.getAndIncrement() +
                            "-thread-" + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset to non-daemon and normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
