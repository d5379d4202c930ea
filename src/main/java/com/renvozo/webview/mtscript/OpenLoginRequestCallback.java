/*
 * Logs the parsed model, then asks the WebViewRegistry singleton to open login, passing nothing
 * from the model.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.core.WebViewRegistry;
import com.renvozo.webview.utils.WebViewUtils;

class OpenLoginRequestCallback extends WebScriptCommand.ModelRequest<MTCommandOpenLoginScript.Model> {
    final MTCommandOpenLoginScript script;

    OpenLoginRequestCallback(MTCommandOpenLoginScript script, Class modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(MTCommandOpenLoginScript.Model model) {
        WebViewUtils.logDebug("CommonWebView", "MTCommandOpenLoginScript onReceiveValue " + model);
        WebViewRegistry.getInstance().openLogin();
    }
}
