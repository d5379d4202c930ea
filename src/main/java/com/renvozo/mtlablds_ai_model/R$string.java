/*
 * Holds one int identifier constant; the private constructor blocks instances.
 */
package com.renvozo.mtlablds_ai_model;

public final class R$string {
    public static final int app_name = 0x7f12028a;

    private R$string() {}
}
