package com.renvozo.library.account.bean;

/** Whether the account of a phone exists, and where its log-off stands. */
public class AccountSdkUserStatusBean extends AccountSdkBaseBean {

    public static class ResponseBean extends AccountSdkBaseBean {
        private int exist;
        private int log_off;
        private int log_off_audit;

        public int getExist() {
            return exist;
        }

        public void setExist(int exist) {
            this.exist = exist;
        }

        public int getLog_off() {
            return log_off;
        }

        public void setLog_off(int log_off) {
            this.log_off = log_off;
        }

        public int getLog_off_audit() {
            return log_off_audit;
        }

        public void setLog_off_audit(int log_off_audit) {
            this.log_off_audit = log_off_audit;
        }
    }
}
