/*
 * Script command that closes the hosting activity. When a command listener is set, the activity is
 * handed to its finishActivity; otherwise the activity finishes itself. Nothing happens if the
 * activity was collected, and it always returns true.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

public class CloseCommand extends WebScriptCommand {

    public CloseCommand(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean execute() {
        Activity activity = getActivity();
        if (null != activity) {
            if (commandListener != null) {
                commandListener.finishActivity(activity);
            } else {
                activity.finish();
            }
        }
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }
}
