package event;

/**
 * One analytics event: its type and source codes, its name, when it happened, how long it lasted
 * and its parameters.
 */
public class AnalyticsEvent {
    public final int type;
    public final int source;
    public final String name;
    public final long time;
    public final int duration;
    public final EventParam[] params;

    public AnalyticsEvent(int type, int source, String name, long time, int duration, EventParam... params) {
        this.type = type;
        this.source = source;
        this.name = name;
        this.time = time;
        this.duration = duration;
        this.params = params == null ? new EventParam[0] : params;
    }

    /** A named event parameter; a list value is kept as its items joined by commas. */
    public static class EventParam {
        public final String key;
        public final String value;

        public EventParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public EventParam(String key, String[] values) {
            this(key, values == null ? null : String.join(",", values));
        }
    }

    /** Collects parameters for an event. */
    public static class EventParamsBuilder {
        private final java.util.List<EventParam> params = new java.util.ArrayList<>();

        public EventParamsBuilder add(String key, String value) {
            params.add(new EventParam(key, value));
            return this;
        }

        public EventParam[] build() {
            return params.toArray(new EventParam[0]);
        }
    }
}
