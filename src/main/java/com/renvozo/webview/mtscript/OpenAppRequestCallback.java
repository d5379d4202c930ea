/*
 * Forwards the parsed open-app model to handleOpenApp with permission prompting on; only the
 * dialog's retry passes false.
 */
package com.renvozo.webview.mtscript;

class OpenAppRequestCallback extends WebScriptCommand.ModelRequest<MTCommandOpenAppScript.Model> {
    final MTCommandOpenAppScript script;

    OpenAppRequestCallback(MTCommandOpenAppScript script, Class modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(MTCommandOpenAppScript.Model model) {
        script.handleOpenApp(model, true);
    }
}
