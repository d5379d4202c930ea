package teemo;

import android.app.Application;
import android.os.Build;

import analytics.collector.UploadScheduler;
import callback.EffectCallback;
import callback.EffectEvent;
import callback.EffectListener;
import callback.NodeEvent;
import callback.InjectTarget;
import callback.LifecycleListener;
import component.ProcessStartListener;
import http.HttpResponseListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wires the analytics core's components together: the components started once per process,
 * the foreground/background observers, the receivers of the lifecycle sources' actions and the
 * uploader, which reports its replies to the client.
 */
public class Initializer {
    /**
     * Switcher changes go to the listeners here.
     */
    final InjectTarget<EffectListener> injectTarget = new InjectTarget<>();
    private final List<ProcessStartListener> components = new CopyOnWriteArrayList<>();
    private final List<LifecycleListener> observers = new CopyOnWriteArrayList<>();
    private final List<EffectEvent> actionReceivers = new CopyOnWriteArrayList<>();
    private final InjectTarget<LifecycleListener> lifecycleTarget = new InjectTarget<>();
    private final InjectTarget<EffectEvent> actionTarget = new InjectTarget<>();
    private volatile HttpResponseListener client;
    private volatile boolean started;

    public Initializer() {
        lifecycleTarget.add(new LifecycleListener() {
            @Override
            public void onForeground() {
                for (LifecycleListener observer : observers) {
                    observer.onForeground();
                }
            }

            @Override
            public void onBackground() {
                for (LifecycleListener observer : observers) {
                    observer.onBackground();
                }
            }
        });
        actionTarget.add(action -> {
            for (EffectEvent receiver : actionReceivers) {
                receiver.onAction(action);
            }
        });
    }

    public void addComponent(ProcessStartListener component) {
        components.add(component);
        if (started) {
            component.onProcessStart(new NodeEvent<>(processName()));
        }
    }

    public void addObserver(LifecycleListener observer) {
        observers.add(observer);
    }

    public void addEventInterceptor(EffectEvent receiver) {
        actionReceivers.add(receiver);
    }

    public void addLifecycleSource(EffectCallback<EffectEvent> source) {
        if (source != null) {
            source.inject(actionTarget);
        }
    }

    public void setLifecycleInjector(EffectCallback<LifecycleListener> injector) {
        injector.inject(lifecycleTarget);
    }

    public void setClientComponent(HttpResponseListener client) {
        this.client = client;
    }

    public void setUploadScheduler(UploadScheduler scheduler) {
        scheduler.setResponseListener(response -> {
            HttpResponseListener listener = client;
            if (listener != null) {
                listener.onResponse(System.currentTimeMillis(), response);
            }
        });
    }

    public void start() {
        started = true;
        String name = processName();
        for (ProcessStartListener component : components) {
            component.onProcessStart(new NodeEvent<>(name));
        }
    }

    public boolean isStarted() {
        return started;
    }

    private static String processName() {
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }
}
