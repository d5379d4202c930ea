package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * sharePageInfo: the page hands the host what to share.
 */
public class MTCommandSharePageInfoScript extends WebScriptCommand {

    public MTCommandSharePageInfoScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new SharePageInfoCallback(this, Model.class));
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    public static class Model implements UnProguard {
        public String title;
        public String description;
        public String image;
        public String link;
    }
}
