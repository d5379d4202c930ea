package params;

import android.app.Activity;

/**
 * Counts started activities, so the core can tell foreground from background.
 */
public class LifecycleTracker extends NoopLifecycleTracker {
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    public boolean isForeground() {
        return started > 0;
    }
}
