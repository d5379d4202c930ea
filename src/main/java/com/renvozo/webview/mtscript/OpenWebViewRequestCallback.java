/*
 * Forwards the parsed open-web-view model to openWebView, which opens the page or browser and then
 * posts a reply to the page.
 */
package com.renvozo.webview.mtscript;

class OpenWebViewRequestCallback extends WebScriptCommand.ModelRequest<MTCommandOpenWebViewScript.Model> {
    final MTCommandOpenWebViewScript script;

    OpenWebViewRequestCallback(MTCommandOpenWebViewScript script, Class modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(MTCommandOpenWebViewScript.Model model) {
        script.openWebView(model);
    }
}
