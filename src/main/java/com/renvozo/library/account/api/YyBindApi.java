/*
 * Binds a YY account to the logged-in account by posting the YY uid and ticket, with the access
 * token, to the YY bind endpoint. The request is enqueued asynchronously. When sync is requested
 * and the response carries meta code 2010, MTYYSDK.syncAccount(false) is called. Errors while
 * enqueueing, reported by onError or raised while parsing are only logged.
 */
package com.renvozo.library.account.api;

import android.text.TextUtils;

import app.download.callback.StringDownloadCallback;
import app.http2.HttpClientManager;
import app.http2.RequestBuilder;

import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.yy.MTYYSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import network.AccountRequestHelper;

/**
 * yy相关
 */
public class YyBindApi {


    /**
     * YY绑定
     *
     * @param yyuid yyuid
     * @param ticket yy ticket
     * @param sync 是否进行帐号同步
     */
    public static void bindYyAccount(String yyuid, String ticket, boolean sync) {
        // A missing uid or ticket returns silently without a request.
        if (TextUtils.isEmpty(yyuid) || TextUtils.isEmpty(ticket)) {
            return;
        }
        final String accessToken = AccountSdkFacade.getAccessToken();
        // Without a logged-in access token nothing is sent.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        RequestBuilder bindYy = new RequestBuilder();
        bindYy.setUrl(AccountSdkFacade.getEnvironmentUrl() + "/yy/bind.json");

        if (!TextUtils.isEmpty(accessToken)) {
            bindYy.addHeader("Access-Token", accessToken);
        }
        HashMap<String, String> param = AccountRequestHelper.getCommonParams(AccountSdkFacade.getClientId());
        param.put("ticket", ticket);
        param.put("yyuid", yyuid);
        AccountRequestHelper.prepareRequest(bindYy, false, accessToken, param, false);

        try {
            HttpClientManager.getInstance().enqueue(bindYy, new StringDownloadCallback() {
                @Override
                public void onResponse(int statusCode, Map<String, List<String>> headerFields, String data) {
                    // The body is examined only when sync is requested and the body is nonempty;
                    // the HTTP status code is not checked.
                    if (sync && !TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject meta = jsonObject.optJSONObject("meta");
                            // A missing code yields null and no sync; a missing meta object
                            // throws, which the catch below logs.
                            String code = meta.optString("code", null);

                            if ("2010".equals(code)) {
                                MTYYSDK.syncAccount(false);
                            }
                        } catch (Throwable e) {
                            AccountSdkLog.logError(e.toString(), e);
                        }
                    }

                }

                @Override
                public void onError(RequestBuilder mtHttpRequest, Exception ex) {
                    AccountSdkLog.logError(ex.toString(), ex);
                }
            });
        } catch (Exception e) {
            // Catches failures thrown while enqueueing, separate from request errors reported
            // through onError.
            AccountSdkLog.logError(e.toString(), e);
        }
    }
}
