package com.renvozo.library.account.bean;

/** The tokens a refresh hands out. */
public class AccountSdkRefreshTokenBean extends AccountSdkBaseBean {

    public static class ResponseBean extends AccountSdkBaseBean {
        private String access_token;
        private long expires_at;
        private String refresh_token;
        private long refresh_expires_at;
        private long refresh_time;
        private String webviewToken;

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

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public long getRefresh_expires_at() {
            return refresh_expires_at;
        }

        public void setRefresh_expires_at(long refresh_expires_at) {
            this.refresh_expires_at = refresh_expires_at;
        }

        public long getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(long refresh_time) {
            this.refresh_time = refresh_time;
        }

        public String getWebviewToken() {
            return webviewToken;
        }

        public void setWebviewToken(String webviewToken) {
            this.webviewToken = webviewToken;
        }
    }
}
