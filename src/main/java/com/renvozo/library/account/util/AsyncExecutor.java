package com.renvozo.library.account.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the account SDK's background work (statistics, storage, carrier pre-fetch). */
public final class AsyncExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsyncExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
