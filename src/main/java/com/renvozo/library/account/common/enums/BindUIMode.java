package com.renvozo.library.account.common.enums;

/** What the bind-phone screen offers besides binding. */
public enum BindUIMode {
    CANCEL_AND_BIND,
    IGNORE_AND_BIND,
    CHANGE_PHONE,
    UNBIND_PHONE,
    VERIFY_BIND_PHONE
}
