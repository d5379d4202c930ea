package com.renvozo.library.account.open;

/**
 * What a third-party sign-in hands the account server: its access token and, when the platform
 * has them, the expiry, refresh token and YY uid.
 */
public abstract class PlatformToken {

    public abstract String getAccessToken();

    public String getExpiresIn() {
        return null;
    }

    public String getRefreshToken() {
        return null;
    }

    public long getYyUid() {
        return 0;
    }
}
