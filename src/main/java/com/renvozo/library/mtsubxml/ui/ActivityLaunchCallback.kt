/*
 * Dialog button callback that, on click, passes the stored activity and id to
 * AppStoreHelper.openAppStore and keeps no other state.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.util.AppStoreHelper
import com.renvozo.library.mtsubxml.util.DialogHelper

/**
 * 按钮点击回调，交给 AppStoreHelper 处理
 */
class ActivityLaunchCallback internal constructor(
    private val activity: FragmentActivity,
    private val id: Int
) : DialogHelper.ButtonClickCallback {
    override fun onClick() {
        AppStoreHelper.openAppStore(activity, id)
    }
}
