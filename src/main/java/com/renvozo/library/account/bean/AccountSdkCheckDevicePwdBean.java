package com.renvozo.library.account.bean;

/** Whether the device password of a stored account still works. */
public class AccountSdkCheckDevicePwdBean extends AccountSdkBaseBean {

    public static class ResponseBean extends AccountSdkBaseBean {
        private String uid;
        private String device_login_pwd;
        private int status;
        private AccountVipBean vip;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getDevice_login_pwd() {
            return device_login_pwd;
        }

        public void setDevice_login_pwd(String device_login_pwd) {
            this.device_login_pwd = device_login_pwd;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public AccountVipBean getVip() {
            return vip;
        }

        public void setVip(AccountVipBean vip) {
            this.vip = vip;
        }
    }
}
