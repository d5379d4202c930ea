/*
 * Opens a mini program for a page request. execute requests the parameters with a
 * MiniProgramRequestCallback. That callback uses scriptListener when it is set, and otherwise
 * falls back to the command handler, then passes the parsed Model to openMiniProgram.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.WeChatMiniProgramListener;
import com.renvozo.webview.utils.UnProguard;

public class MTCommandMiniProgramScript extends WebScriptCommand {
    /**
     * 小程序Script监听器
     */
    WeChatMiniProgramListener scriptListener = null;

    public MTCommandMiniProgramScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new MiniProgramRequestCallback(this, Model.class));
        return true;
    }

    /**
     * Read only when the parsed model arrives, so it must be set before then to take the place of
     * the command handler.
     */
    public void setScriptListener(WeChatMiniProgramListener scriptListener) {
        this.scriptListener = scriptListener;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    public static class Model implements UnProguard {
        /**
         * 用户名
         */
        public String username;
        /**
         * 小程序内部路径
         */
        public String path;
        /**
         * 类型
         */
        public int type;
        /**
         * 小程序ID
         */
        public String id;
    }

}
