/*
 * Handles a script call by closing the web view of an AccountSdkWebViewTransActivity and then
 * posting a WebViewFinishEvent on the default EventBus. Any other activity is ignored.
 */
package account.handlers;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.activity.AccountSdkWebViewTransActivity;
import com.renvozo.library.account.protocol.AccountSdkJsFunction;
import com.renvozo.webview.core.CommonWebView;

import account.login.WebViewFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class FinishWebViewHandler extends AccountSdkJsFunction {

    @Override
    public boolean handleAction(Uri uri, Activity activity, CommonWebView commonWebView) {
        if (activity instanceof AccountSdkWebViewTransActivity) {
            ((AccountSdkWebViewTransActivity) activity).closeWebView();
            // Posted only after closeWebView() returns, and only for the matching activity type.
            EventBus.getDefault().post(new WebViewFinishEvent());
        }
        // Reports the call as handled even when nothing was done.
        return true;
    }

    @Override
    public void onAttach(Uri uri) {

    }

    @Override
    public void onDetach(Uri uri) {

    }
}
