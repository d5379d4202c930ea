package com.renvozo.library.analytics.base.content;

/**
 * Kinds of device data the analytics SDK may collect; each is off until the app turns it on
 * (after the user's consent).
 */
public enum PrivacyControl {
    C_GID("gid"),
    C_ANDROID_ID("android_id"),
    C_MAC_ADDR("mac_addr"),
    C_IMSI("imsi"),
    C_TIMEZONE("timezone"),
    C_APP_LIST("app_list"),
    C_RUNNING_APP_PROCESS("running_app_process"),
    C_HARDWARE_ACCESSORIES("hardware_accessories");

    private final String name;

    PrivacyControl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Fills the flags, indexed by ordinal, with the defaults: nothing collected. */
    public static void setDefaultPrivacyControls(boolean[] controls) {
        for (PrivacyControl control : values()) {
            if (control.ordinal() < controls.length) {
                controls[control.ordinal()] = false;
            }
        }
    }
}
