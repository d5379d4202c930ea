/*
 * Sets the page title through the listener from text sent by the web page. The text comes from the
 * parsed model when the handler has a handler code, and from the "text" query parameter otherwise.
 * Both paths meet in showTitle.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

/**
 * The type Account js fun web view title.
 *
 */
public class AccountSdkJsFunWebViewTitle extends AccountSdkJsFunction {

    /**
     * The type Model.
     */
    public static class Model implements UnProguard {
        /**
         * The Text.
         */
        public String text;
    }

    @Override
    public void onAttach(Uri uri) {
    }

    @Override
    public void onDetach(Uri uri) {
    }

    @Override
    public boolean handleAction(Uri uri, Activity activity, CommonWebView webView) {
        final ScriptRequestHandler handler = new ScriptRequestHandler(activity, webView, uri);
        if (handler.hasHandlerCode()) {
            handler.invokeRequest(handler.new ModelRequest<Model>(Model.class) {
                @Override
                public void onModelParsed(Model model) {
                    if (model == null) {
                        return;
                    }

                    showTitle(model.text);
                }
            });
        } else {
            final String title = getQueryParam(uri, "text");
            showTitle(title);
        }

        // Returns true whether or not a title was applied.
        return true;
    }

    final void showTitle(String title) {
        // Logged before the empty check, so null or empty titles still appear in debug output.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountSdkJsFunWebViewTitle " + title);
        }
        // Null or empty titles are dropped, so setTitle is never called with an empty value.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        final JsActionListener listener = getListener();
        if (listener != null) {
            listener.setTitle(title);
        }
    }
}
