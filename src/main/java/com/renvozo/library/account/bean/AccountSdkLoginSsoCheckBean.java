package com.renvozo.library.account.bean;

import java.util.List;

/** Single sign-on: the accounts other apps on the device hold, and the server's check of them. */
public class AccountSdkLoginSsoCheckBean extends AccountSdkBaseBean {

    /** One account another app holds. */
    public static class DataBean extends AccountSdkBaseBean {
        private String client_id;
        private String access_token;
        private String uid;
        private String screen_name;
        private String avatar;
        private String icon;
        private String app_name;
        private AccountVipBean vip;

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public void setScreen_name(String screen_name) {
            this.screen_name = screen_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public AccountVipBean getVip() {
            return vip;
        }

        public void setVip(AccountVipBean vip) {
            this.vip = vip;
        }
    }

    /** The accounts the server still accepts. */
    public static class ResponseBean extends AccountSdkBaseBean {
        private List<DataBean> access_token_list;

        public List<DataBean> getAccess_token_list() {
            return access_token_list;
        }

        public void setAccess_token_list(List<DataBean> access_token_list) {
            this.access_token_list = access_token_list;
        }
    }
}
