package com.renvozo.library.analytics.core.provider;

/**
 * Whether the activity-task collection (API 30 and up, with APM on) is enabled.
 */
public final class ActivityTaskProvider {
    private static volatile boolean activityTaskEnabled;

    private ActivityTaskProvider() {
    }

    public static void setActivityTaskEnabled(boolean enabled) {
        activityTaskEnabled = enabled;
    }
}
