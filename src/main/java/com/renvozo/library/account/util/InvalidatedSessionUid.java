package com.renvozo.library.account.util;

/** Holds the uid whose session the last token refresh found taken over ("" when none). */
public final class InvalidatedSessionUid {

    private static volatile String uid = "";

    private InvalidatedSessionUid() {
    }

    public static void setUid(String value) {
        uid = value == null ? "" : value;
    }
}
