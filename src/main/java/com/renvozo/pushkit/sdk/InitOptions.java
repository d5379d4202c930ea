package com.renvozo.pushkit.sdk;

/**
 * How the push SDK starts: logging, the device's GID, the install channel, test mode, the hours
 * in which notifications may show, and whether other apps may wake this one.
 */
public class InitOptions {
    private boolean showLog;
    private String gid;
    private String flavor;
    private boolean openTest;
    private int notificationStartHour = 0;
    private int notificationEndHour = 24;
    private boolean appSelfWakePermission;
    private boolean allowBrandTokenOnReceiveTokenAtCombinMode;

    public InitOptions setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public InitOptions setGID(String gid) {
        this.gid = gid;
        return this;
    }

    public InitOptions setFlavor(String flavor) {
        this.flavor = flavor;
        return this;
    }

    public InitOptions setOpenTest(boolean openTest) {
        this.openTest = openTest;
        return this;
    }

    public InitOptions setEnableNotificationHours(int startHour, int endHour) {
        this.notificationStartHour = startHour;
        this.notificationEndHour = endHour;
        return this;
    }

    public InitOptions setAppSelfWakePermission(boolean allowed) {
        this.appSelfWakePermission = allowed;
        return this;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public String getGid() {
        return gid;
    }

    public String getFlavor() {
        return flavor;
    }

    public boolean isOpenTest() {
        return openTest;
    }

    public boolean isAllowBrandTokenOnReceiveTokenAtCombinMode() {
        return allowBrandTokenOnReceiveTokenAtCombinMode;
    }
}
