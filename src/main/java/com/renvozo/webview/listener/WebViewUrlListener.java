package com.renvozo.webview.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

/**
 * The host's hooks into page loading. Returning true from a shouldOverride hook means the host
 * handled the uri.
 */
public interface WebViewUrlListener {
    default boolean onWebViewReady(CommonWebView webView) {
        return false;
    }

    /** Any uri, before the web view kit looks at it. */
    default boolean shouldOverrideUri(CommonWebView webView, Uri uri) {
        return false;
    }

    /** An http(s) navigation. */
    default boolean shouldOverrideUrlLoading(CommonWebView webView, Uri uri) {
        return false;
    }

    /** A uri of another scheme that no command took. */
    default boolean shouldOverrideUriLoading(CommonWebView webView, Uri uri) {
        return false;
    }

    default void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    default void onPageFinished(WebView webView, String url) {
    }

    default void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    default boolean onDownloadRequest(String url, String userAgent, String contentDisposition, String mimetype,
                                      long contentLength) {
        return false;
    }
}
