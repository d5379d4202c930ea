package component;

/**
 * Base of the core's components; subclasses load their state in releaseAll.
 */
public abstract class ComponentBase implements ConfigProvider {
    private volatile boolean loaded;

    @Override
    public void releaseAll() {
        loaded = true;
    }

    /**
     * Loads the component on first use if releaseAll has not run yet.
     */
    protected void ensureInitialized() {
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    releaseAll();
                }
            }
        }
    }
}
