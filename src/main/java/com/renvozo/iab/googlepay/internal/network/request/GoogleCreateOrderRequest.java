/*
 * Builds and sends the create-order call. A Builder collects product, price and user details, and
 * the constructor copies them into public @Submit fields. googlePlayCreateOrder turns those fields
 * into a form map through BaseRequest.generateParams, signs it with the create-order path, and
 * posts it through ApiClient and ApiExecutor. The fields are final, so a request keeps the builder
 * state from the moment build() ran, and later builder changes don't reach it.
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

public class GoogleCreateOrderRequest extends BaseRequest {

    /**
     * Field names are the form keys sent to the server, since generateParams uses each field's
     * name as its key; renaming a field changes what is sent.
     */
    @Submit
    public final String product_id;
    @Submit
    public final String out_pay_id;
    @Submit
    public final String merchant_id;
    @Submit
    public final String gnum;
    @Submit
    public final String uid;
    @Submit
    public final String price;
    @Submit
    public final String price_amount_micros;
    @Submit
    public final String price_currency_code;
    @Submit
    public final String title;
    @Submit
    public final String description;
    @Submit
    public final String third_notify_url;
    @Submit
    public final String type;

    public GoogleCreateOrderRequest(Builder builder) {
        this.product_id = builder.product_id;
        // Builder names differ from the sent names: out_trade_id is sent as out_pay_id, gid as
        // gnum and serverNotifyUrl as third_notify_url.
        this.out_pay_id = builder.out_trade_id;
        // Concatenating with an empty string turns the long into its decimal text; an unset id
        // stays 0 and is sent as "0" rather than left out.
        this.merchant_id = builder.merchant_id + "";
        this.gnum = builder.gid;
        this.uid = builder.uid;
        this.price = builder.price;
        this.price_amount_micros = builder.price_amount_micros + "";
        this.price_currency_code = builder.price_currency_code;
        this.title = builder.title;
        this.description = builder.description;
        this.third_notify_url = builder.serverNotifyUrl;
        this.type = builder.type;
    }

    /**
     * Adds sig, sigTime and sigVersion from getSignParams to the same map it returns. The
     * signature is computed over the map before these keys exist, so they are not part of what is
     * signed. If no SigEntity comes back, the map is sent without them.
     */
    private  HashMap<String, String> preSign(Context context, String url, HashMap<String, String>params) {
        SigEntity signEntity = getSignParams(context, url, params);
        BillingLog.debug(ObjectFormatter.format(signEntity));
        if (signEntity != null) {
            params.put("sig", signEntity.sig);
            params.put("sigTime", signEntity.sigTime);
            params.put("sigVersion", signEntity.sigVersion);
        }
        return params;
    }

    /**
     * 创建订单
     */
    public void googlePlayCreateOrder(Context context, ApiCallback callback) {
        // Params must be generated before signing so the common parameters added by generateParams
        // are covered by the signature.
        HashMap<String, String> params = generateParams(context);
        // ApiRequest receives whether the caller's context is an Activity, together with the
        // loading text from resources; it keeps the signed map, and its params field is what the
        // Retrofit call receives.
        ApiRequest apiRequest = new ApiRequest(context,
                callback, preSign(context, MTApiService.GOOGLE_PAY_CREATE_ORDER, params), context instanceof Activity,
                context.getString(R.string.mtgooglepay_loading));
        BillingLog.debug(" [BillingManager] mBillingManager is url. " + apiRequest);
        ApiExecutor.execute(ApiClient.getInstance().getApi().googlePlayCreateOrder(apiRequest.params), apiRequest);
    }

    /**
     * Unset String fields stay null and unset long fields stay 0; build() checks nothing, so the
     * caller must set every value the server expects.
     */
    public static class Builder {
        private String product_id;
        private String out_trade_id;
        private long merchant_id;
        private String gid;
        private String uid;
        private String price;
        private long price_amount_micros;
        private String price_currency_code;
        private String title;
        private String description;
        private String serverNotifyUrl;
        private String type;

        public Builder setOutTradeId(String out_trade_id) {
            this.out_trade_id = out_trade_id;
            return this;
        }

        public Builder setProductId(String product_id) {
            this.product_id = product_id;
            return this;
        }

        public Builder setMerchantId(long merchant_id) {
            this.merchant_id = merchant_id;
            return this;
        }

        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setPriceAmountMicros(long price_amount_micros) {
            this.price_amount_micros = price_amount_micros;
            return this;
        }

        public Builder setPriceCurrencyCode(String price_currency_code) {
            this.price_currency_code = price_currency_code;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setServerNotifyUrl(String serverNotifyUrl) {
            this.serverNotifyUrl = serverNotifyUrl;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public GoogleCreateOrderRequest build() {
            return new GoogleCreateOrderRequest(this);
        }
    }
}
