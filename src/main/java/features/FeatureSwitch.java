package features;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import callback.NodeEvent;
import effects.api.NodeListener;
import state.ActivityState;
import teemo.TeemoCore;

/**
 * Tells the analytics SDK whether the app has a visible activity; set up once by the client
 * with the core's lifecycle callbacks. Each activity's create, start, stop and destroy go to the
 * core's page listeners as onReset, onDetached, onAttached and onChanged.
 */
public final class FeatureSwitch {
    private static volatile int started;
    private static volatile boolean initialized;

    private FeatureSwitch() {
    }

    public static synchronized void init(Application application, String appChannel,
                                         Application.ActivityLifecycleCallbacks callbacks) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        if (callbacks != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                dispatch(activity, 0);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
                dispatch(activity, 1);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0) {
                    started--;
                }
                dispatch(activity, 2);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatch(activity, 3);
            }
        });
    }

    private static void dispatch(Activity activity, int what) {
        TeemoCore core = TeemoCore.getInstance();
        if (core == null || core.getActivityCallback() == null) {
            return;
        }
        NodeEvent<ActivityState> data = new NodeEvent<>(core.getActivityCallback().provide(activity));
        for (NodeListener<NodeEvent<ActivityState>> listener : new NodeListener[]{core.getListenersFirst(), core.getListenersSecond()}) {
            if (listener == null) {
                continue;
            }
            if (what == 0) {
                listener.onReset(data);
            } else if (what == 1) {
                listener.onDetached(data);
            } else if (what == 2) {
                listener.onAttached(data);
            } else {
                listener.onChanged(data);
            }
        }
    }

    /** True while at least one activity of the app is started. */
    public static boolean isVisible() {
        return started > 0;
    }
}
