package com.renvozo.library.account.bean;

/** The user's membership as the account server reports it. */
public class AccountVipBean extends AccountSdkBaseBean {

    private String vipIcon;

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }
}
