/*
 * Takes login data sent by the web page and stores the access token under the current client id.
 * It also saves any device login password under the user id, then posts a login-success event.
 * With a handler code the data is the "data" field of the raw JSON params string; otherwise it is
 * the "data" query parameter of the action URI. Both paths end in handleRefreshToken, which does
 * nothing for empty data or for data that gives no login bean.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountTokenUtils;
import com.renvozo.library.account.util.CredentialStore;
import com.renvozo.library.account.util.JsonUtil;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

import login.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Account js fun refresh token.
 */
public class AccountSdkJsFunRefreshToken extends AccountSdkJsFunction {

    @Override
    public void onAttach(Uri url) {

    }

    @Override
    public void onDetach(Uri url) {

    }

    @Override
    public boolean handleAction(Uri uri, Activity activity, final CommonWebView webView) {
        // Without an activity the action is reported as not handled, before any handler is built.
        if (activity == null) {
            return false;
        }

        final ScriptRequestHandler handler = new ScriptRequestHandler(activity, webView, uri);
        if (handler.hasHandlerCode()) {
            handler.invokeRequest(handler.new ModelRequest<Model>(Model.class) {
                @Override
                public void onModelParsed(final Model model) {
                }

                // Overriding parseAndDeliver lets the raw params string be read here; the empty
                // Model and onModelParsed carry nothing.
                @Override
                protected void parseAndDeliver(String params) {
                    String data = null;
                    try {
                        JSONObject dataObj = new JSONObject(params);
                        data = dataObj.optString("data");
                    } catch (JSONException e) {
                        AccountSdkLog.warning(e.getMessage());
                    }
                    // Still called after a JSON error, with data left null; handleRefreshToken
                    // then returns at its empty check.
                    handleRefreshToken(data);
                }
            });
        } else {
            final String data = getQueryParam(uri, "data");
            handleRefreshToken(data);
        }
        return true;
    }

    /**
     * Handle refresh token.
     *
     * @param data the data
     */
    final void handleRefreshToken(String data) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("-->>> dealWithJsAction");
        }

        // Null or empty data ends here, so nothing is saved and no event is posted.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (!TextUtils.isEmpty(data)) {
            AccountSdkLoginSuccessBean loginData = JsonUtil.fromJson(data, AccountSdkLoginSuccessBean.class);
            // If fromJson gives null, the token, the password and the event are all skipped.
            if (loginData != null) {
                AccountTokenUtils.saveAccessToken(loginData, AccountSdkFacade.getClientId());
                String password = loginData.getDevice_login_pwd();
                if (!TextUtils.isEmpty(password)) {
                    // String.valueOf turns the uid into the credential key; a uid of 42 gives the
                    // key "42".
                    CredentialStore.saveCredential(String.valueOf(loginData.getUid()), password);
                }
                // Posted only after both save steps, carrying the parsed bean.
                EventBus.getDefault().post(new LoginSuccessEvent(loginData));
            }
        }
    }

    /**
     * The type Model.
     */
    public static class Model implements UnProguard {
    }
}
