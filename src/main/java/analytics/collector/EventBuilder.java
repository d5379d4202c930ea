package analytics.collector;

import event.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an analytics event: name, start time, category (type) and sub-category (source), its
 * duration and params. The using (foreground) time and duration travel as params.
 */
public class EventBuilder {
    private String name;
    private long startTime;
    private long endTime;
    private int category;
    private int subCategory;
    private long startDuration;
    private long endDuration;
    private final List<AnalyticsEvent.EventParam> params = new ArrayList<>();

    public EventBuilder setEventName(String name) {
        this.name = name;
        return this;
    }

    public EventBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public EventBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public EventBuilder setCategory(int category) {
        this.category = category;
        return this;
    }

    public EventBuilder setSubCategory(int subCategory) {
        this.subCategory = subCategory;
        return this;
    }

    public EventBuilder setStartDuration(long startDuration) {
        this.startDuration = startDuration;
        return this;
    }

    public EventBuilder setEndDuration(long endDuration) {
        this.endDuration = endDuration;
        return this;
    }

    public EventBuilder addParams(AnalyticsEvent.EventParam... more) {
        for (AnalyticsEvent.EventParam p : more) {
            if (p != null) {
                params.add(p);
            }
        }
        return this;
    }

    public EventBuilder addParam(String key, String value) {
        params.add(new AnalyticsEvent.EventParam(key, value));
        return this;
    }

    public AnalyticsEvent build() {
        return new AnalyticsEvent(category, subCategory, name, startTime, (int) startDuration,
                params.toArray(new AnalyticsEvent.EventParam[0]));
    }
}
