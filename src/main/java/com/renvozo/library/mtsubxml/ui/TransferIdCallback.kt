/*
 * Second step of a purchase: once a transfer id arrives, a settlement request is built for the
 * single product in data and its result is handed to SettlementCallback. A failed transfer-id
 * request dismisses loading and shows a fixed purchase-failed toast.
 */
package com.renvozo.library.mtsubxml.ui

import app.vip.productId
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.MYPayReqData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.TransferIdData
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.widget.MTSubToast

class TransferIdCallback(
    private val data: ProductListData.ListData,
    private val fragment: MDSubDialogFragment
) :
    MTSub.Callback<TransferIdData> {

    override fun onSuccess2(requestBody: TransferIdData) {
        // 请求结算
        MTSub.getVCSettlementRequest(
            MYPayReqData(
                appId = fragment.windowConfig.appId,
                productIds = arrayOf(productId(data)),
                bizClientId = "",
                product_infos = arrayListOf(
                    MYPayReqData.ProductInfos(
                        productId(data),
                        data.quantity
                    )
                ),
                transferId = requestBody.transfer_id
            ),
            SettlementCallback(fragment)
        )
    }

    override fun onError3(error: ErrorData) {
        LoadingDialogManager.dismissLoading()
        MTSubToast.show("购买失败")
    }
}
