/*
 * Holds the integer resource ID for the app_name string, and the private constructor prevents
 * instances.
 */
package com.renvozo.library.optimus.apm;

public final class R$string {
    public static final int app_name = 2131886730;

    private R$string() {
    }
}
