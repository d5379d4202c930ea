package com.renvozo.library.account.bean;

/** How the host app styles the agreement links of the login screens. */
public class AccountSdkAgreementBean extends AccountSdkBaseBean {

    private int defaultAgreementColor;
    private String userAgent;

    public int getDefaultAgreementColor() {
        return defaultAgreementColor;
    }

    public void setDefaultAgreementColor(int defaultAgreementColor) {
        this.defaultAgreementColor = defaultAgreementColor;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
