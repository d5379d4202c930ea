package com.renvozo.aigckit.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Auxiliary thread-related class
 */
public class MainThreadUtils {

    private static volatile Handler mainHandler;

    private static Handler getMainHandler() {
        // The volatile field makes this double-checked lazy creation publish the handler
        // correctly.
        if (mainHandler == null) {
            synchronized (MainThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Execute immediately on main thread, otherwise post to main loop
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            // Runs synchronously on the main thread; from other threads it is queued and runs
            // later.
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Whether this is the main thread
     */
    public static boolean isMainThread() {
        // Threads without a looper have a null myLooper, so they are never treated as main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
