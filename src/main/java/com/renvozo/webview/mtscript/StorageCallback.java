/*
 * Parses key and value from the storage command's JSON and forwards the model to
 * handleStorageRequest.
 */
package com.renvozo.webview.mtscript;

import org.json.JSONObject;

class StorageCallback extends WebScriptCommand.ModelRequest<MTCommandStorageScript.Model> {
    final MTCommandStorageScript script;

    StorageCallback(MTCommandStorageScript script, Class<MTCommandStorageScript.Model> modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    protected void parseAndDeliver(String json) {
        // Null JSON ends the command without a reply. On a parse error the model goes on with null
        // key and value, and missing fields become empty strings.
        if (json == null) {
            return;
        }
        MTCommandStorageScript.Model model = new MTCommandStorageScript.Model();
        try {
            JSONObject object = new JSONObject(json);
            model.key = object.optString("key");
            model.value = object.optString("value");
        } catch (Exception e) {
        }
        onModelParsed(model);
    }

    @Override
    public void onModelParsed(MTCommandStorageScript.Model model) {
        script.handleStorageRequest(model);
    }
}
