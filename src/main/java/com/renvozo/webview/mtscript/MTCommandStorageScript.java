/*
 * Reads or writes a string value in local storage for white-listed pages. execute checks the white
 * list, and StorageCallback parses key and value. handleStorageRequest reads for host
 * localstorageget and writes for any other host, doing the storage work on a background thread
 * before replying to the page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.ModuleDownloadUtils;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

/**
 *  读取和写入本地存储数据
 */

public class MTCommandStorageScript extends WebScriptCommand {

    public MTCommandStorageScript(Activity activity,CommonWebView webView, Uri protocol){
        super(activity, webView, protocol);
    }


    private void getStorageAndPost(String key) {
        String data = ModuleDownloadUtils.getStorage(key);
        // An empty or missing value is answered with a code 110 object instead of data.
        if (TextUtils.isEmpty(data)) {
            data = " {'code':110} ";
        }
        doJsPostMessage(CommandResponses.buildDataResponse(getHandlerCode(), data));
    }

    /**
     * Stores value under key as given, including empty strings from missing fields, then posts the
     * default reply.
     */
    private void setStorageAndPost(Model model) {
        ModuleDownloadUtils.putStorage(model.key, model.value);
        doJsPostMessage(getDefaultCmdJsPost());
    }


    @Override
    public boolean execute() {

        // Pages outside the white list get no reply, yet returning true still marks the command as
        // handled.
        if(!isWhiteListHost()){
            WebViewUtils.logWarn("MTScript", "current url is not in WHITE LIST.");
            return true;
        }

        requestParams(new StorageCallback(this, Model.class));
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    protected boolean handleStorageRequest(@NonNull Model model) {
        Uri uri = getProtocolUri();
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        // An exact, case-sensitive match; any other host, including null, performs a write.
        boolean isGet = host != null && "localstorageget".equals(host);
        if (isGet) {
            String key = model.key;
            KotlinKtx.runInBackground(() -> getStorageAndPost(key));
        } else {
            KotlinKtx.runInBackground(() -> setStorageAndPost(model));
        }
        return true;
    }


    public static class Model implements UnProguard {
        public String key;
        public String value;
    }
}
