package com.renvozo.library.account.util.login;

/**
 * The account web page that a "verify it is you" error (40719) sends the user to, with the
 * account the login was tried with as its hint.
 */
public final class LoginHintUtil {

    private static final String ACTION = "login_protect_verify";

    private LoginHintUtil() {
    }

    public static String getEmailHint(String email) {
        return AccountSdkLoginUtil.buildRedirectUrl(ACTION, "&email=" + AccountSdkLoginUtil.encode(email));
    }

    public static String getPhoneHint(String phoneCc, String phone) {
        return AccountSdkLoginUtil.buildRedirectUrl(ACTION, "&phone_cc=" + AccountSdkLoginUtil.encode(phoneCc)
                + "&phone=" + AccountSdkLoginUtil.encode(phone));
    }

    public static String getDefaultHint() {
        return AccountSdkLoginUtil.buildRedirectUrl(ACTION, "");
    }
}
