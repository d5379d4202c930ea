package component;

/**
 * A part of the analytics core that loads its state in releaseAll and reports when it is ready.
 */
public interface ConfigProvider {
    void releaseAll();

    boolean isInitialized();
}
