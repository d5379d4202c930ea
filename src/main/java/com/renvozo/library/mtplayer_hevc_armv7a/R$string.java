/*
 * Exposes one integer resource identifier for the app name string, with no instances.
 */
package com.renvozo.library.mtplayer_hevc_armv7a;

public final class R$string {
    public static final int app_name = 2131886730;

    private R$string() {
    }
}
