/*
 * Closes the hosting Activity when a web-page script calls this handler; the attach and detach
 * hooks do nothing.
 */
package account.handlers;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.protocol.AccountSdkJsFunction;
import com.renvozo.webview.core.CommonWebView;

/**
 * 通用关闭页面Activity接口
 *
 */
public class CloseActivityHandler extends AccountSdkJsFunction {
    @Override
    public boolean handleAction(Uri uri, Activity activity, CommonWebView commonWebView) {
        if (activity != null) {
            activity.finish();
        }
        // Returns true even when activity is null, so the call counts as handled although nothing
        // was closed.
        return true;
    }

    @Override
    public void onAttach(Uri uri) {

    }

    @Override
    public void onDetach(Uri uri) {

    }
}
