/*
 * Declares the subscription service contract, with pay as its only abstract entry. goVipCenter is
 * a default that forwards to pay with the pre-payment check and auto-subscribe turned off.
 * payProduct does not go through pay at all: it hands a concrete product straight to
 * MTSubXml.purchaseProduct along with a map of string tracking fields. Implementations decide how
 * pay routes between free use, the payment window and the subscribe page.
 */
package com.talralor.genme.subscribe

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.MTSubXml
import subscribe.dialog.SubscribeDialogCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * 订阅服务抽象接口。
 */
interface SubscribeService {

    /**
     * Returns whether the flow went ahead. If a caller gives only location, source and productId,
     * the pre-payment check is on and both free use and auto-subscribe are off.
     */
    fun pay(
        touchType: Int = 0,
        location: Int,
        source: Int,
        productId: Int,
        needPayCheck: Boolean = true,
        tryUse: Boolean = false,
        payCallback: SubscribeDialogCallback? = null,
        showLoading: Boolean = false,
        onPayFailed: (() -> Unit)? = null,
        needAutoSubscribe: Boolean = false,
        callback: ((Boolean, Int) -> Unit)? = null
    ): Boolean

    /**
     * 打开会员中心（不做支付前校验）。
     */
    fun goVipCenter(
        activity: FragmentActivity?,
        location: Int = 1,
        source: Int = 2,
        productId: Int = 2,
        touchType: Int = 0,
        payCallback: SubscribeDialogCallback? = null
    ) {
        // The activity is used only as a null guard and is not passed on, so pay works with
        // whatever activity the implementation holds. With tryUse and needAutoSubscribe both
        // false, SubscribeServiceImpl goes straight to its subscribe page.
        if (activity == null) return
        pay(touchType, location, source, productId, needPayCheck = false, tryUse = false, payCallback = payCallback, needAutoSubscribe = false)
    }

    fun payProduct(
        activity: FragmentActivity?,
        product: ProductListData.ListData,
        touchType: Int,
        location: Int,
        source: Int,
        functionId: String = "",
        materialId: String,
        permissionId: String,
        productId: Int,
        configKey: String = "gemix",
        appId: Long = 7029803307014000000L,
        callback: MTSub.Callback<ProgressCheckData>? = null
    ) {
        if (activity == null) return
        // Every value is stored as a string, so productId 2 and location 1 become "2" and "1"
        // under product_type and location.
        val extraFunctionParams = ConcurrentHashMap<String, String>()
        extraFunctionParams["permission_id"] = permissionId
        extraFunctionParams["product_type"] = "$productId"
        extraFunctionParams["location"] = location.toString()
        extraFunctionParams["source"] = source.toString()
        extraFunctionParams["touch_type"] = touchType.toString()
        extraFunctionParams["material_id"] = materialId
        // A null callback is replaced by the inline object below, so the purchase call always
        // receives a listener.
        MTSubXml.purchaseProduct(
            activity,
            product,
            configKey,
            appId,
            extraFunctionParams,
            extraFunctionParams,
            callback ?: object : MTSub.Callback<ProgressCheckData> {

                override fun onError3(error: ErrorData) {
                    if (error.error_code == "22") {
                    }
                }

                override fun onSuccess2(requestBody: ProgressCheckData) {
                    val deliveryStatus = requestBody.delivery_status
                }
            },
            false,
        )
    }
}
