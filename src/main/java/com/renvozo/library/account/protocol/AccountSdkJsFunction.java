package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import java.lang.ref.WeakReference;

/**
 * JsFunction.
 */
public abstract class AccountSdkJsFunction {
    /**
     * The action listener.
     */
    protected WeakReference<JsActionListener> listenerRef;

    /**
     * Gets listener.
     *
     * @return the listener
     */
    public JsActionListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Handle action boolean.
     *
     * @param uri      the uri
     * @param activity the activity
     * @param webView  the web view
     * @return the boolean
     */
    public abstract boolean handleAction(Uri uri, Activity activity, CommonWebView webView);

    /**
     * On attach.
     *
     * @param url the url
     */
    public abstract void onAttach(Uri url);

    /**
     * On detach.
     *
     * @param url the url
     */
    public abstract void onDetach(Uri url);


    /**
     * Gets query param.
     *
     * @param url   the url
     * @param param the param
     * @return the query param
     */
    protected String getQueryParam(Uri url, String param) {
        return url == null ? null : url.getQueryParameter(param);
    }

    /**
     * Sets listener.
     *
     * @param listener the account listener
     */
    public void setListener(JsActionListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Clear listener
     **/
    public void clearListener() {
        if (listenerRef != null) {
            listenerRef.clear();
        }
    }

    /**
     * Js Action Listener.
     */
    public interface JsActionListener {
        /**
         * Set title when received new title from WebView.
         *
         * @param title the new title of WebView
         */
        void setTitle(String title);

        /**
         * Start activity for result.
         *
         * @param intent the intent
         */
        void startActivityForResult(final Intent intent);

        /**
         * On code changed.
         *
         * @param code the code
         */
        void onCodeChanged(int code);

        /**
         * On type changed.
         *
         * @param type the type
         */
        void onTypeChanged(int type);

        /**
         * Show loading.
         */
        void onShowLoading();

        /**
         * Hide loading.
         */
        void onHideLoading();

        /**
         * On scene changed.
         *
         * @param scene the scene
         */
        void onSceneChanged(int scene);

        /**
         * On progress changed.
         *
         * @param progress the progress
         */
        void onProgressChanged(int progress);

        /**
         * On result code.
         *
         * @param resultCode the result code
         */
        void onResultCode(int resultCode);

        /**
         * On error code.
         *
         * @param errorCode the error code
         */
        void onErrorCode(int errorCode);

        /**
         * On date selected.
         *
         * @param date the selected date
         */
        void onDateSelected(String date);

        /**
         * On status changed.
         *
         * @param status the status
         */
        void onStatusChanged(int status);

        /**
         * On login done.
         */
        void onLoginDone();

        /**
         * On country code selected.
         *
         * @param countryCode country code
         */
        void onCountryCodeSelected(String countryCode);

        /**
         * On account bound.
         *
         * @param text     the text
         * @param type     the type
         * @param uid      the uid
         */
        void onAccountBound(String uid, String type, String text);

        /**
         * On close.
         */
        void onClose();

        /**
         * On back.
         */
        void onBack();

        /**
         * On Re login
         */
        void onRelogin();

    }
}
