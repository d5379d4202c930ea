package com.renvozo.webview.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.mtscript.WebPageOptions;
import com.renvozo.webview.mtscript.CommandContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host app's side of the JS bridge: what a web command asks of the app. Every hook has a
 * default, so a host overrides only what it supports.
 */
public interface MTCommandListener {

    interface ResultCallback {
        void onSuccess();

        void onError();
    }

    interface StringCallback {
        void onResult(String result);
    }

    default void setTitleBarVisible(Context context, boolean visible) {
    }

    default void setLoadingVisible(Context context, boolean visible) {
    }

    default boolean showLoading(Object data) {
        return false;
    }

    default void onRefreshPage() {
    }

    default void onResumeWebView() {
    }

    default void onFinishLoading() {
    }

    /** The page changed the window's soft-input mode to this value. */
    default void onSoftInputModeChanged(int softInputMode) {
    }

    /** Host values added to the page's app info; null for none. */
    default Map<String, Object> getHeaders() {
        return null;
    }

    default void onReceivedTitle(WebView webView, String title) {
    }

    default boolean openCamera(Context context, String params) {
        return false;
    }

    default boolean openAlbum(Context context, String params) {
        return false;
    }

    default boolean isAppInstalled(Context context, String params) {
        return false;
    }

    default boolean canHandleScheme(Context context, String params) {
        return false;
    }

    default boolean handleIntent(Activity activity, Intent intent) {
        return false;
    }

    default void finishActivity(Activity activity) {
        activity.finish();
    }

    default void logEvent(Context context, String eventId, HashMap<String, String> params) {
    }

    default String buildResponseWithParams(Context context, String url, HashMap<String, String> body,
                                           HashMap<String, String> headers, CommandContext commandContext) {
        return null;
    }

    default String buildJsonResponse(Context context, String url, HashMap<String, String> headers,
                                     CommandContext commandContext) {
        return null;
    }

    default void onWebViewPageStarted(Context context, WebView webView, String url) {
    }

    /** A request proxy of the page failed and the page asked for its error to be shown. */
    default void onRequestProxyShowError(Context context, WebView webView, String url) {
    }

    default void openAuthPage(Context context, boolean isLocal, String url, String payload, WebPageOptions pageOptions) {
    }

    default void downloadFile(Context context, String url, String savePath, ResultCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    default void shareToPlatform(Context context, String path, String content, int type, StringCallback callback) {
    }

    default void onWebViewShare(Context context, String imageUrl, String title, String content, String link,
                                StringCallback callback) {
    }

    /**
     * Asks for the permissions one by one with a tips dialog, then reports every result.
     */
    default void requestPermissions(FragmentActivity activity, List<WebViewPermissionBean> permissions,
                                    RequestPermissionDialogFragment.PermissionCallback callback) {
        new RequestPermissionDialogFragment(permissions, callback).showInActivity(activity);
    }

    default void showPermissionDialog(FragmentActivity activity, List<WebViewPermissionBean> permissions,
                                      RequestPermissionDialogFragment.PermissionCallback callback) {
        requestPermissions(activity, permissions, callback);
    }
}
