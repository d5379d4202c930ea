package com.renvozo.webview.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The web views now on screen, so a command from one page can reach the others.
 */
public final class WebViewRegistry {
    private static final WebViewRegistry INSTANCE = new WebViewRegistry();
    private final List<CommonWebView> webViews = new ArrayList<>();

    public static WebViewRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(CommonWebView webView) {
        if (!webViews.contains(webView)) {
            webViews.add(webView);
        }
    }

    public synchronized void unregister(CommonWebView webView) {
        webViews.remove(webView);
    }

    public synchronized List<CommonWebView> getWebViews() {
        return new ArrayList<>(webViews);
    }

    /** After a login the open pages reload, so they see the new account. */
    public void openLogin() {
        for (CommonWebView webView : getWebViews()) {
            webView.post(webView::reload);
        }
    }
}
