package com.renvozo.library.account.bean;

/** What scanning a login QR code reports: the app asking and the user it signs in. */
public class QrCodeScanBean extends AccountSdkBaseBean {

    private String source;
    private String userName;
    private String status;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
