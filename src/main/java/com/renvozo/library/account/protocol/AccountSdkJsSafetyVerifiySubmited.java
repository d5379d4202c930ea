/*
 * Posts a SafetyVerifiySubmitedEvent carrying the activity and the verification type when the web
 * page reports a submitted verification. Unlike the verified action, it does not finish the
 * activity. The type comes from a parsed model when a handler code exists, and from the "type"
 * query parameter otherwise.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

import login.SafetyVerifiySubmitedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Account js safety verifiy submited.
 *
 */
public class AccountSdkJsSafetyVerifiySubmited extends AccountSdkJsFunction {

    /**
     * The type Model.
     */
    public static class Model implements UnProguard {
        /**
         * The Type.
         */
        public String type;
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
            // Parses with the Model of AccountSdkJsSafetyVerified, whose single type field matches
            // this class's own Model.
            handler.invokeRequest(handler.new ModelRequest<AccountSdkJsSafetyVerified.Model>(AccountSdkJsSafetyVerified.Model.class) {
                @Override
                protected void onModelParsed(AccountSdkJsSafetyVerified.Model model) {
                    // A null model posts nothing.
                    if (model == null) {
                        return;
                    }
                    postSafetyVerifiySubmited(activity, model.type);
                }
            });
        } else {
            String type = getQueryParam(uri, "type");
            postSafetyVerifiySubmited(activity, type);
        }

        return true;
    }

    final void postSafetyVerifiySubmited(Activity activity, String type) {
        // activity may be null here; it is passed into the event as given.
        EventBus.getDefault().post(new SafetyVerifiySubmitedEvent(activity, type));
    }
}
