package com.renvozo.webview.listener;

import android.app.Activity;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTCommandMiniProgramScript;

/**
 * Opens the mini program a page asks for (miniprogram command); the host app installs a subclass.
 * By default nothing is opened.
 */
public class WeChatMiniProgramListener {
    public void openMiniProgram(Activity activity, CommonWebView webView, MTCommandMiniProgramScript.Model model) {
    }
}
