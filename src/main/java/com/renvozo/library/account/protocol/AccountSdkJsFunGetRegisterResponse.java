package com.renvozo.library.account.protocol;

/** The last login response (JSON) that the account web page may read back during registration. */
public final class AccountSdkJsFunGetRegisterResponse {
    public static volatile String loginResponseJson;

    private AccountSdkJsFunGetRegisterResponse() {
    }
}
