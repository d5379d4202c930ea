/*
 * Forwards a close-window action from the web page to the attached listener's onClose; the attach
 * and detach hooks do nothing.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * The type Account js fun close window.
 *
 */
public class AccountSdkJsFunCloseWindow extends AccountSdkJsFunction {
    @Override
    public void onAttach(Uri url) {

    }

    @Override
    public void onDetach(Uri url) {

    }

    @Override
    public boolean handleAction(Uri uri, Activity activity, final CommonWebView webView) {
        final JsActionListener listener = getListener();
        if (listener != null) {
            listener.onClose();
        }
        // Returns true even when no listener is attached, so the action counts as handled either
        // way.
        return true;
    }

}
