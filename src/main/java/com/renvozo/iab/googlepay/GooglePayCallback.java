package com.renvozo.iab.googlepay;

import com.android.billingclient.api.BillingResult;

/** Result of connecting to Google Play billing. */
public interface GooglePayCallback {
    void onResult(boolean connected, BillingResult result);
}
