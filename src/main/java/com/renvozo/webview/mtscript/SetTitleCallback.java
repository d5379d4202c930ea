/*
 * Forwards the command's content field to the web view's chrome client as the page title, then
 * always posts the default reply.
 */
package com.renvozo.webview.mtscript;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SetTitleCallback extends WebScriptCommand.ModelRequest<MTCommandSetTitleScript.Model> {
    final MTCommandSetTitleScript script;

    SetTitleCallback(MTCommandSetTitleScript script, Class<MTCommandSetTitleScript.Model> modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(MTCommandSetTitleScript.Model model) {
        WebView webView = script.getWebView();
        if (webView != null) {
            WebChromeClient webChromeClient = null;
            // WebView.getWebChromeClient exists only from API 26. On older devices the title is
            // not forwarded, but the reply is still posted.
            if (Build.VERSION.SDK_INT >= 26) {
                webChromeClient = webView.getWebChromeClient();
            }
            if (webChromeClient != null) {
                String title = model.content;
                // A null content is passed on as an empty title.
                if (title == null) {
                    title = "";
                }
                webChromeClient.onReceivedTitle(webView, title);
            }
        }
        script.doJsPostMessage(script.getDefaultCmdJsPost());
    }
}
