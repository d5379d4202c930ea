/*
 * Holds the single process-wide EventBusHolder, chosen once when the class is initialised. It is
 * the Android components from AndroidDependencies if a main Looper is found, otherwise null.
 */
package eventbus;

import app.event2.h_2;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class EventBusHolder {
    /**
     * Can still be null when a main Looper exists, because createAndroidComponents returns null on
     * any failure; isAvailable covers both cases.
     */
    private static final EventBusHolder instance = AndroidDependencies.isMainLooperPresent() ? AndroidDependencies.createAndroidComponents() : null;
    public final h_2 builder;
    public final MainThreadSupport mainThreadSupport;

    public EventBusHolder(h_2 builder, MainThreadSupport mainThreadSupport) {
        this.builder = builder;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }
    public static EventBusHolder getInstance() {
        return instance;
    }
}
