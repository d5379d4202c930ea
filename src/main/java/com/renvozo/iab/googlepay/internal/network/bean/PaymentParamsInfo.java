package com.renvozo.iab.googlepay.internal.network.bean;

/** The server's order for a Google Play in-app purchase. */
public class PaymentParamsInfo {
    public String pay_id;

    @Override
    public String toString() {
        return "PaymentParamsInfo{pay_id='" + pay_id + "'}";
    }
}
