package app.prefetch

import com.renvozo.library.account.R
import com.renvozo.library.account.open.MobileOperator

/**
 * The number-prefetch service of each carrier. The GeYan one-tap SDK serves all three, so one
 * GyQuickLogin is shared.
 */
object OperatorInfoProvider {
    private val service: PrefetchBase<BaseAccessToken> by lazy { GyQuickLogin() }

    @JvmStatic
    fun forOperator(operator: MobileOperator): PrefetchBase<BaseAccessToken> = service

    /** The "provided by" name of the carrier's authentication service. */
    @JvmStatic
    fun serviceNameRes(operator: MobileOperator): Int = when (operator) {
        MobileOperator.CMCC -> R.string.accountsdk_login_cmcc_service
        MobileOperator.CUCC -> R.string.accountsdk_login_cucc_service
        MobileOperator.CTCC -> R.string.accountsdk_login_ctcc_service
    }
}
