package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a third-party platform's tokens to the account web page. A page that asked for them
 * (requestCode set) gets them through the JS bridge; otherwise the local web UI opens on its
 * login-auth route with the tokens in the hash.
 */
public final class AccountSdkJsFunLoginAuth {

    private AccountSdkJsFunLoginAuth() {
    }

    public static JSONObject buildParams(int requestCode, String accessToken, String refreshToken, String expiresIn,
                                         String platform, JSONObject extra) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", platform);
            params.put("access_token", accessToken);
            params.put("refresh_token", refreshToken);
            params.put("expires_in", expiresIn);
            if (extra != null) {
                params.put("extra", extra);
            }
        } catch (JSONException ignored) {
            // put only fails on non-finite numbers, which none of these are.
        }
        return params;
    }

    public static String buildUrl(JSONObject params, int requestCode, String pagePath, Activity activity) {
        if (requestCode != 0) {
            return "javascript:WebviewJsBridge.postMessage({handler: " + requestCode + ", data: " + params + "});";
        }
        return (pagePath == null ? "" : pagePath) + "#/login-auth?data=" + Uri.encode(params.toString());
    }
}
