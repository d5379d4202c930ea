package state;

import android.content.Intent;

import event.AnalyticsEvent;

/**
 * A tracked activity's page: its hash code, page name and class, the intent that opened it and
 * the extra params its page start and stop events carry.
 */
public class ActivityState {
    public final int code;
    public final String name;
    public final String fullName;
    public AnalyticsEvent.EventParam[] startParams;
    public AnalyticsEvent.EventParam[] stopParams;
    private String intentInfo;

    public ActivityState(int code, String name, Intent intent) {
        this.code = code;
        this.name = name;
        this.fullName = intent != null && intent.getComponent() != null ? intent.getComponent().getClassName() : name;
        updateIntent(intent);
    }

    public void updateIntent(Intent intent) {
        intentInfo = intent == null ? null : intent.toUri(0);
    }

    public String getIntentInfo() {
        return intentInfo;
    }
}
