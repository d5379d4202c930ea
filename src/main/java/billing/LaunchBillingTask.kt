/*
 * Launches the Google Play purchase flow once the billing connection is ready. It holds its
 * BillingManager weakly, reports an error when there is no Activity, builds the flow parameters by
 * SKU type, records the SKU as consumed, then launches the flow. A failed launch is reported with
 * a mapped error code. A successful one records subscriptions as pending and caches the params
 * under the SKU.
 */
package billing

import android.app.Activity
import android.text.TextUtils
import billing2.BillingParams
import billing3.BillingLog
import recorder.BillingRecorder
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.UUID

internal class LaunchBillingTask(
    parent: BillingManager,
    private val mBillingParams: BillingParams,
    private val mSkuDetails: SkuDetails,
    private val mActivity: Activity?
) : BillingResultListener {

    /**
     * Held weakly, so a pending task does not keep the manager alive; a cleared reference makes
     * the call a logged no-op.
     */
    private val parentRef = WeakReference(parent)

    override fun onBillingResult(billingResult: BillingResult?) {
        val localParent = parentRef.get()
        if (localParent == null) {
            BillingLog.error("LaunchBilling unknown call at parent is null!")
            return
        }

        if (mActivity == null) {
            localParent.reportError("mActivity == null", 6, mBillingParams)
            return
        }
        // Stored softly on the manager before the flow starts, so it may be cleared under memory
        // pressure.
        localParent.cachedParams = SoftReference(mBillingParams)

        // Only the three listed types build params; any other type gives null, and the !! then
        // throws NullPointerException.
        val builder = when (mBillingParams.skuType) {
            "inapp_consume" -> buildInappConsumeParams()
            "inapp" -> buildInappParams()
            "subs" -> buildSubsParams()
            else -> null
        }!!

        // Recorded before launching, so it happens whether or not the launch succeeds.
        markConsumed(mBillingParams)

        val result = localParent.billingClient!!.launchBillingFlow(mActivity, builder.build())
        BillingLog.debug("responseCode:${result.responseCode},debugMsg:${result.debugMessage}")
        val isSuccess = BillingManager.Helper.isSuccess(result)
        if (!isSuccess) {
            val errMsg = result.debugMessage
            localParent.reportError(errMsg, BillingResultMapper.fromBillingResult(result), mBillingParams)
        } else {
            markPending(mBillingParams)

            // Params are cached by SKU only after a successful launch, so a later successful
            // launch of the same SKU replaces the entry.
            val cache = localParent.paramsCache
            cache[mSkuDetails.sku] = mBillingParams
            BillingLog.debug("put googleBillingParams for order to cache. sku:${mSkuDetails.sku},billingParams :${mBillingParams.toString()}")
        }
    }

    private fun buildInappConsumeParams(): BillingFlowParams.Builder = BillingFlowParams.newBuilder().also {
        it.setSkuDetails(mSkuDetails)
        it.setObfuscatedAccountId(getGid())
        it.setObfuscatedProfileId(getProfileId("inapp_consume"))
    }

    private fun buildInappParams(): BillingFlowParams.Builder = BillingFlowParams.newBuilder().also {
        it.setObfuscatedAccountId(getGid())
        it.setObfuscatedProfileId(getProfileId("inapp"))
        it.setSkuDetails(mSkuDetails)
    }

    private fun buildSubsParams(): BillingFlowParams.Builder = BillingFlowParams.newBuilder().also {
        // Subscriptions use the uid as the account id, while the in-app builders use the gid.
        it.setSkuDetails(mSkuDetails)
            .setObfuscatedAccountId(getUid())
            .setObfuscatedProfileId(getProfileId("subs"))
        // Upgrade parameters are attached only when both the replaced SKU and its purchase token
        // are non-empty.
        if (!TextUtils.isEmpty(mBillingParams.replaceSku) && !TextUtils.isEmpty(mBillingParams.replacePurchaseToken)) {
            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(mBillingParams.replacePurchaseToken)
                .setSubscriptionReplacementMode(mBillingParams.replaceProrationMode)
                .build()
            it.setSubscriptionUpdateParams(updateParams)
        }
    }

    /**
     * Without a gid, each call returns a new random value, so the account id and the prefix inside
     * getProfileId then differ.
     */
    private fun getGid(): String {
        return if (!TextUtils.isEmpty(mBillingParams.gid)) {
            mBillingParams.gid
        } else {
            "GID" + UUID.randomUUID().toString()
        }
    }

    private fun getUid(): String {
        return if (!TextUtils.isEmpty(mBillingParams.uid)) {
            mBillingParams.uid
        } else {
            "UID" + UUID.randomUUID().toString()
        }
    }

    private fun getProfileId(skuType: String): String {
        return if (!TextUtils.isEmpty(mBillingParams.profileId)) {
            mBillingParams.profileId
        } else {
            getGid() + "&&" + skuType
        }
    }

    /**
     * 缓存订阅商品是否启动支付状态
     */
    private fun markPending(gpbs: BillingParams?) {
        gpbs ?: return
        if (gpbs.isSubscription) {
            BillingRecorder.recordPending(gpbs.sku, gpbs.skuType)
        }
    }

    /**
     * 缓存商品是否启动支付状态
     */
    private fun markConsumed(gpbs: BillingParams?) {
        gpbs ?: return
        BillingRecorder.recordConsumed(gpbs.sku, gpbs.skuType)
    }
}
