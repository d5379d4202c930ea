/*
 * Declares the Retrofit endpoints the payment flow posts to: order creation, one-time purchase
 * reporting, subscription history validation and subscription payment reporting. Each method sends
 * its map as URL-encoded form fields and returns a Call wrapping an ObjectResponse of the matching
 * bean, which the request classes hand to ApiExecutor.
 */
package com.renvozo.iab.googlepay.internal.network.api;

import com.renvozo.iab.googlepay.internal.network.bean.PaymentParamsInfo;
import com.renvozo.iab.googlepay.internal.network.bean.SubsHistoryValidatorInfo;
import com.renvozo.iab.googlepay.internal.network.bean.SubsPaymentsInfo;
import com.renvozo.iab.googlepay.internal.network.response.base.ObjectResponse;

import java.util.Map;

import retrofit2.Call;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MTApiService {

    /**
     * Paths are relative, so Retrofit resolves them against the base URL of the client that built
     * this interface; the request classes also reuse the create and in-app constants as the path
     * they sign.
     */
    String GOOGLE_PAY_CREATE_ORDER = "payment/google_play/trade_create.json";
    String GOOGLE_PAY_INAPP_NOTIFY_ORDER = "payment/google_play/trade_pay.json";
    String GOOGLE_PAY_SUBS_HISTORY_VALIDATOR = "payment/google_play/valid_sub_list.json";
    String GOOGLE_PAY_SUBS_NOTIFY = "payment/google_play/pay.json";

    /**
     * 创建订单
     *
     * @param params 请求参数
     */
    @POST(GOOGLE_PAY_CREATE_ORDER)
    @FormUrlEncoded
    Call<ObjectResponse<PaymentParamsInfo>> googlePlayCreateOrder(@FieldMap Map<String, String> params);

    @POST(GOOGLE_PAY_INAPP_NOTIFY_ORDER)
    @FormUrlEncoded
    Call<ObjectResponse<PaymentParamsInfo>> googlePlayInAppNotify(@FieldMap Map<String, String> params);

    @POST(GOOGLE_PAY_SUBS_HISTORY_VALIDATOR)
    @FormUrlEncoded
    Call<ObjectResponse<SubsHistoryValidatorInfo>> googleSubsHistoryValidator(@FieldMap Map<String, String> params);

    @POST(GOOGLE_PAY_SUBS_NOTIFY)
    @FormUrlEncoded
    Call<ObjectResponse<SubsPaymentsInfo>> googleSubsPayNotify(@FieldMap Map<String, String> params);
}
