package billing3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Worker thread of the billing queries that wait on Google Play. */
public class InitJob {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
