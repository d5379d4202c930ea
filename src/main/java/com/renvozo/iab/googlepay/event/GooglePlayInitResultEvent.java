/*
 * Carries the outcome of Google Play billing initialisation: a success flag, a billing response
 * code, an error message and the BillingParams in effect. All fields are set once in the
 * constructor and exposed only through getters, with no setters. GooglePay.Builder.init2 posts one
 * with success false and the ERROR code when its context is null.
 */
package com.renvozo.iab.googlepay.event;

import billing2.BillingParams;

/**
 * Google play sdk init 成功失败的结果
 */
public class GooglePlayInitResultEvent extends BaseBusEvent {
    private boolean mIsInitSucc;
    private int billingResponseCode;
    private String errorMsg;
    private BillingParams billingParams;

    public GooglePlayInitResultEvent(boolean isInitSucc, int billingResponseCode,
                                    String errorMsg, BillingParams googlePlayParams) {
        mIsInitSucc = isInitSucc;
        this.billingResponseCode = billingResponseCode;
        this.errorMsg = errorMsg;
        this.billingParams = googlePlayParams;
    }

    public BillingParams getBillingParams() {
        return billingParams;
    }

    public int getBillingResponseCode() {
        return billingResponseCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The accessor name stands as is; it returns the success flag given to the constructor.
     */
    public boolean isIsInitSucc() {
        return this.mIsInitSucc;
    }

    @Override
    public String toString() {
        // Includes every field, which makes it usable as a complete log line for the event.
        return "GooglePlayInitResultEvent{" +
                "mIsInitSucc=" + mIsInitSucc +
                ", billingResponseCode=" + billingResponseCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", billingParams=" + billingParams +
                '}';
    }
}
