/*
 * Runs background work on one shared thread pool that is created on the first execute call. It
 * also offers main-thread checks and removal of queued tasks. When the queue is full, the oldest
 * queued task is dropped so the new one can run. Tasks that implement CancellableRunnable are told
 * when they are dropped.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import logging.SdkLog;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    private static Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static volatile Executor executor;

    public static Thread currentThread() {
        return Thread.currentThread();
    }

    public static boolean isMainThread() {
        // Compares Thread identity with the main looper's thread.
        return Looper.getMainLooper().getThread() == currentThread();
    }

    public static void removeTask(@NonNull Runnable task) {
        // Before the first execute there is no pool, so nothing can be removed.
        if (executor == null || task == null) {
            return;
        }
        // remove only takes tasks still waiting in the queue; a task already running is not
        // affected.
        if (executor instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) executor).remove(task);
        } else {
            SdkLog.debug(TAG, "Not supported remove!");
        }
    }

    /**
     * Synchronized so that concurrent first calls create exactly one pool.
     */
    public static synchronized void execute(@NonNull Runnable task) {
        if (executor == null) {
            int threadCount = 2;

            // With 2 core threads, at most 3 threads and a queue of 20, a third thread starts only
            // when 2 run and 20 wait. Beyond 3 running and 20 queued, OldestDiscardPolicy handles
            // the task. Idle threads end after 10 s.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(
                    threadCount, threadCount + 1, 10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(20),
                    new ThreadFactory() {
                        private final ThreadGroup group = System.getSecurityManager() != null ? System.getSecurityManager().getThreadGroup() : Thread.currentThread().getThreadGroup();
                        private final AtomicInteger threadNumber = new AtomicInteger(1);

                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            // Thread numbers start at 1 and rise with each new thread.
                            Thread t = new Thread(group, r, "temmo_background_single" + threadNumber.getAndIncrement(), 0L);
                            if (t.isDaemon()) {
                                t.setDaemon(false);
                            }
                            t.setPriority(Thread.NORM_PRIORITY);
                            return t;
                        }
                    },
                    new OldestDiscardPolicy()
            );
            // Core threads may also time out, so an idle pool drops to zero threads.
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
        executor.execute(task);
    }

    // When the queue is full, drops the oldest queued task and retries the rejected one.
    private static class OldestDiscardPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            if (!e.isShutdown()) {
                // poll takes the head of the queue, which is the oldest waiting task, or null if
                // the queue is empty.
                Runnable out = e.getQueue().poll();
                if (out instanceof CancellableRunnable) {
                    ((CancellableRunnable) out).onDiscard();
                }
                SdkLog.info(TAG, "oldest runnable out:" + out);
                // The retry goes through the pool again and can queue the task in the freed slot.
                // After shutdown the rejected task is silently dropped.
                e.execute(r);
            }
        }
    }

    public interface CancellableRunnable extends Runnable {
        void onDiscard();
    }
}
