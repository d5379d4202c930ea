/*
 * Relays a date chosen in the web page to the listener's onDateSelected, using the date field of
 * the parsed model. It also records the URI's "handler" value in the shared static
 * selectedHandlerCode. Unlike the country picker, it reports the action as unhandled when no
 * activity is given.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

/**
 * The type Account js fun select date.
 *
 */
public class AccountSdkJsFunSelectDate extends AccountSdkJsFunction {
    /**
     * Static and shared across instances; each handled action replaces it with the URI's "handler"
     * value, or null if that value is absent.
     */
    public static String selectedHandlerCode;
    public static String handlerKey = "handler";

    /**
     * The type Model.
     */
    public static class Model implements UnProguard {
        /**
         * The date.
         */
        public String date;
    }

    @Override
    public void onAttach(Uri url) {
    }

    @Override
    public void onDetach(Uri url) {
    }

    @Override
    public boolean handleAction(Uri uri, Activity activity, final CommonWebView webView) {
        // Returning false here leaves selectedHandlerCode from the previous action untouched.
        if (activity == null)
            return false;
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
                    listener.onDateSelected(model.date);
                }
            }
        });
        return true;
    }
}
