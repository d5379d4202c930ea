package com.renvozo.library.account.bean;

/** What the bind-phone screens get: the platform that asked for the bind and its login, if any. */
public class AccountSdkBindDataBean extends AccountSdkBaseBean {

    private String platform;
    private AccountSdkLoginSuccessBean loginData;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public AccountSdkLoginSuccessBean getLoginData() {
        return loginData;
    }

    public void setLoginData(AccountSdkLoginSuccessBean loginData) {
        this.loginData = loginData;
    }
}
