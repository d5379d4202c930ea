package com.renvozo.library.analytics.base.content;

/**
 * Features of the analytics SDK that the cloud config switches on or off by name.
 */
public enum Switcher {
    NETWORK("network", false),
    LOCATION("location", false),
    WIFI("wifi", false),
    APP_LIST("app_list", true);

    private final String name;
    private final boolean cloudControlOnly;

    Switcher(String name, boolean cloudControlOnly) {
        this.name = name;
        this.cloudControlOnly = cloudControlOnly;
    }

    public String getName() {
        return name;
    }

    /** True when only the cloud config decides, with no local setting cached. */
    public boolean isCloudControlOnly() {
        return cloudControlOnly;
    }
}
