/*
 * Holds one int constant; the private constructor prevents creating instances.
 */
package com.renvozo.nativeimageloader;

public final class R$string {
    public static final int app_name=2131886730;
    private R$string() {
    }
}
