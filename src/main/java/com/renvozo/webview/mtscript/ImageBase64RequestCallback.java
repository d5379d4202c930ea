/*
 * Passes the parsed image Base64 request model to its command's runInBackground, which resolves
 * the file and posts the reply through KotlinKtx.runAsync.
 */
package com.renvozo.webview.mtscript;

class ImageBase64RequestCallback extends WebScriptCommand.ModelRequest<MTCommandImageBase64GetScript.Model> {
    final MTCommandImageBase64GetScript script;

    ImageBase64RequestCallback(MTCommandImageBase64GetScript script, Class modelClass) {
        // ModelRequest is an inner class of WebScriptCommand, so the command must be given as its
        // enclosing instance.
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(MTCommandImageBase64GetScript.Model model) {
        script.runInBackground(model);
    }
}
