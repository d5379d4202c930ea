package executor;

import component.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics core's shared single worker thread.
 */
public final class TaskExecutors {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "MtAnalytics-worker");
        t.setDaemon(true);
        return t;
    });
    private static final TaskExecutor DEFAULT = WORKER::execute;

    private TaskExecutors() {
    }

    public static TaskExecutor getDefault() {
        return DEFAULT;
    }
}
