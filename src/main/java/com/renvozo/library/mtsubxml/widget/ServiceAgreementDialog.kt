package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import com.renvozo.library.mtsubxml.R

/**
 * Asks the user to accept the subscription agreement (its link opens the agreement page) before a
 * purchase goes on; the answer goes to the callback.
 */
class ServiceAgreementDialog(
    private val activity: Activity,
    private val themePath: Int,
    private val agreementUrl: String,
    private val customParams: Map<String, String>,
    private val callback: AgreementCallback
) {
    interface AgreementCallback {
        fun onAgree()
        fun onDisagree() {}
    }

    fun show() {
        val message = TextView(activity).apply {
            text = activity.getString(R.string.mtsub_vip__dialog_vip_protocol_agreement_link) + "\n" + agreementUrl
            Linkify.addLinks(this, Linkify.WEB_URLS)
            movementMethod = LinkMovementMethod.getInstance()
            val pad = (activity.resources.displayMetrics.density * 20).toInt()
            setPadding(pad, pad, pad, 0)
        }
        AlertDialog.Builder(activity)
            .setView(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback.onAgree() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback.onDisagree() }
            .setOnCancelListener { callback.onDisagree() }
            .show()
    }
}
