/*
 * Paces a loop to a fixed rate. Each delay call waits until one frame interval, timed in
 * nanoseconds on a monotonic clock, has built up since the last call. Any overshoot is carried
 * into the next frame so the average rate holds. After reset, the next delay only takes a
 * timestamp.
 */
package com.renvozo.mtmvcore.application;

import timing.MonotonicClock;

public class FPSLimiter {

    private float animationInterval;
    private long currentTime = 0;
    private long previousTime = 0;
    private boolean reset = true;


    /**
     * Nanoseconds built up toward the next frame; it can stay positive after a frame to carry
     * overshoot forward.
     */
    private long deltaTime = 0;

    public FPSLimiter(float animationInterval) {
        setFPS(animationInterval);
    }

    public void delay() {
        if (reset) {
            previousTime = MonotonicClock.currentNanos();
            reset = false;
            return;
        }

        currentTime = MonotonicClock.currentNanos();
        deltaTime += (currentTime - previousTime);
        // Example at 30 fps: if 20 ms have passed, 13.33 ms remain, i is 13 and the thread sleeps
        // 12 ms. Once under 2 ms remain it spins without sleeping until the interval is reached.
        while (deltaTime < animationInterval) {
            previousTime = currentTime;
            try {
                long sleepTime = (long) (animationInterval - deltaTime);
                long i = sleepTime / 1000000L;
                if (i > 1) {
                    // sleep one millisecond less than the remaining time
                    Thread.sleep(i - 1);
                }
            } catch (InterruptedException e) {
                // An interrupt cuts short only the current sleep; the loop goes on waiting.
                e.printStackTrace();
            }
            currentTime = MonotonicClock.currentNanos();
            deltaTime += (currentTime - previousTime);
            previousTime = currentTime;
        }

        previousTime = currentTime;
        // A 50 ms frame at 30 fps leaves about 16.67 ms here, so the next call waits less. The
        // compound assignment truncates back to long.
        deltaTime -= animationInterval;
    }

    public void reset() {
        deltaTime = 0;
        reset = true;
    }


    public void setFPS(float fps) {
        // Stores the interval in nanoseconds, not the rate: 30 fps gives 33,333,333.3.
        animationInterval = 1000000000.0f / fps;
    }

}
