/*
 * Process-wide singleton tracking gid retry progress: a step counter that callers advance and
 * reset, and the last result they record. Steps 1 to 4 map to delays of 1 s, 3 s, 10 s and 60 s,
 * or 2 s each in debug mode. Step 0 and any step past 4 give no delay and are not retryable.
 */
package com.renvozo.library.analytics.gid;

class GidRetryController {
    private final int shortDelay = 1000;
    private final int mediumDelay = 1000 * 3;
    private final int longDelay = 1000 * 10;
    private final int maxDelay = 1000 * 60;
    private final int fastDelayOne = 1000 * 2;
    private final int fastDelayTwo = 1000 * 2;
    private final int fastDelayThree = 1000 * 2;
    private final int fastDelayFour = 1000 * 2;
    private static GidRetryController instance = null;
    private int state = 0;
    private int lastResult = 0;
    private boolean debugMode = false;

    private GidRetryController() {
    }

    /**
     * Creates the instance on first call, checking again under the class lock.
     */
    public static GidRetryController getInstance() {
        if (instance == null) {
            synchronized (GidRetryController.class) {
                if (instance == null) {
                    instance = new GidRetryController();
                }
            }
        }

        return instance;
    }

    private int getShortDelay() {
        return this.isDebugMode() ? this.fastDelayFour : this.shortDelay;
    }

    private int getMediumDelay() {
        return this.isDebugMode() ? this.fastDelayFour : this.mediumDelay;
    }

    private int getLongDelay() {
        return this.isDebugMode() ? this.fastDelayFour : this.longDelay;
    }

    private int getMaxDelay() {
        return this.isDebugMode() ? this.fastDelayFour : this.maxDelay;
    }

    private boolean isDebugMode() {
        return this.debugMode;
    }

    public int getState() {
        return this.state;
    }

    public int getLastResult() {
        return this.lastResult;
    }

    public void setLastResult(int result) {
        this.lastResult = result;
    }

    public void setDebugMode(boolean enable) {
        this.debugMode = enable;
    }

    /**
     * After reset() and two advanceState() calls the state is 2 and this returns 3000 ms, or 2000
     * ms in debug mode.
     */
    public int getRetryDelay() {
        switch (this.state) {
            case 1:
                return this.getShortDelay();
            case 2:
                return this.getMediumDelay();
            case 3:
                return this.getLongDelay();
            case 4:
                return this.getMaxDelay();
            default:
                return 0;
        }
    }

    /**
     * A fifth advanceState() moves past the delay table, which ends retries until reset() is
     * called.
     */
    public boolean isRetryable() {
        return this.state >= 1 && this.state <= 4;
    }

    /**
     * Results 1 and 3 mean no retry is needed; any other value, including the initial 0, asks for
     * one.
     */
    public boolean isRetryNeeded() {
        return this.lastResult != 3 && this.lastResult != 1;
    }

    public void reset() {
        this.state = 0;
    }

    public void advanceState() {
        this.state += 1;
    }
}
