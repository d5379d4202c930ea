/*
 * Reports a completed one-time purchase to the server. The five @Submit constructor arguments
 * become form fields through generateParams, preSign adds the signature computed for the in-app
 * notify path, and googlePlayNotify posts the result through ApiExecutor.
 */
package com.renvozo.iab.googlepay.internal.network.request;

import android.app.Activity;
import android.content.Context;

import com.renvozo.iab.googlepay.R;
import com.renvozo.iab.googlepay.internal.network.annotation.Submit;
import com.renvozo.iab.googlepay.internal.network.api.MTApiService;
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest;
import com.renvozo.secret.SigEntity;

import java.util.HashMap;

import billing3.BillingLog;
import util.ObjectFormatter;
import network.ApiCallback;
import network.ApiClient;
import network.ApiRequest;

import executor.ApiExecutor;

public class GooglePlayInAppNotifyRequest extends BaseRequest {
    @Submit
    public final String out_pay_id;
    @Submit
    public final String gnum;
    @Submit
    public final String product_info;
    /**
     * This caller-supplied sign is an ordinary form field and is itself among the values signed;
     * it is separate from the sig key that preSign adds.
     */
    @Submit
    public final String sign;
    @Submit
    public final String uid;

    public GooglePlayInAppNotifyRequest(String out_pay_id, String gnum, String product_info, String sign, String uid) {
        this.out_pay_id = out_pay_id;
        this.gnum = gnum;
        this.product_info = product_info;
        this.sign = sign;
        this.uid = uid;
    }

    /**
     * Same signing step as order creation, plus a debug log of the three signature values; when
     * getSignParams returns null the map goes out without sig fields.
     */
    private  HashMap<String, String> preSign(Context context, String url, HashMap<String, String>params) {
        SigEntity signEntity = getSignParams(context, url, params);
        BillingLog.debug(ObjectFormatter.format(signEntity));
        if (signEntity != null) {
            params.put("sig", signEntity.sig);
            params.put("sigTime", signEntity.sigTime);
            params.put("sigVersion", signEntity.sigVersion);
            BillingLog.debug("[BillingManager] "
                    + " signEntity -> sig:" + signEntity.sig
                    + ",sigTime:" + signEntity.sigTime
                    + ",sigVersion:" + signEntity.sigVersion);
        }
        return params;
    }

    /**
     * 上报内购支付结果
     */
    public void googlePlayNotify(Context context, ApiCallback callback) {
        // Common params are added in generateParams before preSign runs, so they are covered by
        // the signature.
        HashMap<String, String> params = generateParams(context);
        ApiRequest apiRequest = new ApiRequest(context,
                callback, preSign(context, MTApiService.GOOGLE_PAY_INAPP_NOTIFY_ORDER, params),
                context instanceof Activity, context.getString(R.string.mtgooglepay_loading));
        ApiExecutor.execute(ApiClient.getInstance().getApi().googlePlayInAppNotify(apiRequest.params), apiRequest);
    }
}
