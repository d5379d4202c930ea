/*
 * Script command that clears the web view's back and forward history, but only while the web view
 * still exists and FeatureCheck.isEnabled() is true. It returns true either way and answers false
 * to isNeedProcessInterval.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.core.FeatureCheck;

public class ClearHistoryCommand extends WebScriptCommand {

    public ClearHistoryCommand(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean execute() {
        WebView webView = getWebView();
        if (webView != null && FeatureCheck.isEnabled()) {
            webView.clearHistory();
        }
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }
}
