package com.renvozo.iab.googlepay.internal.network.api;

import com.renvozo.iab.googlepay.internal.network.bean.PaymentParamsInfo;
import com.renvozo.iab.googlepay.internal.network.bean.SubsHistoryValidatorInfo;
import com.renvozo.iab.googlepay.internal.network.bean.SubsPaymentsInfo;
import com.renvozo.iab.googlepay.internal.network.response.base.ObjectResponse;

import java.util.Map;

import retrofit2.Call;

import http.FieldParams;
import http.FormEncoded;
import http.Post;

public interface MTApiService {

    String GOOGLE_PAY_CREATE_ORDER = "payment/google_play/trade_create.json";
    String GOOGLE_PAY_INAPP_NOTIFY_ORDER = "payment/google_play/trade_pay.json";
    String GOOGLE_PAY_SUBS_HISTORY_VALIDATOR = "payment/google_play/valid_sub_list.json";
    String GOOGLE_PAY_SUBS_NOTIFY = "payment/google_play/pay.json";

    /**
     * 创建订单
     *
     * @param params 请求参数
     */
    @Post(GOOGLE_PAY_CREATE_ORDER)
    @FormEncoded
    Call<ObjectResponse<PaymentParamsInfo>> googlePlayCreateOrder(@FieldParams Map<String, String> params);

    @Post(GOOGLE_PAY_INAPP_NOTIFY_ORDER)
    @FormEncoded
    Call<ObjectResponse<PaymentParamsInfo>> googlePlayInAppNotify(@FieldParams Map<String, String> params);

    @Post(GOOGLE_PAY_SUBS_HISTORY_VALIDATOR)
    @FormEncoded
    Call<ObjectResponse<SubsHistoryValidatorInfo>> googleSubsHistoryValidator(@FieldParams Map<String, String> params);

    @Post(GOOGLE_PAY_SUBS_NOTIFY)
    @FormEncoded
    Call<ObjectResponse<SubsPaymentsInfo>> googleSubsPayNotify(@FieldParams Map<String, String> params);
}
