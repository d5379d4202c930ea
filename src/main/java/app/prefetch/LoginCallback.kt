package app.prefetch

import com.renvozo.library.account.open.MobileOperator

/** Told the outcome of asking a carrier for a one-tap login token. */
interface LoginCallback<T : BaseAccessToken> {
    fun onSuccess(operator: MobileOperator, result: T)

    fun onFailure(operator: MobileOperator)
}
