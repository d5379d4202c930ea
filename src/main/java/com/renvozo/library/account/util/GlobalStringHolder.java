package com.renvozo.library.account.util;

/** Holds the uid whose session the last token refresh found taken over ("" when none). */
public final class GlobalStringHolder {

    private static volatile String storedValue = "";

    private GlobalStringHolder() {
    }

    public static void setStoredValue(String value) {
        storedValue = value == null ? "" : value;
    }
}
