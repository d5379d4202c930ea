/*
 * Base class for commands that a web page triggers with a scheme URI. Each command keeps the URI
 * plus weak references to its activity and web view, reads query parameters from the URI, and
 * answers the page with MTJs.postMessage scripts posted to the UI thread through the activity.
 * Subclasses implement execute and isNeedProcessInterval. For typed input they create a
 * ModelRequest and call requestParams, which asks the page through MTJs.getParams when a handler
 * code is present and otherwise uses the URI's own query parameters. The JSON is then parsed into
 * the model and passed to onModelParsed.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.AbTestingListener;
import com.renvozo.webview.listener.CommonParamsManager;
import com.renvozo.webview.listener.EventListener;
import com.renvozo.webview.listener.MTAppCommandScriptListener;
import com.renvozo.webview.listener.MTCommandListener;
import com.renvozo.webview.listener.UploadScriptListener;
import com.renvozo.webview.listener.VideoScriptListener;
import com.renvozo.webview.listener.WeChatMiniProgramListener;
import com.renvozo.webview.protocol.JsCallbackScript;
import com.renvozo.webview.utils.JsonUtils;
import com.renvozo.webview.utils.ModuleDownloadUtils;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WebScriptCommand {
    /**
     * Weak references stop a pending command from keeping the activity or web view alive, so every
     * use must expect null once they are collected.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<CommonWebView> webViewRef;
    private final Uri protocolUri;
    /**
     * Set through setCommandScriptListener. Subclasses may hand actions to it, as CloseCommand
     * does with finishActivity.
     */
    protected MTCommandListener commandListener;

    public abstract boolean execute();

    public abstract boolean isNeedProcessInterval();

    public WebScriptCommand(Activity activity, CommonWebView webView, Uri protocolUri) {
        activityRef = new WeakReference<>(activity);
        webViewRef = new WeakReference<>(webView);
        this.protocolUri = protocolUri;
    }

    /******************************************************************************************
     * 支持JsObject和普通String类型.
     * <p>
     * 其差别在于, JsObject回调时, 会自动将JsObject转成jsonString
     *****************************************************************************************/

    /**
     * JsObject形式回调JS
     */
    public synchronized void evaluateJavascript(@NonNull JsCallbackScript jsCallbackScript) {
        // The callback object is serialized with the shared JSON converter and wrapped as
        // javascript:MTJs.postMessage(<json>); before it goes through the string overload.
        String json = JsonUtils.getJsonConverter().toJson(jsCallbackScript);
        String jsSrc = "javascript:" +
                "MTJs.postMessage(" + json + ");";
        evaluateJavascript(jsSrc);
    }

    /**
     * String形式回调JS
     */
    public synchronized void evaluateJavascript(@NonNull String jsSrc) {
        // Empty scripts are dropped. The posted runnable reads the web view only when it runs, so
        // a view collected in the meantime is skipped.
        if (!TextUtils.isEmpty(jsSrc)) {
            runOnMainThread(() -> runJavascriptOnView(jsSrc));
        }
    }

    /**
     * Always calls evaluateJavascript with no result callback and without the attach check that
     * runJavascript makes.
     */
    private void runJavascriptOnView(String js) {
        CommonWebView webView = webViewRef.get();
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * Used by doJsPostMessage. It runs only while the view is attached to a window, and falls back
     * to loadUrl with the javascript: URL when the view reports evaluateJavascript as unavailable.
     */
    private void runJavascript(String js) {
        CommonWebView webView = webViewRef.get();
        if (webView != null && webView.isAttachedToWindow()) {
            if (webView.isEvaluateJavascriptEnable()) {
                webView.evaluateJavascript(js, null);
            } else {
                webView.loadUrl(js);
            }
        }
    }

    /**
     * 请尽量使用 evaluateJavascript()
     */
    @Deprecated
    public synchronized void doJsPostMessage(String js) {
        if (!TextUtils.isEmpty(js)) {
            runOnMainThread(() -> runJavascript(js));
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // If the activity is gone, the runnable is silently dropped and no callback reaches the
        // page.
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /******************************************************************************************
     * URL参数相关(Scheme)
     *****************************************************************************************/
    public static final String PARAM_HANDLER = "handler";

    /**
     * A missing or empty handler becomes "0", so callers always get a non-null code.
     */
    public String getHandlerCode() {
        String handler = getParam(PARAM_HANDLER);
        if (TextUtils.isEmpty(handler)) {
            handler = "0";
        }
        return handler;
    }

    /**
     * Unlike getHandlerCode, this can tell a real handler apart from the "0" default.
     */
    public boolean hasHandlerCode() {
        return !TextUtils.isEmpty(getParam(PARAM_HANDLER));
    }

    /**
     * 获取Uri中的参数信息(对 hash 值的特殊处理)
     */
    @Nullable
    public String getParam(String key) {
        Uri uri = protocolUri;
        if (uri != null) {
            String encodedUri = encodeHash(uri.toString());
            uri = Uri.parse(encodedUri);
            if (uri.isHierarchical()) {
                // getQueryParameter returns the first value of a repeated key, with
                // percent-escapes decoded. An empty value is treated like a missing one and yields
                // null.
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    value = decodeHash(value);
                    return value;
                }
            } else {
                // Opaque URIs such as mailto:x have no query to read, so this case is logged and
                // null is returned.
                String message = String.format("uri[%s] isHierarchical == False when getParam!", encodedUri);
                WebViewUtils.recordLog("MTScript", message);
                WebViewUtils.logError("MTScript", message);
            }
        }
        return null;
    }

    /**
     * 获取Uri中的参数信息
     * 返回boolean类型
     */
    public boolean getParamBoolean(String key) {
        boolean ret = false;
        String valueStr = getParam(key);
        if (!TextUtils.isEmpty(valueStr)) {
            // Only a case-insensitive "true" gives true; a missing value or any other text gives
            // false.
            ret = Boolean.parseBoolean(valueStr);
        }
        return ret;
    }

    /**
     * 获取Uri中的参数信息
     * 返回int类型
     */
    public int getParamInt(String key) {
        int ret = 0;
        String valueStr = getParam(key);
        if (!TextUtils.isEmpty(valueStr)) {
            try {
                // Missing or non-numeric values, including numbers outside int range, give 0;
                // parse failures are logged.
                ret = Integer.parseInt(valueStr);
            } catch (Exception e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
        }
        return ret;
    }

    /**
     * 获取Uri中的参数信息
     * 返回map
     */
    public HashMap<String, Object> getParamMap() {
        Uri uri = protocolUri;
        if (uri != null) {
            // Returns null when there is no URI, when the URI is opaque, or when it has no query
            // parameters.
            Uri request = Uri.parse(encodeHash(uri.toString()));
            Set<String> names = request.isHierarchical() ? request.getQueryParameterNames() : null;
            if (names != null && names.size() > 0) {
                HashMap<String, Object> result = new HashMap<String, Object>(names.size());
                for (String key : names) {
                    // Each value is first tried as a JSON object, stored as a HashMap of its
                    // top-level entries with nested values left as JSONObject or JSONArray.
                    // Failing that, it is tried as a JSON array, stored as a list of element
                    // strings. Otherwise it is kept as the plain string. Example:
                    // ?a={"x":1}&b=[1,2]&c=hi gives {a={x=1}, b=["1","2"], c="hi"}.
                    String value = getParam(key);
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            HashMap<String, Object> paramMap = new HashMap<>();
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String keyStr = String.valueOf(keys.next());
                                Object valueObject = jsonObject.get(keyStr);
                                paramMap.put(keyStr, valueObject);
                            }
                            result.put(key, paramMap);
                            Debug.logDebug("MTScript", "getParamMap, is jsonObject");
                        } catch (Exception e) {
                            try {
                                JSONArray jsonArray = new JSONArray(value);
                                List<String> paramList = new ArrayList<>(jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    paramList.add(jsonArray.getString(i));
                                }
                                result.put(key, paramList);
                                Debug.logDebug("MTScript", "getParamMap, is jsonArray");
                            } catch (Exception e1) {
                                result.put(key, value);
                                Debug.logDebug("MTScript", "getParamMap, is normal string");
                            }
                        }
                    } else {
                        // getParam returns null for an empty value, so such keys are stored with a
                        // null value.
                        result.put(key, value);
                    }
                }
                return result;
            }
        }
        return null;
    }

    private String encodeHash(String url) {
        return url.replaceAll("#", "@_@");
    }

    private String decodeHash(String url) {
        return url.replaceAll("@_@", "#");
    }

    /**
     * @return 获取原始参数的 url String.
     */
    @Nullable
    public String getOriginalUrl() {
        // Returns the whole URI with percent-escapes decoded, or null when there is no URI.
        return protocolUri == null ? null : Uri.decode(protocolUri.toString());
    }

    /**
     * 用戶被系统回收后，有可能为空的情况存在
     */
    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * 用戶被系统回收后，有可能为空的情况存在
     */
    public CommonWebView getWebView() {
        return webViewRef.get();
    }

    public Uri getProtocolUri() {
        return protocolUri;
    }

    protected WeChatMiniProgramListener getCommandScriptHandler() {
        CommonWebView webView = getWebView();
        if (webView == null) {
            return null;
        } else {
            // This handler comes from the web view, not from the static one held by
            // ScriptRegistry.
            return webView.getCommandScriptHandler();
        }
    }

    /**
     * 获取请求参数的js
     */
    public String getRequestParamJS() {
        return "MTJs.getParams(" + handlerLiteral(getHandlerCode()) + ")";
    }

    private static String handlerLiteral(String handler) {
        // Numeric handlers such as "12" or "-3" stay bare; others are JSON-quoted, so abc becomes
        // "abc" with quotes.
        return handler.matches("-?\\d+") ? handler : JSONObject.quote(handler);
    }

    /**
     * 获取默认执行的回调js
     * MTJs.postMessage({handler: 111});
     * 通过hander code 请求返回一个默认的回调
     */
    public String getDefaultCmdJsPost() {
        // Example: handler 12 gives javascript:MTJs.postMessage({handler: 12});
        return "javascript:MTJs.postMessage({" + WebScriptCommand.PARAM_HANDLER + ": " + handlerLiteral(getHandlerCode()) + "});";
    }

    /**
     * 获取请求参数
     * 默认向JS获取
     *
     * @param request ModelRequest
     * @param <T>     实现UnProguard的模型类
     */
    public <T extends UnProguard> void requestParams(ModelRequest<T> request) {
        requestParams(false, request);
    }

    public <T extends UnProguard> void requestParamsIgnoreCheck(ModelRequest<T> request) {
        requestParams(true, request);
    }

    /**
     * 请求参数
     *
     * @param request               ModelRequest
     * @param <T>                   实现UnProguard的模型类
     */
    public <T extends UnProguard> void requestParams(boolean ignoreCheckIsUserPage, ModelRequest<T> request) {
        // A null request is ignored.
        if (request == null) {
            return;
        }
        // With a handler, the page is asked for its parameters, and the returned string reaches
        // parseAndDeliver later through the web view's callback. If the web view is gone, nothing
        // is delivered. The ignore flag is passed straight through to executeJavascript.
        if (hasHandlerCode()) {
            // 向JS获取参数(注意: 不要使用getParamMap()接口)
            CommonWebView webView = getWebView();
            if (webView != null) {
                webView.executeJavascript(getRequestParamJS(), ignoreCheckIsUserPage, request::parseAndDeliver);
            }
        } else {
            // 从Uri里获取
            HashMap<String, Object> paramMap = getParamMap();
            // Without a handler, the URI parameters are serialized to JSON at once and delivered
            // synchronously. With no parameters, parseAndDeliver receives null.
            String jsonStr = null;
            if (paramMap != null) {
                jsonStr = JsonUtils.getJsonConverter().toJson(paramMap);
            }
            request.parseAndDeliver(jsonStr);
        }
    }

    /**
     * Being an inner class, each request belongs to one command instance. The model class needs an
     * accessible no-argument constructor for the fallback instance.
     */
    public abstract class ModelRequest<T extends UnProguard> {
        private final Class<T> modelClass;

        public ModelRequest(Class<T> modelClazz) {
            this.modelClass = modelClazz;
            checkModelClass();
        }

        protected void checkModelClass() {
            // In debug builds only, creating one instance exposes an inaccessible constructor by
            // throwing IllegalArgumentException from the ModelRequest constructor.
            if (WebViewUtils.isDebug()) {
                if (modelClass != null) {
                    try {
                        modelClass.newInstance();
                    } catch (Exception e) {
                        throw new IllegalArgumentException("代码错误:当前的参数模型class, 对外不可见! 请修改class的可见性 eg:[public static class Model implements UnProguard]");
                    }
                }
            }
        }

        protected abstract void onModelParsed(T model);

        protected void parseAndDeliver(String jsonString) {
            Debug.logDebug("MTScript", "Auto parse json:" + jsonString);
            // When fromJson yields null, a fresh default instance is used instead. If even that
            // fails, the error is logged and onModelParsed is not called.
            T model = JsonUtils.fromJson(jsonString, this.modelClass);
            if (model == null) {
                Debug.logWarning("MTScript", "Auto parse json to model failed, use the default model instance.");
                try {
                    model = this.modelClass.newInstance();
                } catch (Exception e) {
                    WebViewUtils.logException("CommonWebView", e.toString(), e);
                }
            }

            if (model != null) {
                onModelParsed(model);
            }
        }

    }

    protected String toJsonOrEmpty(Object object) {
        // A null object becomes "{}" rather than the JSON text null.
        return object == null ? "{}" : JsonUtils.getJsonConverter().toJson(object);
    }

    public void setCommandScriptListener(MTCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    public MTCommandListener getCommandScriptListener() {
        return commandListener;
    }

    public String getProtocolString() {
        // Returns an empty string, never null, when no URI is set.
        return protocolUri == null ? "" : protocolUri.toString();
    }

    public boolean isWhiteListHost() {
        WebView webView = webViewRef.get();
        // Checks the URL the page is showing, not the command URI, and returns false once the web
        // view is collected.
        return webView != null && ModuleDownloadUtils.isWhiteListUrl(webView.getUrl());
    }

    @Nullable
    protected String getDecodedUrl() {
        Uri uri = protocolUri;
        return uri == null ? null : Uri.decode(uri.toString());
    }

    public UploadScriptListener getUploadScriptListener() {
        // The listener getters read CommonParamsManager on every call and cache nothing.
        return CommonParamsManager.Companion.getUploadScriptListener();
    }

    public VideoScriptListener getVideoScriptListener() {
        return CommonParamsManager.Companion.getVideoScriptListener();

    }

    public AbTestingListener getAbTestingListener() {
        return CommonParamsManager.Companion.getAbTestingListener();
    }

    public EventListener getEventListener() {
        return CommonParamsManager.Companion.getEventListener();

    }

    public MTAppCommandScriptListener getAppCommandScriptListener() {
        return CommonParamsManager.Companion.getAppCommandScriptListener();
    }
}
