package com.renvozo.webview.protocol

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.renvozo.webview.utils.WebViewUtils

/** A page's request that the user update the app. */
class UpdateApp {
    /** Asks, and opens the app's store page on yes. */
    class UpdateDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val context = requireContext()
            return AlertDialog.Builder(context)
                .setTitle(WebViewUtils.getAppName(context))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    WebViewUtils.openMarket(context, context.packageName)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }
    }
}
