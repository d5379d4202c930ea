package com.renvozo.library.account.util;

/** Holds the uid whose session the last token refresh found taken over ("" when none). */
public final class InvalidatedSessionUid {

    private static volatile String storedValue = "";

    private InvalidatedSessionUid() {
    }

    public static void setStoredValue(String value) {
        storedValue = value == null ? "" : value;
    }
}
