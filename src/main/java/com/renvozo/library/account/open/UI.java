package com.renvozo.library.account.open;

/** How a login session shows its screens. */
public enum UI {
    FULL_SCREEN,
    HALF_SCREEN
}
