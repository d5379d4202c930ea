package com.renvozo.library.account.bean;

/** The answer to whether this device's login was signed out elsewhere. */
public class AccountSdkCheckOfflineBean extends AccountSdkBaseBean {

    public static class ResponseBean extends AccountSdkBaseBean {
    }
}
