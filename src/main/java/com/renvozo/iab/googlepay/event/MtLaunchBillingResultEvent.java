/*
 * Carries the result of a billing launch: a pay action state, a billing response code, the
 * BillingParams used, the signed data string and an error message. All values are set in the
 * constructor and read through getters only, with no setters. The constructor also records the
 * name of the thread that builds the event, so logs can show where it was raised.
 */
package com.renvozo.iab.googlepay.event;

import billing2.BillingParams;

public class MtLaunchBillingResultEvent extends BaseBusEvent {
    private int payActionState;
    private int billingResponseCode;
    private String errorMsg;
    private BillingParams googleBillingParams;
    private String googleSingedData;

    /**
     * 事件发出的线程名称,用于打印排查问题
     */
    private String threadName;

    /**
     * Parameter order differs from the field order: params, then signed data, then the error
     * message last; mixing up the two String arguments compiles without error.
     */
    public MtLaunchBillingResultEvent(int payActionState, int billingResponseCode,
                                      BillingParams billingParams,
                                      String googleSingedData, String errorMsg) {
        this.payActionState = payActionState;
        this.googleSingedData = googleSingedData;
        this.billingResponseCode = billingResponseCode;
        this.googleBillingParams = billingParams;
        this.errorMsg = errorMsg;
        // Captured at construction, so it names the creating thread, not the thread that later
        // reads the event.
        this.threadName = Thread.currentThread().getName();
    }

    public int getBillingResponseCode() {
        return billingResponseCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public BillingParams getGoogleBillingParams() {
        return googleBillingParams;
    }

    public String getGoogleSingedData() {
        return googleSingedData;
    }

    public int getPayActionState() {
        return payActionState;
    }

    public String getThreadName() {
        return threadName;
    }

    @Override
    public String toString() {
        return "MtLaunchBillingResultEvent{" +
                "payAction=" + payActionState +
                ", billingResponseCode=" + billingResponseCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", googleBillingParams=" + googleBillingParams +
                ", googleSingedData='" + googleSingedData + '\'' +
                '}';
    }
}
