/*
 * Parses the request-proxy command's JSON parameters into a MTCommandRequestProxyScript.Model and
 * passes it straight to executeRequest on the same thread.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.utils.WebViewUtils;

import org.json.JSONObject;

class ModelRequestCallback extends WebScriptCommand.ModelRequest<MTCommandRequestProxyScript.Model> {
    final MTCommandRequestProxyScript script;

    ModelRequestCallback(MTCommandRequestProxyScript script, Class<MTCommandRequestProxyScript.Model> modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    protected void parseAndDeliver(String json) {
        // Null JSON stops here, so executeRequest never runs and the page gets no reply.
        if (json == null) {
            return;
        }
        MTCommandRequestProxyScript.Model model = new MTCommandRequestProxyScript.Model();
        // A parse error is swallowed and the model is still delivered with null or default fields.
        // executeRequest then sees an empty url.
        try {
            JSONObject object = new JSONObject(json);
            model.data = object.optString("data");
            model.url = object.optString("url");
            model.cache_key = object.optString("cache_key");

            // Missing booleans and timeoutInterval default to false and 0; a timeout of 0 leaves
            // the CommandContext default.
            model.show_loading = object.optBoolean("show_loading");
            model.show_error = object.optBoolean("show_error");

            model.headers = object.optString("headers");
            model.timeoutInterval = object.optInt("timeoutInterval");
        } catch (Exception e) {
        }
        onModelParsed(model);
    }

    @Override
    public void onModelParsed(MTCommandRequestProxyScript.Model model) {
        WebViewUtils.logDebug("CommonWebView[MTCommandRequestProxyScript]", "onReceiveValue:" + model);
        script.executeRequest(model);
    }
}
