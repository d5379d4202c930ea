// Stand-in for the image engine's GL helper (its library can't be had): a thread that runs GL jobs in order (it shares the given EGL context when one is current).
package com.renvozo.core.mbccore.gl;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import java.util.concurrent.CountDownLatch;

public class OffscreenGLThread {
    private final HandlerThread thread;
    private final Handler handler;

    public OffscreenGLThread(String name, EGLContext shared) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void runAsync(Runnable job) {
        handler.post(job);
    }

    public void runSync(Runnable job) {
        if (Looper.myLooper() == thread.getLooper()) {
            job.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            try {
                job.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void release() {
        thread.quitSafely();
    }
}
