// Stand-in for the subscription SDK's own payment platform, which MTSubLogic.init loads by name on every channel
// but Google's. Its server queries go through the same requests as the store platform's (MTGPlaySubLogic), for
// the own platform (1); it has no Google Play, so the Play-held ones answer as the store platform's do without
// Play. No pay page opens: a pay answers unpaid.
package com.renvozo.mtsubown

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetTransactionIdReqData
import com.renvozo.library.mtsub.bean.PayInfoData
import com.renvozo.library.mtsub.bean.ProductListsData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.RightsListData
import com.renvozo.library.mtsub.bean.RightsListReqData
import com.renvozo.library.mtsub.bean.TransactionCreateReqData
import com.renvozo.library.mtsub.core.TradeApi
import com.renvozo.library.mtsub.core.api.DeviceChangeRequest
import com.renvozo.library.mtsub.core.api.EntranceProductsGroupRequest
import com.renvozo.library.mtsub.core.api.GoogleRevokeRequest
import com.renvozo.library.mtsub.core.api.RightsListRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform

class MTOwnSubLogic : TradeApi {
    override fun init(context: Context, environment: MTSubAppOptions.ApiEnvironment) {}

    override fun release() {}

    override fun setUserId(uid: Long) {}

    override fun registerListener(cb: MTSub.PayDialogCallback) {}

    override fun fetchProductListByBizCode(req: EntranceProductByBizCodeReqData, callback: MTSub.Callback<ProductListsData>) {
        EntranceProductsGroupRequest(req, MTSubAppOptions.Channel.DEFAULT).execute(callback, ProductListsData::class.java)
    }

    override fun fetchRightsList(req: RightsListReqData, callback: MTSub.Callback<RightsListData>) {
        RightsListRequest(req, MTSubAppOptions.Channel.DEFAULT).execute(callback, RightsListData::class.java)
    }

    override fun fetchTransactionId(req: GetTransactionIdReqData, callback: MTSub.Callback<CommonData>) {
        DeviceChangeRequest(req).execute(callback, CommonData::class.java)
    }

    override fun fetchPayUrl(transactionId: Long, callback: MTSub.Callback<String>) {
        callback.onError3(ErrorData("20017", "no Google Play"))
    }

    override fun fetchPayCode(payUrl: String, callback: MTSub.Callback<CommonData>) {
        GoogleRevokeRequest(payUrl).execute(callback, CommonData::class.java)
    }

    override fun pay(activity: FragmentActivity, transactionId: Long, request: TransactionCreateReqData, callback: MTSub.Callback<PayInfoData>, payPlatform: OwnPayPlatform?, payChannels: Map<String, String>) {
        callback.onError3(ErrorData("20002", "not paid"))
    }

    override fun payAndCheckProgress(activity: FragmentActivity, transactionId: Long, request: TransactionCreateReqData, checkInterval: Int, callback: MTSub.Callback<ProgressCheckData>, payPlatform: OwnPayPlatform?, payChannels: Map<String, String>) {
        callback.onError3(ErrorData("20002", "not paid"))
    }

    override fun isPlatformInstalled(context: Context, packageName: String): Boolean = false

    override fun verifyOrder(bizSerialCode: String, isPaySuccess: Boolean, callback: MTSub.CountryCodeCallback) {
        callback.onError("no Google Play")
    }

    override fun queryOrderStatus(statusPayload: String, callback: MTSub.SkuListCallback) {
        callback.onError("no Google Play")
    }

    override fun isReady(): Boolean = true
}
