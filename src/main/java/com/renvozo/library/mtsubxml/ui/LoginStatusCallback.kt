/*
 * Turns a login result into a token for block: success passes the current access token and failure
 * passes null.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import kotlin.jvm.internal.Ref

/**
 * 登录结果回调，成功时回传当前 token，失败回传 null
 */
internal class LoginStatusCallback(
    private val isUserLogin: Ref.BooleanRef,
    private val fragment: VipSubMDDialogFragment,
    private val block: (String?) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        // 只有登录成功，才回调，失败直接回调为空
        if (isSuccess) {
            // isUserLogin is shared with the caller. When it is false at success, the
            // order-created, start and delayed VIP info check steps run before the token is handed
            // on.
            if (!isUserLogin.element) {
                fragment.callback?.onOrderCreated(
                    fragment.presenter?.productHolder?.getSelectedProduct() as ProductListData.ListData
                )
                fragment.apiCallback?.onStart()
                fragment.scheduleVipInfoCheck(1000)
            }
            block(AccountsBaseUtil.getAccessToken())
        } else {
            block(null)
        }
    }
}
