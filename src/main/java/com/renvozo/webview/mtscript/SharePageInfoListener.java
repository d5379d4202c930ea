/*
 * Posts a share result back to the page as {type:'<result>'} under the owning script's handler
 * code; the result string is placed between the quotes as is.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.listener.MTCommandListener;

class SharePageInfoListener implements MTCommandListener.StringCallback {
    final SharePageInfoCallback callback;

    SharePageInfoListener(SharePageInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String data) {
        callback.script.doJsPostMessage(CommandResponses.buildDataResponse(callback.script.getHandlerCode(), "{type:'" + data + "'}"));
    }
}
