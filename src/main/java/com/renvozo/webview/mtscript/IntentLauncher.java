package com.renvozo.webview.mtscript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.webview.listener.CommonParamsManager;
import com.renvozo.webview.listener.MTAppCommandScriptListener;
import com.renvozo.webview.utils.WebViewUtils;

/**
 * Build and launch system Intents for URL schemes (intent:, tel:, market:, etc.).
 */
public class IntentLauncher {

    /**
     * Open a URL via ACTION_VIEW Intent.
     */
    public static boolean openUrlExternally(Context context, String url) {
        // Any failure, such as no activity handling the URI, is logged and reported as false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        }
        return false;
    }

    /**
     * Open the URL via Intent if it has an external scheme.
     */
    public static boolean tryOpenExternal(Context context, String url) {
        if (context != null && isExternalScheme(url)) {
            return openUrlExternally(context, url);
        }
        return false;
    }

    private static boolean isExternalScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only tel: and market: prefixes count, case-sensitively. Other schemes, intent: included,
        // return false.
        return url.startsWith("tel:") || url.startsWith("market:");
    }

    /**
     * Build an ACTION_VIEW Intent for the given URL.
     */
    @Nullable
    public static Intent buildViewIntent(@NonNull String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            return intent;
        } catch (Exception e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        }
        return null;
    }

    /**
     * Resolve an intent: scheme URL to a launchable Intent.
     * Handles intents accepted by the listener and package launch intents.
     *
     * @return a resolved Intent, or null if no suitable intent found
     */
    @Nullable
    public static Intent resolveIntentUrl(Context context, String url) {
        // Only intent: URLs are parsed. Any other input returns null.
        if (context == null || TextUtils.isEmpty(url) || !url.startsWith("intent:")) {
            return null;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            MTAppCommandScriptListener appCommandScriptListener = CommonParamsManager.Companion.getAppCommandScriptListener();
            // An intent accepted by the listener is returned as parsed. Otherwise only the target
            // package's launch intent is returned, which drops the URI's action and data. The
            // result is null when no package is named or the package has no launch activity.
            if (intent != null && appCommandScriptListener != null && appCommandScriptListener.isGmsIntent(intent)) {
                return intent;
            } else if (intent != null && intent.getPackage() != null) {
                PackageManager packageManager = context.getPackageManager();
                return packageManager.getLaunchIntentForPackage(intent.getPackage());
            }
        } catch (Exception e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        }
        return null;
    }
}
