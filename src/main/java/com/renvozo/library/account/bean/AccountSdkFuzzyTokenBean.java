package com.renvozo.library.account.bean;

/** A token issued before login for the account web pages. */
public class AccountSdkFuzzyTokenBean extends AccountSdkBaseBean {

    public static class ResponseBean extends AccountSdkBaseBean {
        private String access_token;
        private long expires_at;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public long getExpires_at() {
            return expires_at;
        }

        public void setExpires_at(long expires_at) {
            this.expires_at = expires_at;
        }
    }
}
