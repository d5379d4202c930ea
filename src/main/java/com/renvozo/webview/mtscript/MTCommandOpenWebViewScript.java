/*
 * Opens a URL for a page request, either as an in-app page through the command listener or in the
 * system browser, then posts a reply. execute requests the parameters with an
 * OpenWebViewRequestCallback, and that callback calls openWebView with the parsed Model.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import com.talralor.genme.utils.AppFileUtils;

import java.util.HashMap;

public class MTCommandOpenWebViewScript extends WebScriptCommand {

    public MTCommandOpenWebViewScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new OpenWebViewRequestCallback(this, Model.class));
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    protected void openWebView(Model model) {
        String url = model.url;
        // 1：应用内 WebView，2：系统浏览器；其他值按 1 处理
        int type = (model.type != 1 && model.type != 2) ? 1 : model.type;
        if (type == 1) {
            // Only the share-button and header flags go into the page options; data is passed
            // separately as JSON through toJsonOrEmpty.
            WebPageOptions pageOptions = new WebPageOptions();
            pageOptions.showShareButton = model.show_shareButton;
            pageOptions.hideHeader = model.hideHeader;
            openWebViewPage(model.islocal, url, toJsonOrEmpty(model.data), pageOptions);
        } else if (type == 2) {
            Activity activity = getActivity();
            if (activity != null && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // A missing browser is caught and printed, and the reply below is still
                    // posted.
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The reply is chosen after opening: a local URL whose file does not exist gets error code
        // 110 even though the page was already requested; anything else gets the default reply.
        if (model.islocal && !AppFileUtils.isFileExist(model.url)) {
            doJsPostMessage(CommandResponses.buildErrorJs(getHandlerCode(), 110));
        } else {
            doJsPostMessage(getDefaultCmdJsPost());
        }
    }

    public void openWebViewPage(boolean isLocal, String url, String payload, WebPageOptions pageOptions) {
        Activity activity = getActivity();
        // Nothing opens without both a listener and an activity, yet openWebView still posts its
        // reply.
        if ((commandListener != null) && (activity != null)) {
            commandListener.openAuthPage(activity, isLocal, url, payload, pageOptions);
        }
    }

    public static class Model implements UnProguard {
        public String url;
        public boolean show_shareButton;
        public boolean hideHeader;
        public boolean islocal;
        public int type;

        public HashMap data;
    }
}
