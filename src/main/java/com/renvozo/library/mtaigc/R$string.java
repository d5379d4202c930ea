/*
 * Holds the integer resource ID for the string app_name.
 */
package com.renvozo.library.mtaigc;

public final class R$string {
    public static final int app_name = 2131886730;

    private R$string() {
    }
}
