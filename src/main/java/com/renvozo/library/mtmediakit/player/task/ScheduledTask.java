package com.renvozo.library.mtmediakit.player.task;

import android.os.Handler;

/**
 * A task that runs onSchedule on its handler every period ms, under the given lock, from start
 * until stop.
 */
public abstract class ScheduledTask implements Runnable {
    protected final Object lock;
    private Handler handler;
    private long period;
    private volatile boolean running;

    public ScheduledTask(Object lock) {
        this.lock = lock;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void start() {
        if (handler == null) {
            return;
        }
        running = true;
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        synchronized (lock) {
            onSchedule();
        }
        if (running && handler != null) {
            handler.postDelayed(this, Math.max(period, 1));
        }
    }

    protected abstract void onSchedule();
}
