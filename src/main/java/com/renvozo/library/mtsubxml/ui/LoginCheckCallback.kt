/*
 * Handles the Boolean result of a login check and passes the block either the current uid or null.
 * If the check passes and the user was not logged in before it, the selected product is first
 * reported as an order. The fragment's API callback is started, and a VIP status check is
 * scheduled one second later.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import kotlin.jvm.internal.Ref

class LoginCheckCallback(
    private val isUserLogin: Ref.BooleanRef,
    private val fragment: VipSubDialogFragment,
    private val block: (String?) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(isNow: Boolean) {
        if (isNow) {
            if (!isUserLogin.element) {
                this@LoginCheckCallback.fragment.getXmlCallback()
                    ?.onOrderCreated(
                        fragment.getPresenter()?.productView?.getSelectedProduct()
                            ?: throw NullPointerException(
                                "null cannot be cast to non-null type com.renvozo.library.mtsub.bean.ProductListData.ListData"
                            )
                        )

                this@LoginCheckCallback.fragment.getApiCallbackValue()?.onStart()
                this@LoginCheckCallback.fragment.scheduleVipStatusCheck(1000L)
            }
            block(AccountsBaseUtil.getUid())
        } else {
            // A failed check still runs the block, with null in place of the uid.
            block(null)
        }
    }

}
