package com.renvozo.library.analytics.base.content;

/**
 * Sensitive device identifiers whose handling the app sets one by one (see SensitiveDataControl).
 */
public enum SensitiveData {
    IMEI("imei"),
    ICCID("iccid"),
    ANDROID_ID("android_id"),
    ADVERTISING_ID("advertising_id");

    private final String name;

    SensitiveData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
