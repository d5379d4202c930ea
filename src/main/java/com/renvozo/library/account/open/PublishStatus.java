package com.renvozo.library.account.open;

/** Which account environment the app is built for. */
public enum PublishStatus {
    RELEASE
}
