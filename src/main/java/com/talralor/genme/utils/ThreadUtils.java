/*
 * Runs work on the Android main thread through a single, lazily created main-looper Handler. Work
 * can be posted at once, posted after a delay, or run inline when the caller is already on the
 * main thread.
 */
package com.talralor.genme.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /**
     * volatile, so the double-checked creation below publishes a fully built Handler to other
     * threads.
     */
    private static volatile Handler mainHandler;

    private static Handler getMainHandler() {
        if (null == mainHandler) {
            synchronized (ThreadUtils.class) {
                if (null == mainHandler) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void post2(Runnable runnable) {
        Handler handler = getMainHandler();
        handler.post(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Reads the field directly: if nothing has created the handler there is nothing to remove,
        // and none is created.
        if (null != mainHandler) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns; otherwise it is
        // queued.
        if (isMainThread()) {
            runnable.run();
        } else {
            Handler handler = getMainHandler();
            handler.post(runnable);
        }
    }

    /* delay work */
    public static void postDelayed2(long delay, Runnable runnable) {
        // Only swaps the argument order; the delay is in milliseconds.
        postDelayedOnMain(runnable, delay);
    }

    public static void postDelayedOnMain(Runnable runable, long delay) {
        Handler handler = getMainHandler();
        handler.postDelayed(runable, delay);
    }

    public static boolean isMainThread() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

}
