/*
 * Passes the page's share fields (title, description, image URL, link) to
 * commandListener.onWebViewShare, together with a SharePageInfoListener that posts the outcome
 * back to the page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;

import com.renvozo.webview.utils.WebViewUtils;

class SharePageInfoCallback extends WebScriptCommand.ModelRequest<MTCommandSharePageInfoScript.Model> {
    final MTCommandSharePageInfoScript script;

    SharePageInfoCallback(MTCommandSharePageInfoScript script, Class<MTCommandSharePageInfoScript.Model> modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(MTCommandSharePageInfoScript.Model model) {
        String shareContent = model.description;
        String shareImageUrl = model.image;
        String link = model.link;
        String title = model.title;
        WebViewUtils.logDebug("MTScript", "title==" + title + "==localUri=" + script.getDecodedUrl() +
                " shareContent=" + shareContent + " shareImageUrl=" + shareImageUrl + " link:" + link);

        Activity activity = script.getActivity();

        // Nothing is shared or posted back when there is no listener or no activity.
        if (this.script.commandListener != null && activity != null) {
            this.script.commandListener.onWebViewShare(activity, shareImageUrl, title, shareContent, link, new SharePageInfoListener(this));
        }
    }
}
