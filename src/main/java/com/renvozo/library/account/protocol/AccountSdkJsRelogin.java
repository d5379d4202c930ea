/*
 * Forces a fresh login when the web page asks for it. The stored token is cleared and the
 * listener's onRelogin runs. A relogin event is then posted on EventBus and also on the facade's
 * live event bus under code 13. If an activity is present it is finished, and a close-login event
 * is posted first when every stack entry is of type 11. With a handler code this waits for the
 * parsed request; otherwise it runs at once.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.activity.AccountActivityStack;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountTokenUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

import account.livedata.AccountLiveEvent;

import login.CloseLoginEvent;
import login.ReloginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Account js relogin.
 *
 */
public class AccountSdkJsRelogin extends AccountSdkJsFunction {

    /**
     * The type Model.
     */
    public static class Model implements UnProguard {
    }

    @Override
    public void onAttach(Uri uri) {
    }

    @Override
    public void onDetach(Uri uri) {
    }

    @Override
    public boolean handleAction(Uri uri, Activity activity, final CommonWebView webView) {
        final ScriptRequestHandler handler = new ScriptRequestHandler(activity, webView, uri);
        if (handler.hasHandlerCode()) {
            handler.invokeRequest(handler.new ModelRequest<Model>(Model.class) {
                @Override
                protected void onModelParsed(Model model) {
                    AccountSdkLog.debug("AccountRelogin onReceiveValue");
                    relogin(activity);
                }
            });
        } else {
            relogin(activity);
        }

        return true;
    }

    final void relogin(Activity activity) {
        // 清除token
        AccountTokenUtils.clearToken();
        // 触发回调
        final JsActionListener listener = getListener();
        if (listener != null) {
            listener.onRelogin();
        }

        // fire event
        ReloginEvent reloginEvent = new ReloginEvent(2, SceneType.FULL_SCREEN, null);
        // The same event object goes to both buses, so subscribers of either see identical
        // arguments.
        EventBus.getDefault().post(reloginEvent);
        AccountSdkFacade.getEventBus().postValue(new AccountLiveEvent(13, reloginEvent));

        if (activity != null) {
            // Counts stack entries of types other than 11; with 3 entries, all of type 11, size is
            // 0 and the close-login event is posted.
            int size = AccountActivityStack.getSize() - AccountActivityStack.countByType(11);
            if (size == 0) {
                EventBus.getDefault().post(new CloseLoginEvent(activity));
            }

            // 关闭当前页面
            activity.finish();
        }
    }

}
