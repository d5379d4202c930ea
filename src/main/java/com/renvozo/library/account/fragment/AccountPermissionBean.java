package com.renvozo.library.account.fragment;

/** A permission the account web pages ask for, with the title and text that explain why. */
public class AccountPermissionBean {

    private final String permission;
    private final String title;
    private final String desc;
    /** Whether a denial ends the chain of requests. */
    private final boolean aborted;

    public AccountPermissionBean(String permission, String title, String desc) {
        this(permission, title, desc, false);
    }

    public AccountPermissionBean(String permission, String title, String desc, boolean aborted) {
        this.permission = permission;
        this.title = title;
        this.desc = desc;
        this.aborted = aborted;
    }

    public String getPermission() {
        return permission;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean getAborted() {
        return aborted;
    }
}
