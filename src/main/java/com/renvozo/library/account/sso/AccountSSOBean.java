package com.renvozo.library.account.sso;

/** An account another app shares for single sign-on: its client id, access token and the signature over both. */
public class AccountSSOBean implements java.io.Serializable {

    private String client_id;
    private String access_token;
    private String sig;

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

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
