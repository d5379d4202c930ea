/*
 * Caches one valid contract and one VIP info record, each tagged with the BuyerParams it was
 * stored for, and answers reads for the current user. buyerParams is rebuilt on every access from
 * the account's user id and the channel, so after a new login the older entries stop matching. VIP
 * reads return data only when the stored buyer has the same type and id. Contract reads also
 * depend on buyerType, which starts at 0 like defaultBuyerType and is never assigned here.
 */
package app.subscription

import config.AppConfig
import app.vip.vipStatus
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil

object VipStateStore {
    private var buyerType: Int = 0
    private var defaultBuyerType: Int = 0
    private var vipInfoStore: VipInfoStore? = null
    private var contractStore: ContractStore? = null

    val buyerParams: BuyerParams
        get() = if (AppConfig.isGoogleChannel())
            /**
             * The Google channel gives buyer type 2, and any other channel gives type 1.
             */
            BuyerParams(2, loginId, AppConfig.isGoogleChannel())
        else
            BuyerParams(1, loginId, AppConfig.isGoogleChannel())

    fun getContract(): GetValidContractData.ListData? {
        return resolveContract(buyerParams)
    }

    fun getVipInfo(): com.renvozo.library.mtsub.bean.VipInfoByEntranceData? {
        return resolveVipInfo(buyerParams)
    }

    fun isBuyerType(type: Int): Boolean {
        return type == buyerType
    }

    fun isDefaultBuyerType(defaultType: Int): Boolean {
        return defaultType == defaultBuyerType
    }

    fun isNoVip(): Boolean {
        return isVipLevelZero(buyerParams)
    }

    /**
     * A null contract empties the cache, so getContract returns null until another contract is
     * set.
     */
    fun setContract(buyer: BuyerParams, contract: GetValidContractData.ListData?) {
        if (contract == null) {
            contractStore = null
            return
        }
        contractStore = ContractStore(buyer, contract)
    }

    fun setVipInfo(
        buyer: BuyerParams,
        vipInfo: com.renvozo.library.mtsub.bean.VipInfoByEntranceData
    ) {
        // There is one slot only: any earlier entry is replaced, whatever buyer it belonged to.
        vipInfoStore = VipInfoStore(buyer, vipInfo)
    }

    private fun resolveContract(buyerParams: BuyerParams): GetValidContractData.ListData? {
        // With buyerType at 0, the first branch fails and the second matches, so the contract is
        // returned only for the same type and id. Type 1 would return it for any buyer, and type 2
        // never.
        return when {
            isBuyerType(1) ->
                contractStore?.contract

            !isBuyerType(2) ->
                if (buyerParams.isSameBuyer(contractStore?.buyerParams))
                    contractStore?.contract
                else null

            else -> null
        }
    }

    private fun getVipLevel(buyerParams: BuyerParams): Int {
        val info = resolveVipInfo(buyerParams)
        // When no cached info matches, vipStatus receives null, and isNoVip then depends on what
        // it returns for that.
        return info?.vip_info.vipStatus()
    }

    private val loginId: String
        get() = AccountsBaseUtil.getUserId()

    private fun resolveVipInfo(
        buyerParams: BuyerParams
    ): com.renvozo.library.mtsub.bean.VipInfoByEntranceData? {
        return if (buyerParams.isSameBuyer(vipInfoStore?.buyerParams))
            vipInfoStore?.vipInfo
        else null
    }

    private fun isVipLevelZero(buyerParams: BuyerParams): Boolean {
        return getVipLevel(buyerParams) == 0
    }

    /**
     * equals here uses BuyerParams.equals, so the channel flag counts, unlike the isSameBuyer
     * checks used for reads.
     */
    private class ContractStore(
        val buyerParams: BuyerParams,
        val contract: GetValidContractData.ListData
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContractStore) return false

            if (buyerParams != other.buyerParams) return false
            if (contract != other.contract) return false

            return true
        }

        override fun hashCode(): Int {
            var result = buyerParams.hashCode()
            result = 31 * result + contract.hashCode()
            return result
        }

        override fun toString(): String {
            return "ContractStore(buyerParams=$buyerParams, contract=$contract)"
        }
    }

    private class VipInfoStore(
        val buyerParams: BuyerParams,
        val vipInfo: com.renvozo.library.mtsub.bean.VipInfoByEntranceData
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VipInfoStore) return false

            if (buyerParams != other.buyerParams) return false
            if (vipInfo != other.vipInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = buyerParams.hashCode()
            result = 31 * result + vipInfo.hashCode()
            return result
        }

        override fun toString(): String {
            return "VipInfoStore(buyerParams=$buyerParams, vipInfo=$vipInfo)"
        }
    }
}
