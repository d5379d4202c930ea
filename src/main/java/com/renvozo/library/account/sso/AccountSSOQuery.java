package com.renvozo.library.account.sso;

/** Another app on the device that offers single sign-on: its package and the authority to ask. */
public class AccountSSOQuery {

    private String packageName;
    private String authority;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
