package features;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the analytics SDK whether the app has a visible activity; set up once by the client
 * with the core's lifecycle callbacks.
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
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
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
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** True while at least one activity of the app is started. */
    public static boolean isVisible() {
        return started > 0;
    }
}
