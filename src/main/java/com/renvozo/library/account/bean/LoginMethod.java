package com.renvozo.library.account.bean;

/** One way an account can sign in, as the switch-account list shows it. */
public class LoginMethod extends AccountSdkBaseBean {

    private String title;
    private String subtitle;
    private String platform;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
