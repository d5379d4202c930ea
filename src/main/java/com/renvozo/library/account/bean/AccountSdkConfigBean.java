package com.renvozo.library.account.bean;

/** The account app configuration the server hands out (/init/get_app_config.json). */
public class AccountSdkConfigBean extends AccountSdkBaseBean {

    public static class Response extends AccountSdkBaseBean {
        public int allow_collect;
        public int open_login_history;
        public int device_login_pwd;
        public int silent_login;
        public int single_account_mode;
        public int mainland_login_plan;
        public IconInfo icon_info;
    }

    /** Comma-separated platform codes per login page, in Chinese and other locales. */
    public static class IconInfo extends AccountSdkBaseBean {
        public Text page_login = new Text();
        public Text page_sms = new Text();
        public Text page_phone = new Text();
        public Text page_email = new Text();
        public Text page_ex_login_history = new Text();
    }

    public static class Text extends AccountSdkBaseBean {
        public String zh = "";
        public String en = "";
    }
}
