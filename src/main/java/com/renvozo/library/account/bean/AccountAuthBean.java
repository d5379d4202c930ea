package com.renvozo.library.account.bean;

/** The hosts the account web pages may get the login cookies for. */
public class AccountAuthBean extends AccountSdkBaseBean {

    public static class ResponseBean extends AccountSdkBaseBean {
        private java.util.List<AuthBean> list;

        public java.util.List<AuthBean> getList() {
            return list;
        }

        public void setList(java.util.List<AuthBean> list) {
            this.list = list;
        }
    }

    /** One host and the client id its cookie names. */
    public static class AuthBean extends AccountSdkBaseBean {
        private String host;
        private String client_id;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }
    }
}
