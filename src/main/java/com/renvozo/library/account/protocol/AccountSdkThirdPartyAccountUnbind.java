/*
 * Handles a third-party account unbind from the web page. The raw params JSON gives a uid and a
 * platform type, the matching user history entry is removed, and a ThirdPartyUnbindEvent is
 * posted. It overrides parseAndDeliver to read the raw string, so the empty Model and
 * onModelParsed carry no data.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.UserHistoryRemover;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

import login.ThirdPartyUnbindEvent;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Account sdk third party account unbind.
 *
 */
public class AccountSdkThirdPartyAccountUnbind extends AccountSdkJsFunction {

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
        // No handler-code check is made here, so the request is invoked on every action.
        handler.invokeRequest(handler.new ModelRequest<Model>(Model.class) {
            @Override
            public void onModelParsed(final Model model) {
            }

            @Override
            protected void parseAndDeliver(String params) {
                AccountSdkLog.debug("unbind platform message:" + params);
                try {
                    JSONObject jsonObj = new JSONObject(params);
                    AccountSdkUserHistoryBean userHistoryBean = new AccountSdkUserHistoryBean();
                    // optString yields an empty string when uid or type is missing, so the removal
                    // and the event still run with empty values.
                    userHistoryBean.setUid(jsonObj.optString("uid"));
                    String type = jsonObj.optString("type");
                    userHistoryBean.setPlatform(type);
                    UserHistoryRemover.remove(userHistoryBean);
                    EventBus.getDefault().post(new ThirdPartyUnbindEvent(activity, type));
                } catch (JSONException e) {
                    // Malformed JSON skips both the removal and the event; only the error is
                    // logged.
                    AccountSdkLog.errorWithException(e.toString(), e);
                }
            }
        });

        return true;
    }
}
