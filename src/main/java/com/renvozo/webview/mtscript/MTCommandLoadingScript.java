package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * loading: shows or hides the host's loading view.
 */
public class MTCommandLoadingScript extends WebScriptCommand {

    public MTCommandLoadingScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new LoadingRequestCallback(this, Model.class));
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    public static class Model implements UnProguard {
        public boolean show;
    }
}
