/*
 * Holds one generated Android string resource ID; cannot be instantiated.
 */
package com.renvozo.grace.http;

public final class R$string {
    public static final int app_name = 2131886730;

    private R$string() {
    }
}
