/*
 * Single-method callback taking a billing result, which callers may pass as null.
 */
package billing

import com.android.billingclient.api.BillingResult

/**
 * 该类主要用来接收BillingClient在调用startConnection()后，返回的结果状态
 */
fun interface BillingResultListener {

    fun onBillingResult(billingResult: BillingResult?)
}
