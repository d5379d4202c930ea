/*
 * Relays a country chosen in the web page to the listener's onCountryCodeSelected, using the
 * country field of the parsed model. Before parsing, it stores the URI's "handler" query value in
 * the static selectedHandlerCode, which every instance shares.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

/**
 * The type Account js fun select country codes.
 *
 */
public class AccountSdkJsFunSelectCountryCodes extends AccountSdkJsFunction {
    /**
     * Overwritten on each action, so only the latest handler value is kept; it is null when the
     * URI lacks that parameter.
     */
    public static String selectedHandlerCode;
    public static String handlerKey = "handler";

    /**
     * The type Model.
     */
    public static class Model implements UnProguard {
        /**
         * The Country code.
         */
        public String country;
    }

    @Override
    public void onAttach(Uri url) {
    }

    @Override
    public void onDetach(Uri url) {
    }

    @Override
    public boolean handleAction(Uri uri, Activity activity, final CommonWebView webView) {
        selectedHandlerCode = getQueryParam(uri, handlerKey);
        final ScriptRequestHandler handler = new ScriptRequestHandler(activity, webView, uri);
        handler.invokeRequest(handler.new ModelRequest<Model>(Model.class) {
            @Override
            public void onModelParsed(final Model model) {
                // A null model, or a missing listener, means no callback.
                if (model == null) {
                    return;
                }

                final JsActionListener listener = getListener();
                if (listener != null) {
                    listener.onCountryCodeSelected(model.country);
                }
            }
        });
        return true;
    }
}
