package analytics.collector;

import android.content.Context;

import callback.InjectTarget;
import com.renvozo.library.analytics.sdk.collection.TeemoEventTracker;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import event.AnalyticsEvent;
import executor.TaskExecutors;
import teemo.TeemoCore;
import teemo.report.AbLog;

/**
 * Records each event in the SDK's event store on the analytics worker thread; the upload scheduler
 * sends them in batches.
 */
public class Tracker implements TeemoEventTracker {
    private static final ThreadLocal<Boolean> ON_WORKER = new ThreadLocal<>();

    private volatile InjectTarget<?> target;

    private static Context context() {
        TeemoCore core = TeemoCore.getInstance();
        if (core != null) {
            return core.getContext();
        }
        EventContentProvider provider = EventContentProvider.instance;
        return provider == null ? null : provider.getContext();
    }

    private void write(AnalyticsEvent event) {
        Context context = context();
        if (context == null) {
            AbLog.warn("Tracker", "no context, dropped " + event.name);
            return;
        }
        ON_WORKER.set(true);
        try {
            EventContentProvider.record(context, event);
        } catch (Exception e) {
            AbLog.error("Tracker", "record failed: " + e);
        } finally {
            ON_WORKER.remove();
        }
    }

    @Override
    public void track(final AnalyticsEvent event) {
        TaskExecutors.getDefault().execute(() -> write(event));
    }

    @Override
    public void trackSyncIfSameThread(AnalyticsEvent event) {
        if (Boolean.TRUE.equals(ON_WORKER.get())) {
            write(event);
        } else {
            track(event);
        }
    }

    @Override
    public void trackSyncIfSameThread(AnalyticsEvent event, long timeout) {
        trackSyncIfSameThread(event);
    }

    @Override
    public void inject(InjectTarget<?> target) {
        this.target = target;
    }
}
