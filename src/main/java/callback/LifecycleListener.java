package callback;

/**
 * Told when the app goes to the foreground or the background.
 */
public interface LifecycleListener {
    void onForeground();

    void onBackground();
}
