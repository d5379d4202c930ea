package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.util.AppStoreHelper
import com.renvozo.library.mtsubxml.util.DialogHelper

/** The pay tip dialog's "go" button: opens the store page for the missing app (the error's type, 1 or 2). */
internal class PayTipCallback(private val activity: FragmentActivity, private val type: Int) :
    DialogHelper.ButtonClickCallback {
    override fun onClick() = AppStoreHelper.openAppStore(activity, type)
}
