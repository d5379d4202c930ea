package billing3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs a task until it returns true, waiting 1, 2, 4 ... seconds (at most 5 tries) between runs;
 * cancel stops the next run.
 */
public class RetryWorker {
    private static final int MAX_TRIES = 5;
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean useExecutor;
    private volatile boolean cancelled;

    public RetryWorker(String name) {
        this.name = name;
    }

    public RetryWorker setUseExecutor(boolean useExecutor) {
        this.useExecutor = useExecutor;
        return this;
    }

    public RetryWorker execute(Callable<Boolean> task) {
        schedule(task, 0, 0);
        return this;
    }

    private void schedule(final Callable<Boolean> task, final int tries, long delayMillis) {
        handler.postDelayed(() -> {
            if (cancelled) {
                return;
            }
            Runnable run = () -> {
                boolean done;
                try {
                    done = Boolean.TRUE.equals(task.call());
                } catch (Exception e) {
                    BillingLog.warn(name + " failed: " + e);
                    done = false;
                }
                if (!done && tries + 1 < MAX_TRIES) {
                    schedule(task, tries + 1, 1000L << tries);
                }
            };
            if (useExecutor) {
                InitJob.execute(run);
            } else {
                run.run();
            }
        }, delayMillis);
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }
}
