/*
 * Reads an image file named by the page and answers with its Base64 content as a JavaScript reply.
 * execute requests the parameters with an ImageBase64RequestCallback, and that callback calls
 * runInBackground with the parsed Model. sendImageBase64 then resolves the path and posts either
 * the image reply or an error reply with code 110.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.ModuleDownloadUtils;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import com.talralor.genme.utils.AppFileUtils;

/**
 *  WEB端根据传入的地址获取图片的Base64
 */
public class MTCommandImageBase64GetScript extends WebScriptCommand {

    public MTCommandImageBase64GetScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new ImageBase64RequestCallback(this, Model.class));
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    final void runInBackground(final Model model) {
        KotlinKtx.runAsync(() -> sendImageBase64(model));
    }

    private void sendImageBase64(Model model) {
        // Starts as the error reply, so an empty pic, a file found under neither path, or any
        // exception still posts an error with code 110.
        String jsCode = CommandResponses.buildErrorJs(getHandlerCode(), 110);
        try {
            String localPath = model.pic;
            if (!TextUtils.isEmpty(localPath)) {
                if (!AppFileUtils.isFileExist(localPath)) {
                    // 如果 pic 文件不存在，则拼接模块目录作为前缀
                    localPath = ModuleDownloadUtils.getModulePath("") + "/" + localPath;
                }

                if (AppFileUtils.isFileExist(localPath)) {
                    // 获取 pic 文件中的内容，转换成 Base64
                    jsCode = CommandResponses.buildImageBase64Js(getHandlerCode(), localPath);
                }
            }
        } catch (Exception e) {
            WebViewUtils.logError("CommonWebView", e.toString(), e);
        }
        // Kept outside the try so the page gets one reply on every path.
        doJsPostMessage(jsCode);
    }

    public static class Model implements UnProguard {
        public String pic;
    }
}
