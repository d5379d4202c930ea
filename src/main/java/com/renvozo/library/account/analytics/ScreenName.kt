/*
 * Maps each account screen to the string key held in screenName. Most keys are the constant name
 * in lowercase, but a few are not, so callers should read screenName rather than derive a key from
 * the enum name.
 */
package com.renvozo.library.account.analytics

enum class ScreenName(val screenName: String) {
    RECENT("recent"),
    SSO("sso"),
    HISTORY("history"),
    PLATFORM("platform"),
    SMS("sms"),
    QUICK("quick"),
    PASSWORD("password"),
    PHONE_REGISTER("phone_register"),
    EMAIL("email"),
    EMAIL_REGISTER("email_register"),
    SWITCH("switch"),
    QUICK_BIND("quick_bind"),
    SMS_BIND("sms_bind"),
    SMS_UNBIND("sms_unbind"),
    SMS_VERIFY_PHONE("sms_verify_phone"),
    SMS_CHANGE_PHONE("sms_change_phone"),

    /**
     * The key here is "privacy_alert" rather than "privacy", so the constant name and its key
     * differ.
     */
    PRIVACY("privacy_alert"),

    EMAIL_VERIFY("email_verify"),

    PHONE_VERIFY("phone_verify"),

    VERIFY_CODE_ALERT("verifycode_alert"),

    /**短信验证码页面*/
    SMS_VERIFY("sms_verify"),

    /**退出短信验证码页面*/
    QUIT_SMS_ALERT("quit_sms_alert"),

    /**扫码登录*/
    AUTH_LOGIN("scan")

}
