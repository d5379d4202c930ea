package com.renvozo.library.account.open;

/** The screen a login starts on; unset lets the router choose from the stored accounts. */
public enum DefaultLoginScene {
    PHONE,
    SMS_LOGIN
}
