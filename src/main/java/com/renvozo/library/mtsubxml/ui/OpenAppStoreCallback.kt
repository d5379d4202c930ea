/*
 * Dialog button callback that opens the app store page for the stored app id from the stored
 * activity on click.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.util.AppStoreHelper
import com.renvozo.library.mtsubxml.util.DialogHelper

class OpenAppStoreCallback(private val activity: FragmentActivity, private val appId: Int) :
    DialogHelper.ButtonClickCallback {
    override fun onClick() {
        AppStoreHelper.openAppStore(activity, appId)
    }
}
