/*
 * Handles a page's request-proxy command. ModelRequestCallback parses the JSON parameters and
 * calls executeRequest, which picks GET or POST from the protocol host and builds the URL, params,
 * headers and a CommandContext. It then hands the work to performRequest on a background thread.
 * performRequest checks connectivity through a CanNetworkingCall invocation and asks
 * commandListener to run the request. It caches a valid response under cache_key and posts it back
 * through MTJs.postMessage, or posts a code 110 response on failure. The requestUrl field is
 * shared: executeRequest sets it and adds the query string, and performRequest and
 * notifyRequestError read it later.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.aspect.NetworkInfoAspect;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.ModuleDownloadUtils;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import network.NetworkUtils;
import org.json.JSONObject;

/**
 * Web端 请求Proxy
 * <p>
 * 参数data, 内容
 * <p>
 * {   <p>
 * "data" : 请求参数, 格式 :JSON字符串, 可以为空 <p>
 * "url" : 请求路径 <p>
 * <p>
 * }
 */

public class MTCommandRequestProxyScript extends WebScriptCommand {

    /**
     * URL of the current request, set by executeRequest and then extended with the GET query
     * string. buildQueryString reads it to choose between ? and &, so it must be assigned before
     * that call.
     */
    private String requestUrl;
    public MTCommandRequestProxyScript(Activity activity, CommonWebView webView, Uri protocol) {
        super(activity, webView, protocol);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    @Override
    public boolean execute() {
        // ModelRequestCallback parses the page's parameters and calls executeRequest. Returning
        // true reports the command as handled before the request has run.
        requestParams(new ModelRequestCallback(this, Model.class));
        return true;
    }

    /**
     * performRequest runs on a background thread, so it posts loading changes to the main thread.
     */
    private void hideLoadingOnMainThread(){
        runOnMainThread(() -> hideLoading());
    }

    /**
     * 执行URL请求 script
     */
    final boolean executeRequest(@NonNull Model model) {
        // Returns false only when the protocol URI or the url parameter is missing. Every other
        // path returns true, including the white-list rejection.
        Uri uri = getProtocolUri();
        if (uri == null) {
            WebViewUtils.logWarn("CommonWebView[MTCommandRequestProxyScript]", "uri == null , return");
            return false;
        }
        // 判断是 GET 或者 POST 请求
        String host = uri.getHost();
        boolean isPost = false;
        // The host decides the method: postproxy and mtpostproxy mean POST, and any other host is
        // treated as GET.
        if ("postproxy".equalsIgnoreCase(host) || "mtpostproxy".equalsIgnoreCase(host)) {
            isPost = true;
        }

        // The mt-prefixed hosts ask for common parameters (isWithCommonParams) and are served only
        // for white-listed pages. Other hosts skip the white-list check.
        boolean isMtProxy = "mtgetproxy".equalsIgnoreCase(host) || "mtpostproxy".equalsIgnoreCase(host);

        if (isMtProxy && !isWhiteListHost()) {
            WebViewUtils.logWarn("CommonWebView[MTCommandRequestProxyScript]", "current url is not in WHITE LIST.");
            return true;
        }

        requestUrl = model.url;
        if (TextUtils.isEmpty(requestUrl)) {
            WebViewUtils.logWarn("CommonWebView[MTCommandRequestProxyScript]", "mRequestURL isEmpty , return");
            return false;
        }

        boolean showError = model.show_error;
        boolean showLoading = model.show_loading;
        String cacheKey = model.cache_key;

        // CommandContext carries per-request options to commandListener. Its timeout keeps its
        // default unless timeoutInterval is positive.
        CommandContext commandContext = new CommandContext();
        commandContext.isWithCommonParams = isMtProxy;
        commandContext.url = model.url;

        // Loading is shown here on the calling thread. performRequest hides it later through
        // hideLoadingOnMainThread, on both success and failure.
        if (showLoading) {
            if (commandListener != null) {
                commandListener.setLoadingVisible(getActivity(), true);
            }
        }

        // 请求参数
        HashMap<String, String> params = null;
        if (isPost) {
            params = parseData(model.data);
            commandContext.requestParams = params;
        } else {
            params = parseData(model.data);
            String queryString = buildQueryString(params);
            commandContext.requestParams = params;
            if (!TextUtils.isEmpty(queryString)) {
                requestUrl += queryString;
            }
        }

        // 超时时间
        if (model.timeoutInterval > 0) {
            commandContext.timeout = model.timeoutInterval;
        }

        HashMap<String, String> headers = parseHeaders(model.headers);

        // Lambda captures must be effectively final, hence these copies of isPost and params.
        boolean finalIsPost = isPost;
        HashMap<String, String> finalParams = params;
        // executeRequest returns at once, and the result reaches the page later through
        // doJsPostMessage in performRequest.
        KotlinKtx.runInBackground(() -> {
            performRequest(finalIsPost, finalParams, headers, commandContext, cacheKey, showLoading, showError);
        });

        return true;
    }

    /**
     * 构建GET 请求,URL拼接参数
     */
    private String buildQueryString(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }
        String queryString = null;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (TextUtils.isEmpty(queryString)) {
                queryString = (requestUrl != null && requestUrl.contains("?") ? "&" : "?") + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
            } else {
                queryString = queryString + "&" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
            }
        }
        return queryString;
    }


    /**
     * Keeps only entries whose key and value are both non-empty; optString turns numbers into
     * their text form. Returns null for an empty string, for {}, when no entry qualifies, or when
     * the JSON fails to parse, which is only logged.
     */
    private HashMap<String, String> parseHeaders(String headerJson) {
        HashMap<String, String> headers = null;
        if (TextUtils.isEmpty(headerJson) || "{}".equals(headerJson)) {
            return headers;
        }
        // 请求头
        try {
            JSONObject headerObject = new JSONObject(headerJson);
            Iterator<String> headersIterator = headerObject.keys();
            while (headersIterator.hasNext()) {
                String key = headersIterator.next();
                String value = headerObject.optString(key);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put(key, value);
            }
        } catch (Exception e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        }
        return headers;
    }

    /**
     * data is inserted raw, so it must already be a JavaScript expression such as JSON text; empty
     * data becomes an empty string literal. Example: data {"a":1} with handler code 7 gives
     * javascript:MTJs.postMessage({handler: 7, data: {"a":1}});
     */
    private String buildResultScript(String data) {
        if (TextUtils.isEmpty(data)) {
            data = " '' ";
        }
        return "javascript:MTJs.postMessage({" + "handler: " + getHandlerCode() + ", data: " + data + "});";
    }

    /**
     * @param dataJson web端发送的data, JSON字符串
     */
    private HashMap<String, String> parseData(String dataJson) {
        // Unlike parseHeaders, this keeps entries with an empty value, and optString turns
        // non-string values such as numbers or nested objects into strings. Returns null for empty
        // input, for an object with no keys, or for JSON that fails to parse.
        if (TextUtils.isEmpty(dataJson)) {
            return null;
        }
        HashMap<String, String> params = null;
        // 请求参数
        try {
            JSONObject headerObject = new JSONObject(dataJson);
            Iterator<String> headersIterator = headerObject.keys();
            while (headersIterator.hasNext()) {
                String key = headersIterator.next();
                String value = headerObject.optString(key);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put(key, value);
            }
        } catch (Exception e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        }
        return params;
    }

    private void hideLoading() {
        if (commandListener != null) {
            commandListener.setLoadingVisible(getActivity(), false);
        }
    }

    /**
     * Runs on the background thread started by executeRequest. Connectivity is checked by wrapping
     * NetworkUtils.canNetworking in a CanNetworkingCall whose MethodInfo describes the call. The
     * invocation framework can then run it directly (proceed) or route it through
     * NetworkInfoAspect (redirect).
     */
    @WorkerThread
    private void performRequest(boolean isPost, HashMap<String, String> params, HashMap<String, String> headers, CommandContext commandContext, String cacheKey, boolean showLoading, boolean showError) {
        String result = null;
        WebViewUtils.logDebug("CommonWebView[MTCommandRequestProxyScript]", "start request");
        Application application = BaseApplication.getApplication();
        // 网络状态检查经由 mtajx 切面调用
        MethodInfo methodInfo = new MethodInfo(new Object[]{application}, "canNetworking", new Class[]{Context.class},
                boolean.class, true, false, false);
        methodInfo.setCallerClassName("com.renvozo.webview.mtscript.MTCommandRequestProxyScript");
        methodInfo.setCallerPackageName("com.renvozo.webview.mtscript");
        methodInfo.setMethodName("canNetworking");
        methodInfo.setMethodDescriptor("(Landroid/content/Context;)Z");
        methodInfo.setTargetClassName("com.renvozo.library.util.net.NetUtils");
        boolean canNetworking;
        try {
            // Any Throwable from invoke is rethrown unchanged through sneakyThrow. That ends
            // performRequest before any response is posted or loading is hidden.
            canNetworking = (Boolean) new CanNetworkingCall(methodInfo).invoke();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        // With no connectivity or no commandListener, result stays null and the failure branch
        // below runs.
        if (canNetworking) {
            if (isPost) {
                if (commandListener != null) {
                    result = commandListener.buildResponseWithParams(getActivity(), requestUrl, params, headers, commandContext);
                }
            } else {
                if (commandListener != null) {
                    result = commandListener.buildJsonResponse(getActivity(), requestUrl, headers, commandContext);
                }
            }
        } else {
            WebViewUtils.logInfo("CommonWebView[MTCommandRequestProxyScript]", "NetUtils.canNetworking == false");
        }

        // A non-null result that ModuleDownloadUtils.isValidData accepts is cached under cacheKey,
        // when one was given, and posted to the page. Anything else posts a code 110 response and,
        // if show_error was set, the error notification.
        if (result != null && ModuleDownloadUtils.isValidData(result)) {
            WebViewUtils.logDebug("CommonWebView[MTCommandRequestProxyScript]", "request data is valid");
            if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(result)) {
                ModuleDownloadUtils.putStorage(cacheKey, result);
            }
            String resultData = buildResultScript(result);
            doJsPostMessage(resultData);
            if (showLoading) {
                hideLoadingOnMainThread();
            }
        } else {
            WebViewUtils.logWarn("CommonWebView[MTCommandRequestProxyScript]", "request data is not valid"+ result);
            doJsPostMessage(CommandResponses.buildCodeResponse(getHandlerCode(), 110));
            if (showLoading) {
                hideLoadingOnMainThread();
            }
            if (showError) {
                notifyRequestErrorOnMainThread();
            }
        }
    }

    /**
     * Reads requestUrl, which by now includes any GET query string.
     */
    private void notifyRequestError() {
        if (commandListener != null) {
            commandListener.onRequestProxyShowError(getActivity(), getWebView(), requestUrl);
        }
    }

    private void notifyRequestErrorOnMainThread(){
        runOnMainThread(() -> notifyRequestError());
    }

    /**
     * Type erasure makes the cast to T unchecked, so a checked Throwable is thrown without being
     * declared. The RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * proceed calls NetworkUtils.canNetworking with the first argument as a Context and boxes the
     * boolean. redirect hands the invocation to NetworkInfoAspect. getArgs()[0] must be a Context,
     * which performRequest supplies as the application.
     */
    public static class CanNetworkingCall extends MethodInvocation {

        public CanNetworkingCall(MethodInfo call) {
            super(call);
        }

        @Override
        public Object proceed() {
            boolean canNetworking = false;
            {
                canNetworking = NetworkUtils.canNetworking((Context)this.getArgs()[0]);
            }
            Object booleanValue = new Boolean(canNetworking);

            return booleanValue;
        }


        @Override
        public Object redirect() throws Throwable {
            return NetworkInfoAspect.getNetworkInfo(this);
        }
    }

    /**
     * Filled by ModelRequestCallback. Missing JSON fields become empty strings, false or 0 through
     * the opt getters. If parsing fails, the strings stay null. data and headers hold JSON object
     * strings.
     */
    public static class Model implements UnProguard {
        public String data;
        public String url;
        public String cache_key;
        public boolean show_loading;
        public boolean show_error;

        public String headers;
        public int timeoutInterval;

        @Override
        public String toString() {
            return "Model{" +
                    "data='" + data + '\'' +
                    ", url='" + url + '\'' +
                    ", cache_key='" + cache_key + '\'' +
                    ", show_loading=" + show_loading +
                    ", show_error=" + show_error +
                    ", headers='" + headers + '\'' +
                    ", timeoutInterval=" + timeoutInterval +
                    '}';
        }
    }

}
