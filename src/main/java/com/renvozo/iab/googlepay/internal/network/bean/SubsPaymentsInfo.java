package com.renvozo.iab.googlepay.internal.network.bean;

/** The server's order for a Google Play subscription purchase. */
public class SubsPaymentsInfo {
    public String out_pay_id;

    @Override
    public String toString() {
        return "SubsPaymentsInfo{out_pay_id='" + out_pay_id + "'}";
    }
}
