package analytics.collector;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import callback.EffectEvent;
import callback.LifecycleListener;
import teemo.TeemoCore;

import java.util.UUID;

/**
 * Turns the app's foreground and background changes into sessions (broadcast to the session
 * listener) and the lifecycle sources' start/stop actions into app_start and app_end events.
 */
public class EventInterceptor implements LifecycleListener, EffectEvent {
    private volatile String sessionId;

    @Override
    public void onForeground() {
        sessionId = UUID.randomUUID().toString();
        broadcast("com.renvozo.library.analytics.ACTION_SESSION_START", sessionId);
    }

    @Override
    public void onBackground() {
        String id = sessionId;
        if (id != null) {
            broadcast("com.renvozo.library.analytics.ACTION_SESSION_END", id);
            sessionId = null;
        }
    }

    /** 102: the app came to the foreground; 101: it went to the background. */
    @Override
    public void onAction(int action) {
        Context context = context();
        if (context == null || (action != 101 && action != 102)) {
            return;
        }
        EventContentProvider.record(context, new EventBuilder()
                .setEventName(action == 102 ? "app_start" : "app_end")
                .setStartTime(System.currentTimeMillis())
                .setCategory(3)
                .setSubCategory(1)
                .build());
    }

    private void broadcast(String action, String id) {
        Context context = context();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra("EXTRA_SESSION_ID", id));
        }
    }

    private static Context context() {
        TeemoCore core = TeemoCore.getInstance();
        return core == null ? null : core.getContext();
    }
}
