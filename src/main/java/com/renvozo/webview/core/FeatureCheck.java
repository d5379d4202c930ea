package com.renvozo.webview.core;

/** Whether a page may clear its web view's history (off in basic mode). */
public final class FeatureCheck {
    private FeatureCheck() {
    }

    public static boolean isEnabled() {
        return !CommonWebView.isBasicMode();
    }
}
