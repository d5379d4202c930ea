/*
 * Hosts an MDInfoDialog for the balance data handed over through start, and finishes itself when
 * that dialog is dismissed. start writes the theme and data into companion fields before
 * launching, and onCreate reads them. If balanceInfo is null, no dialog is shown.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renvozo.library.mtsub.bean.AccountBalanceData
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.widget.MDInfoDialog

class VipSubRedeemContainerActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any throwable from building or showing the dialog is swallowed. In that case the
        // activity stays open without a dialog.
        try {
            balanceInfo?.let {
                MDInfoDialog(
                    this,
                    dialogTheme,
                    it,
                    object : MDInfoDialog.DismissListener {
                        override fun onDismiss() {
                            finish()
                        }
                    }
                ).show()
            }
        } catch (e: Throwable) {
            // no response
        }
    }

    companion object {
        /**
         * Stays -1 until putDialogTheme sets it. The fields persist across launches until start
         * overwrites them.
         */
        private var dialogTheme: Int = -1
        private var balanceInfo: AccountBalanceData? = null
        fun putDialogTheme(theme: Int) {
            dialogTheme = theme
        }

        fun putBalanceInfo(data: AccountBalanceData?) {
            balanceInfo = data
        }

        fun start(activity: Activity, theme: Int, rightInfo: AccountBalanceData) {
            putDialogTheme(theme)
            putBalanceInfo(rightInfo)
            activity.startActivity(Intent(activity, VipSubRedeemContainerActivity::class.java))
        }
    }
}
