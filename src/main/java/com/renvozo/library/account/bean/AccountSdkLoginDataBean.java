package com.renvozo.library.account.bean;

/** What the app hands the login screens: the dialog sub-title as a string resource (0 for none). */
public class AccountSdkLoginDataBean extends AccountSdkBaseBean {

    private int dialogSubTitle;

    public int getDialogSubTitle() {
        return dialogSubTitle;
    }

    public void setDialogSubTitle(int dialogSubTitle) {
        this.dialogSubTitle = dialogSubTitle;
    }
}
