package scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * The analytics core's background thread for GID and storage work.
 */
public final class GidScheduler {
    private static volatile GidScheduler instance;

    private final HandlerThread thread;
    private final Handler handler;

    private GidScheduler() {
        thread = new HandlerThread("MtAnalytics-gid");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static GidScheduler getInstance() {
        if (instance == null) {
            synchronized (GidScheduler.class) {
                if (instance == null) {
                    instance = new GidScheduler();
                }
            }
        }
        return instance;
    }

    public Thread getThread() {
        return thread;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void addIdleHandler(final MessageQueue.IdleHandler idleHandler) {
        handler.post(() -> Looper.myQueue().addIdleHandler(idleHandler));
    }
}
