package com.renvozo.library.analytics.core.provider;

import android.content.Context;

/**
 * Addresses of the analytics provider's paths: content://&lt;package&gt;.analytics.events/&lt;path&gt;.
 */
public final class ProviderUris {
    private ProviderUris() {
    }

    public static String buildUri(Context context, String path) {
        return "content://" + context.getPackageName() + ".analytics.events/" + path;
    }
}
