package event;

import org.greenrobot.eventbus.EventBus;

/** The app-wide event bus that SDK errors are posted on. */
public final class EventCenter {
    private EventCenter() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
