package teemo;

import callback.EffectListener;
import callback.InjectTarget;
import component.ConfigProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wires the analytics core's components together and loads them when the core has started.
 */
public class Initializer {
    /**
     * Switcher changes go to the listeners here.
     */
    final InjectTarget<EffectListener> injectTarget = new InjectTarget<>();
    private final List<ConfigProvider> components = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public void addComponent(ConfigProvider component) {
        components.add(component);
        if (started) {
            component.releaseAll();
        }
    }

    public void addSwitcherListener(EffectListener listener) {
        injectTarget.add(listener);
    }

    /**
     * Loads every component added so far; later ones load as they are added.
     */
    public void start() {
        started = true;
        for (ConfigProvider component : components) {
            component.releaseAll();
        }
    }

    public boolean isStarted() {
        return started;
    }
}
