/*
 * After a successful VIP info response, shows the sub-user dialog under the stored dialog id when
 * the limit type is 1 or 2, each type with its own message. Any other limit type shows nothing.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.ResourceHelper

class VipInfoCallback(private val dialogId: Int, private val activity: FragmentActivity) :
    SubCallback<VipInfoByEntranceData> {
    override fun handleSuccess(request: VipInfoByEntranceData) {
        super.handleSuccess(request)
        if (request.vip_info.limit_type == 1) {
            DialogHelper.showSubUserDialog(
                dialogId,
                activity,
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_user_msg)
            )
        } else if (request.vip_info.limit_type == 2) {
            // Type 2 uses a fixed literal message, not a string resource, so it does not follow
            // the app's localization.
            DialogHelper.showSubUserDialog(dialogId, activity, "监测到该账号存在风险，相关权益暂不可用")
        }
    }
}
