package com.bradalin.cloudcontrol;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public final class BridgeUris {

    /**
     * Computed on first use from the first context passed in; later calls reuse it and ignore
     * their context's package.
     */
    private static String authority;

    public static Uri buildUri(Context context, int code) {
        String uri = String.format(Locale.getDefault(), "content://%s/%s/%d", getAuthority(context), "internal_bridge", code);
        return Uri.parse(uri);
    }

    private static String getAuthority(Context context) {
        if (authority != null) {
            return authority;
        }
        authority = context.getPackageName() + ".analytics.zipper";
        return authority;
    }

}
