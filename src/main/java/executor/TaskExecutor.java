package executor;

/**
 * The analytics worker thread, for work taken off the caller's thread.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        TaskExecutors.getDefault().execute(task);
    }
}
