/*
 * Turns a third-party sign-in failure reported by the web page into a ThirdAuthFailedEvent with
 * the platform type, error code and message. With a handler code the three values come from the
 * parsed model. Otherwise each value is read from its own query parameter.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

import login.ThirdAuthFailedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Account js third auth faild.
 *
 */
public class AccountSdkJsThirdAuthFaild extends AccountSdkJsFunction {

    /**
     * The type Model.
     */
    public static class Model implements UnProguard {
        /**
         * The Type.
         */
        public String type;     //第三方平台

        /**
         * The Code.
         */
        public int code;        //错误码

        /**
         * The Message.
         */
        public String message;  //错误说明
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
                public void onModelParsed(final Model model) {
                    // A null model means no event at all, while the query path always posts one.
                    if (model == null) {
                        return;
                    }

                    EventBus.getDefault().post(new ThirdAuthFailedEvent(activity, model.type, model.code, model.message));
                }
            });
        } else {
            String type = getQueryParam(uri, "type");
            // -1 stays the code when the code parameter is missing or not a number; code=abc, or
            // no code at all, posts -1, while code=403 posts 403.
            int code = -1;
            try {
                String codeStr = getQueryParam(uri, "code");
                code = Integer.parseInt(codeStr);
            } catch (NumberFormatException e) {
                // The parse failure is only logged; the event is still posted below.
                AccountSdkLog.errorWithException(e.toString(), e);
            }
            String message = getQueryParam(uri, "message");
            EventBus.getDefault().post(new ThirdAuthFailedEvent(activity, type, code, message));
        }
        return true;
    }

}
