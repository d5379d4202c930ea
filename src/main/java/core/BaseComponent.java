package core;

import component.ConfigProvider;

/**
 * A component whose releaseAll runs its init once.
 */
public abstract class BaseComponent implements ConfigProvider {
    private volatile boolean started;

    public void init() {
        started = true;
    }

    @Override
    public void releaseAll() {
        checkInit();
    }

    /**
     * Runs init first if it has not run yet.
     */
    protected synchronized void checkInit() {
        if (!started) {
            init();
        }
    }
}
