/*
 * Opens a mini program once the request model is parsed, preferring the command's own
 * scriptListener and falling back to its command handler.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.listener.WeChatMiniProgramListener;
import com.renvozo.webview.utils.WebViewUtils;

class MiniProgramRequestCallback extends WebScriptCommand.ModelRequest<MTCommandMiniProgramScript.Model> {
    final MTCommandMiniProgramScript script;

    MiniProgramRequestCallback(MTCommandMiniProgramScript script, Class modelClass) {
        // ModelRequest is an inner class of WebScriptCommand, so the command is passed as its
        // enclosing instance.
        script.super(modelClass);
        this.script = script;
    }

    @Override
    protected void onModelParsed(MTCommandMiniProgramScript.Model model) {
        WeChatMiniProgramListener listener = null;
        if (script.scriptListener != null) {
            listener = script.scriptListener;
        } else {
            listener = script.getCommandScriptHandler();
        }
        // A null model or no listener at all only logs a warning; nothing is posted back to the
        // page.
        if (model != null && listener != null) {
            listener.openMiniProgram(script.getActivity(), script.getWebView(), model);
        } else {
            WebViewUtils.logWarn("CommonWebView", "model or scriptListener == null when we received mini program script!");
        }
    }
}
