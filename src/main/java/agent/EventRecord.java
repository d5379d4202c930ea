/*
 * AnalyticsEvent subtype built by the Teemo tracking calls; the short constructor fixes type 1 and
 * source 0, and the long one passes every value through.
 */
package agent;

import event.AnalyticsEvent;

public final class EventRecord extends AnalyticsEvent {
    public EventRecord(String name, long time, int duration, AnalyticsEvent.EventParam... params) {
        super(1, 0, name, time, duration, params);
    }

    public EventRecord(int type, int source, String name, long time, int duration, AnalyticsEvent.EventParam... params) {
        super(type, source, name, time, duration, params);
    }
}
