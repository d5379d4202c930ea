package com.renvozo.library.account.open;

/** The process-wide privacy choices the account SDK keeps: agreement given, and second consent. */
final class PrivacyConsentFlags {
    static volatile boolean agreedFlag;
    static volatile boolean secondaryFlag;

    private PrivacyConsentFlags() {
    }
}
