/*
 * Holds a buyer's type and id with a channel flag and turns them into subscription requests: a
 * transaction for one product, and a valid-contract query for a group. Product id, type, group and
 * first promotion come from the app.vip helpers. isSameBuyer compares type and id only, while
 * equals and hashCode also use the channel flag, so two objects can be the same buyer without
 * being equal.
 */
package app.subscription

import config.AppConfig
import app.vip.firstPromotion
import app.vip.groupId
import app.vip.productId
import app.vip.productType
import com.renvozo.library.mtsub.bean.GetValidContractByGroupReqData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.TransactionCreateReqData
import com.renvozo.library.mtsub.bean.TransferData

class BuyerParams(
    private var buyerType: Int,
    private val buyerId: String,
    private val isGoogleChannel: Boolean
) {

    fun isGoogleChannel(): Boolean {
        return isGoogleChannel
    }

    /**
     * A null other is never the same buyer.
     */
    fun isSameBuyer(other: BuyerParams?): Boolean {
        if (other == null) {
            return false
        }
        return other.buyerType == this.buyerType && other.buyerId == this.buyerId
    }

    fun buildTransactionRequest(
        product: ProductListData.ListData,
        bindId: String,
        bigData: String
    ): TransactionCreateReqData {
        val requestTransactionCreateReq = TransactionCreateReqData(
            productId(product),
            buyerType,
            buyerId,
            productType(product)
        )
        requestTransactionCreateReq.product_group_id = groupId(product)
        requestTransactionCreateReq.third_product_id = product.third_product_id
        requestTransactionCreateReq.platform = product.platform
        val promotion = firstPromotion(product)
        // A product with no first promotion sends -1 as the promotion id.
        requestTransactionCreateReq.promotion_id = promotion?.promotion_id ?: -1L

        // The google_id JSON needs a non-empty bindId, this object's Google flag and a configured
        // Google login client id. bindId goes in unquoted, so "123" gives {"google_id":123}.
        val transferData = if (bindId.isNotEmpty())
            if (isGoogleChannel && AppConfig.getGoogleLoginClientId().isNotEmpty())
                "{\"google_id\":$bindId}"
            else ""
        else ""
        requestTransactionCreateReq.transferData = TransferData(
            "", transferData, bigData
        );
        return requestTransactionCreateReq
    }

    fun buildValidContractRequest(
      jdcBindTicket: Long,
      vipGroupId: String,
      bindId: String
    ): GetValidContractByGroupReqData {
        // On the Google channel, buyerType is overwritten with 2 and keeps that value, which
        // changes later isSameBuyer, equals and hashCode results.
        buyerType = if (AppConfig.isGoogleChannel()) 2 else buyerType
        val requestValidContractReq =
            GetValidContractByGroupReqData(jdcBindTicket, vipGroupId, buyerType, buyerId)
        // Platform follows AppConfig's channel, not this object's flag: 3 for Google, 1 otherwise.
        if (AppConfig.isGoogleChannel())
            requestValidContractReq.platform = 3
        else
            requestValidContractReq.platform = 1
        if (bindId.isNotEmpty() && isGoogleChannel && AppConfig.getGoogleLoginClientId().isNotEmpty())
            requestValidContractReq.google_id = bindId
        return requestValidContractReq
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuyerParams) return false

        if (buyerType != other.buyerType) return false
        if (buyerId != other.buyerId) return false
        if (isGoogleChannel != other.isGoogleChannel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buyerType.hashCode()
        result = 31 * result + buyerId.hashCode()
        result = 31 * result + if (isGoogleChannel) 1 else 0
        return result
    }

    override fun toString(): String {
        return "BuyerParams(buyerType=$buyerType, buyerId=$buyerId, isGoogleChannel=$isGoogleChannel)"
    }
}
