package tracking;

import callback.InjectTarget;
import event.AnalyticsEvent;

/**
 * Takes the analytics core's events; the core hands it the receivers they go to.
 */
public interface EventTracker {
    void track(AnalyticsEvent event);

    void trackSyncIfSameThread(AnalyticsEvent event);

    void inject(InjectTarget<?> target);
}
