/*
 * Forwards the parsed album request model to openAlbum, which saves the requested size and starts
 * the picker.
 */
package com.renvozo.webview.mtscript;

class OpenAlbumRequestCallback extends WebScriptCommand.ModelRequest<MTCommandOpenAlbumScript.Model> {
    final MTCommandOpenAlbumScript script;

    OpenAlbumRequestCallback(MTCommandOpenAlbumScript script, Class modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(MTCommandOpenAlbumScript.Model model) {
        script.openAlbum(model);
    }
}
