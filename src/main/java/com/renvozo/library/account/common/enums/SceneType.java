package com.renvozo.library.account.common.enums;

/** Where a login screen is shown; {@link #getType()} is the value the requests and statistics send. */
public enum SceneType {
    FULL_SCREEN("full"),
    HALF_SCREEN("half"),
    AD_HALF_SCREEN("activity_pop_up");

    private final String type;

    SceneType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
