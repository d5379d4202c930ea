package component;

/**
 * Loads the core's state, then runs the rest of its setup.
 */
public class InitTask implements Runnable {
    private final ConfigProvider core;
    private final Runnable then;

    public InitTask(ConfigProvider core, Runnable then) {
        this.core = core;
        this.then = then;
    }

    @Override
    public void run() {
        core.releaseAll();
        then.run();
    }
}
