package com.talralor.genme.scheme.app.handler

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler

/** Host "feedback": a new e-mail to the "email" query parameter, in the user's mail app. */
class EmailSchemeHandler(
    private val uri: Uri,
    private val activity: ComponentActivity,
    private val webView: WebView?,
) : SchemeHandler {

    override fun handleScheme(sourceType: Int, mode: Int): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (uri.getQueryParameter("email") ?: "")))
        uri.getQueryParameter("subject")?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
