package com.renvozo.library.account.bean;

/** Client settings the account server hands this app; YY live login is off until it says so. */
public class AccountSdkClientConfigs extends AccountSdkBaseBean {

    private static final AccountSdkClientConfigs INSTANCE = new AccountSdkClientConfigs();

    private boolean enable_yy;

    /** Whether the SDK's own profile form follows a login; null when the server did not say. */
    private Boolean use_sdk_profile;

    public static AccountSdkClientConfigs getInstance() {
        return INSTANCE;
    }

    public boolean getEnable_yy() {
        return enable_yy;
    }

    public void setEnable_yy(boolean enable_yy) {
        this.enable_yy = enable_yy;
    }

    public Boolean getUse_sdk_profile() {
        return use_sdk_profile;
    }
}
