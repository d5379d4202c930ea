package com.renvozo.library.account.bean;

import java.util.List;

/** Whether the device password of a stored account still works, with that account's latest profile. */
public class AccountSdkCheckDevicePwdBean extends AccountSdkBaseBean {

    public static class ResponseBean extends AccountSdkBaseBean {
        private String uid;
        private String deviceLoginPwd;
        private boolean valid;
        private String screenName;
        private String avatar;
        private AccountVipBean vip;
        private String loginHistory;
        private List<LoginMethod> loginMethodList;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getDeviceLoginPwd() {
            return deviceLoginPwd;
        }

        public void setDeviceLoginPwd(String deviceLoginPwd) {
            this.deviceLoginPwd = deviceLoginPwd;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public String getScreenName() {
            return screenName;
        }

        public void setScreenName(String screenName) {
            this.screenName = screenName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public AccountVipBean getVip() {
            return vip;
        }

        public void setVip(AccountVipBean vip) {
            this.vip = vip;
        }

        public String getLoginHistory() {
            return loginHistory;
        }

        public void setLoginHistory(String loginHistory) {
            this.loginHistory = loginHistory;
        }

        public List<LoginMethod> getLoginMethodList() {
            return loginMethodList;
        }

        public void setLoginMethodList(List<LoginMethod> loginMethodList) {
            this.loginMethodList = loginMethodList;
        }
    }
}
