/*
 * Handles the parsed loading command by asking the command listener to show or hide the loading
 * indicator, then posts the command's default reply to the page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;

import com.renvozo.webview.listener.MTCommandListener;

class LoadingRequestCallback extends WebScriptCommand.ModelRequest<MTCommandLoadingScript.Model> {
    final MTCommandLoadingScript script;

    LoadingRequestCallback(MTCommandLoadingScript script, Class modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(MTCommandLoadingScript.Model model) {
        Activity activity = script.getActivity();
        // With no activity, nothing is shown and no reply is posted, so the page gets no answer.
        if (activity == null) {
            return;
        }
        MTCommandListener commandListener = script.commandListener;
        if (commandListener != null) {
            commandListener.setLoadingVisible(activity, model.show);
        }
        // 直接回调js调用成功
        script.doJsPostMessage(script.getDefaultCmdJsPost());
    }
}
