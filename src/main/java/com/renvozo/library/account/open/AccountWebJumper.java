/*
 * Moves an account web view to a page after a third-party platform login. The platform token and
 * platform go into login-auth params, which become a URL for the local web UI index page. The web
 * view then either loads that URL as JavaScript or jumps to its fragment by setting location.hash.
 */
package com.renvozo.library.account.open;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.protocol.AccountSdkJsFunLoginAuth;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.ModuleDownloadUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

class AccountWebJumper {


    static void jumpToWebPage(Activity activity, CommonWebView webView, PlatformToken platformToken, AccountSdkPlatform platform, int requestCode, JSONObject extra) {
        // Returns without effect when activity, webView or platformToken is null; platform is
        // dereferenced, so it must be non-null as well.
        if (activity == null || webView == null || platformToken == null) {
            return;
        }
        JSONObject params = AccountSdkJsFunLoginAuth.buildParams(requestCode, platformToken.getAccessToken(), platformToken.getRefreshToken(), platformToken.getExpiresIn(), platform.getValue(), extra);

        String url = AccountSdkJsFunLoginAuth.buildUrl(params, requestCode, ModuleDownloadUtils.getModuleFilePath("MTAccountWebUI", "index.html"), activity);
        if (requestCode == 0 && !URLUtil.isFileUrl(url) && !URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
            url = "file://" + url;
        }

        if (!TextUtils.isEmpty(url) && url.startsWith("javascript")) {//if js function call, then load it imeediately
            webView.loadUrl(url);
            return;
        }

        try {
            // Only the fragment is used, so the page already shown stays loaded. Example: a ref of
            // "/client/login" gives the script location.hash='/client/login', and a URL with no
            // fragment sets an empty hash.
            String ref = new URL(url).getRef();
            String script = String.format("location.hash='%s'", ref == null ? "" : ref);
            AccountSdkLog.debug("execute hash jump: " + script);
            webView.isSystemCore();
            webView.evaluateJavascript(script, null);
        } catch (MalformedURLException e) {
            AccountSdkLog.errorWithException(e.toString(), e);
        }
    }
}
